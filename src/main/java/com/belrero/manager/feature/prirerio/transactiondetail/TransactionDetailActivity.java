/*
 * Displays the fields of one finished card payment, passed in by start() as a parcelable
 * CLPaymentResponse, and lets the user send its receipt through SendReceiptDialogFragment. It
 * overrides setToolbar to put the title in its own TextView. Back navigation returns to
 * PaymentActivity with the screens above it cleared, instead of only closing this one.
 */
package com.belrero.manager.feature.prirerio.transactiondetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirerio.android.sdk.companion.printer.CLPrinterResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.belrero.manager.R;
import com.belrero.manager.feature.prirerio.BasePaymentActivity;
import com.belrero.manager.feature.prirerio.payment.PaymentActivity;
import com.belrero.manager.utils.FormatterUtil;

public class TransactionDetailActivity extends BasePaymentActivity {

  private static final String EXTRA_DETAIL = "TransactionDetailActivity.EXTRA_DETAIL";

  public static void start(Context context, CLPaymentResponse clPaymentResponse) {
    Intent intent = new Intent(context, TransactionDetailActivity.class);
    intent.putExtra(EXTRA_DETAIL, clPaymentResponse);
    context.startActivity(intent);
  }

  @BindView(R.id.text_card_number) TextView textCardNumber;
  @BindView(R.id.text_card_type) TextView textCardType;
  @BindView(R.id.text_id_merchant) TextView textIdMerchant;
  @BindView(R.id.text_code) TextView textCode;
  @BindView(R.id.text_trace) TextView textTrace;
  @BindView(R.id.text_no_batch) TextView textNoBatch;
  @BindView(R.id.text_tid) TextView textTid;
  @BindView(R.id.text_time) TextView textTime;
  @BindView(R.id.text_date) TextView textDate;
  @BindView(R.id.text_total) TextView textTotal;

  private CLPaymentResponse clPaymentResponse;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_transaction_detail);
    bind();
    setToolbar(true, false);
    // getExtras() is null if the activity was started without extras, so entry has to go through
    // start().
    clPaymentResponse = getIntent().getExtras().getParcelable(EXTRA_DETAIL);
    // Double.parseDouble throws on a null or non-numeric amount. Example: amount "25000" becomes
    // 25000.0 and is shown as formatted currency.
    textTotal.setText(FormatterUtil.getCurrencyFormat(Double.parseDouble(clPaymentResponse.getAmount())));
    textCardNumber.setText(clPaymentResponse.getCardNo());
    textCardType.setText(clPaymentResponse.getCardType());
    textIdMerchant.setText(clPaymentResponse.getMerchantTransactionId());
    textCode.setText(clPaymentResponse.getApprovalCode());
    textTrace.setText(clPaymentResponse.getTraceNo());
    textNoBatch.setText(clPaymentResponse.getBatchNo());
    textTid.setText(clPaymentResponse.getTid());
    textTime.setText(clPaymentResponse.getTransTime());
    textDate.setText(clPaymentResponse.getTransDate());
  }

  @Override protected void setToolbar(boolean isHaveArrow, boolean isHaveSubtitle) {
    Toolbar toolbar = ButterKnife.findById(this, getToolbarId());
    TextView tvToolbarTitle = ButterKnife.findById(this, R.id.tvToolbarTitle);
    setSupportActionBar(toolbar);
    tvToolbarTitle.setText(getToolbarTitle());
    // Clearing the action bar's own title leaves the custom TextView as the only visible title.
    setTitle("");

    if (isHaveArrow) {
      toolbar.setNavigationIcon(R.mipmap.ic_belrero_manager_navigation_arrow_back);
      // The arrow goes through onBackPressed, so it takes the same route back to PaymentActivity
      // as the back button.
      toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }
  }

  @Override protected int getToolbarTitle() {
    return R.string.title_prirerio;
  }

  @Override public void onGetReaderCompanion(CLPaymentResponse clPaymentResponse) {

  }

  @Override public void onGetPaymentResponse(CLPaymentResponse clPaymentResponse) {

  }

  @Override public void onProvideSignature(String s) {

  }

  @Override public void onGetPrintingResponse(CLPrinterResponse clPrinterResponse) {

  }

  @OnClick(R.id.btn_send_receipt) void sendReceipt() {
    // The dialog receives this same response through its arguments and fills in the contact fields
    // before sending.
    SendReceiptDialogFragment.showFragment(getSupportFragmentManager(), clPaymentResponse);
  }

  @Override public void onBackPressed() {
    Intent intent = new Intent(this, PaymentActivity.class);
    // With CLEAR_TOP, an existing PaymentActivity in the task has the activities above it finished
    // and is brought forward. Otherwise a new one starts. super.onBackPressed then finishes this
    // screen as well.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    super.onBackPressed();
  }
}
