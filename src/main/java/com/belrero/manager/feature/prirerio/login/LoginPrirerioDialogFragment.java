/*
 * Shows the SDK login as a dialog about nine-tenths of the screen wide, checks that both fields
 * are filled, and passes them to CLLoginHandler. The lifecycle order matters here. onAttach stores
 * the context and inflater, onCreate builds the handler with that context, and onCreateDialog
 * inflates and binds the layout with the stored inflater. Each callback first dismisses the
 * progress dialog that login() opened. It then either closes this fragment and starts
 * PaymentActivity, or shows an alert with the failure text.
 */
package com.belrero.manager.feature.prirerio.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prirerio.android.sdk.login.CLLoginHandler;
import com.prirerio.android.sdk.login.CLLoginResponse;
import com.prirerio.android.sdk.login.ICLLoginService;
import com.belrero.manager.R;
import com.belrero.manager.feature.prirerio.payment.PaymentActivity;
import com.belrero.manager.utils.DensityPixelUtil;

/**
 * Dialog form of the Prirerio login. It shows a progress dialog while the request runs, replaces it
 * with an alert on failure, and opens PaymentActivity on success.
 */
public class LoginPrirerioDialogFragment extends DialogFragment {

    @BindView(R.id.inp_username) EditText inpUsername;
    @BindView(R.id.inp_pin) EditText inpPin;
    @BindView(R.id.btn_login) Button btnLogin;

    private CLLoginHandler clLoginHandler;
    private LayoutInflater mInflater;
    private MaterialDialog mAlertDialog;
    /**
     * Assigned just before each doLogin call, so the callbacks can dismiss the spinner that
     * belongs to the current request.
     */
    private MaterialDialog mProgressDialog;
    /**
     * Set in onAttach. The handler built in onCreate and both dialog helpers use it, so they
     * depend on attachment having happened first.
     */
    private   Context mContext;

    public static LoginPrirerioDialogFragment newInstance(){
        return new LoginPrirerioDialogFragment();
    }

    public static void showFragment(FragmentManager manager){
        LoginPrirerioDialogFragment fragment = newInstance();
        // The simple class name serves as the fragment tag.
        fragment.show(manager, LoginPrirerioDialogFragment.class.getSimpleName());
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clLoginHandler = new CLLoginHandler(mContext, new ICLLoginService() {
            @Override
            public void onStartActivation(String message) {
                if(mProgressDialog != null) mProgressDialog.dismiss();
                // Activation is treated as a failed login, and the message argument passed by the
                // SDK is not displayed.
                showAlertDialog("Gagal Login", "Akun Membutuhkan Aktifasi");
            }

            @Override
            public void onLoginResponse(CLLoginResponse clLoginResponse) {
                if(mProgressDialog != null) mProgressDialog.dismiss();
                if(clLoginResponse.isSuccess()) {
                    // The state-loss variant lets the fragment close even if the callback arrives
                    // after the host has saved its state. PaymentActivity is then started from the
                    // stored context.
                    dismissAllowingStateLoss();
                    PaymentActivity.start(mContext);
                } else {
                    showAlertDialog("Gagal Login", clLoginResponse.getMessage());
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: a display 1080 pixels wide gives Math.round(972.0) = 972 pixels, while the
        // height still wraps the content. This runs after super.onStart, when the dialog and its
        // window already exist.
        int dialogWidth = Math.round(DensityPixelUtil.getDisplayMetrics(getActivity()).widthPixels * 0.9f);
        getDialog().getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated with no parent because it becomes the content of a plain Dialog.
        // Binding here fills the fields that login() reads.
        View view = mInflater.inflate(R.layout.dialog_login_prirerio, null);
        ButterKnife.bind(this, view);

        return setupDialog(view);

    }

    private Dialog setupDialog(View view) {
        Dialog dialog = new Dialog(getActivity());
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(16384));
        return dialog;
    }


    @OnClick(R.id.btn_login)
    void login(){
        String mId = inpUsername.getText().toString();
        String password = inpPin.getText().toString();
        // Both fields must be non-empty, and TextUtils.isEmpty treats null and "" alike. Otherwise
        // no request is sent and only an alert appears.
        if(!TextUtils.isEmpty(mId) && !TextUtils.isEmpty(password)) {
            showProgressDialog("Menghubungkan..");
            clLoginHandler.doLogin(mId, password);
        }
        else {
            showAlertDialog("Alert", "Form login belum lengkap terisi");
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    protected void showAlertDialog(String title, String message){
        // Each call builds a new dialog and overwrites the field; the positive button only
        // dismisses it.
        mAlertDialog = new MaterialDialog.Builder(mContext)
                .title(title)
                .content(message)
                .positiveText("OK")
                .onPositive((alertDialog, action) -> {
                    alertDialog.dismiss();
                }).build();
        mAlertDialog.show();
    }

    protected void showProgressDialog(String message){
        // An indeterminate spinner that the user can cancel with Back; nothing here cancels the
        // login request when that happens.
        mProgressDialog = new MaterialDialog.Builder(mContext)
                .content(message)
                .cancelable(true)
                .progress(true, 0)
                .build();
        mProgressDialog.show();
    }

}
