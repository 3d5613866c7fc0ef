/*
 * Dialog that collects an email address or phone number and asks the payment SDK's send-receipt
 * handler to deliver the receipt for a given CLPaymentResponse. The response goes from newInstance
 * into the arguments bundle and is read back in onCreate. onAttach supplies the Context before
 * onCreate builds the handler with it, and onCreateDialog inflates and binds the form. send()
 * copies the inputs into the response and starts the request. The handler later calls
 * onGetSendReceiptResponse, which closes the progress dialog and reports the outcome.
 */
package com.belrero.manager.feature.prirerio.transactiondetail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.sendreceipt.CLSendReceiptHandler;
import com.prirerio.android.sdk.sendreceipt.CLSendReceiptResponse;
import com.prirerio.android.sdk.sendreceipt.ICLSendReceiptHandler;
import com.prirerio.android.sdk.sendreceipt.ICLSendReceiptService;
import com.belrero.manager.R;
import com.belrero.manager.utils.DensityPixelUtil;

public class SendReceiptDialogFragment extends DialogFragment implements ICLSendReceiptService {

  private static final String EXTRA_PAYMENT_RESPONSE =
      "SendReceiptDialogFragment.EXTRA_PAYMENT_RESPONSE";

  /**
   * Create a new instance of SendReceiptDialogFragment, providing the payment response as an argument.
   */
  public static SendReceiptDialogFragment newInstance(CLPaymentResponse clPaymentResponse) {
    // Keeping the response in the arguments bundle, not a plain field, lets the fragment get it
    // back when the system recreates it.
    SendReceiptDialogFragment f = new SendReceiptDialogFragment();

    Bundle args = new Bundle();
    args.putParcelable(EXTRA_PAYMENT_RESPONSE, clPaymentResponse);
    f.setArguments(args);

    return f;
  }

  public static void showFragment(FragmentManager fragmentManager,
      CLPaymentResponse clPaymentResponse) {
    DialogFragment newFragment = SendReceiptDialogFragment.newInstance(clPaymentResponse);
    // The simple class name serves as the fragment tag.
    newFragment.show(fragmentManager, SendReceiptDialogFragment.class.getSimpleName());
  }

  @BindView(R.id.inp_email) EditText inpEmail;
  @BindView(R.id.inp_nohp) EditText inpPhone;
  private CLPaymentResponse clPaymentResponse;
  private ICLSendReceiptHandler sendReceiptFlow;
  private Context mContext;
  private LayoutInflater mInflater;
  private MaterialDialog mAlertDialog;
  private MaterialDialog mProgressDialog;

  @Override public void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);

    // onAttach runs before onCreate, so mContext is already set when the handler is built here.
    this.clPaymentResponse = getArguments().getParcelable(EXTRA_PAYMENT_RESPONSE);
    this.sendReceiptFlow =
        new CLSendReceiptHandler(mContext, this);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    this.mContext = context;
    this.mInflater = LayoutInflater.from(context);
  }

  @Override public void onStart() {
    super.onStart();
    // Example: on a 1080-pixel-wide screen the dialog becomes round(1080 * 0.9) = 972 pixels wide,
    // with its height wrapping the content.
    float percent = 0.9f;
    DisplayMetrics dm = DensityPixelUtil.getDisplayMetrics(getActivity());
    int percentWidth = Math.round(dm.widthPixels * percent);
    //noinspection ConstantConditions
    getDialog().getWindow().setLayout(percentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override @NonNull public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Pass null as the parent view because its going in the dialog layout
    View view = mInflater.inflate(R.layout.dialog_send_receipt, null);
    ButterKnife.bind(this, view);
    return this.setupDialog(view);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  private Dialog setupDialog(View view) {
    final Dialog dialog = new Dialog(getActivity());

    // Window features must be requested before setContentView, or Android throws.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(view);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(16384));
    return dialog;
  }

  @OnClick(R.id.btn_send) void send() {
    if (clPaymentResponse != null) {
      // The alert appears only when both fields are empty. One filled field is enough, and the
      // other is still written to the response as an empty string.
      if (TextUtils.isEmpty(inpEmail.getText().toString()) && TextUtils.isEmpty(
          inpPhone.getText().toString())) {
        showAlertDialog("Alert", "Isi salah satu form untuk melanjutkan");
      } else {
        clPaymentResponse.setEmailAddress(inpEmail.getText().toString());
        clPaymentResponse.setHpNo(inpPhone.getText().toString());
        clPaymentResponse.setHideLocation(false);
        clPaymentResponse.setEmailAddressChecked(true);
        // Both channels are marked checked no matter which field was filled.
        clPaymentResponse.setHPChecked(true);

        // The result arrives later through onGetSendReceiptResponse, which dismisses the progress
        // dialog shown next.
        sendReceiptFlow.doSendReceipt(clPaymentResponse);
        showProgressDialog("Mengirimkan...");
      }
    }
  }

  protected void showAlertDialog(String title, String message) {
    mAlertDialog = new MaterialDialog.Builder(mContext).title(title)
        .content(message)
        .positiveText("OK")
        .onPositive((dialog, which) -> dialog.dismiss())
        .build();
    mAlertDialog.show();
  }

  protected void showProgressDialog(String message) {
    mProgressDialog = new MaterialDialog.Builder(mContext).content(message)
        .cancelable(true)
        .progress(true, 0)
        .build();
    mProgressDialog.show();
  }

  @Override public void onGetSendReceiptResponse(CLSendReceiptResponse clSendReceiptResponse) {
    // Only send() creates the progress dialog, so it can be null here if none was shown.
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
    }
    // Only a successful response counts; any other shows the response message.
    if (clSendReceiptResponse.isSuccess()) {
      mAlertDialog = new MaterialDialog.Builder(mContext).title("Sukses")
          .content("Bukti berhasil dikirimkan")
          .positiveText("OK")
          .onPositive((dialog, which) -> {
            dialog.dismiss();
            // dismissAllowingStateLoss closes the fragment even after its state has been saved,
            // where dismiss() would throw.
            dismissAllowingStateLoss();
          })
          .build();
      mAlertDialog.show();
    } else {
      showAlertDialog("Alert", clSendReceiptResponse.getMessage());
    }
  }
}
