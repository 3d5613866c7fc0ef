/*
 * Shows an amount and a description passed in through intent extras, and lets the user pay by
 * credit card, debit card or cash. Each choice builds a CLPayment with the same amount,
 * description and image name, then hands it to the inherited paymentHandler. Results come back
 * through onGetPaymentResponse, which matches the response text to prompt for the card, send a
 * user with an expired login to MainActivity, open TransactionDetailActivity on approval, or show
 * a toast or alert. When a signature is requested, onProvideSignature opens
 * SigningPaymentActivity. The signature returns as an EventSignature on the EventBus subscriber
 * registered in onStart and is passed to paymentHandler.doProceedSignature.
 */
package com.belrero.manager.feature.prirerio.selectpayment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.companion.printer.CLPrinterResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLVerificationMode;
import com.belrero.manager.MainActivity;
import com.belrero.manager.R;
import com.belrero.manager.feature.prirerio.BasePaymentActivity;
import com.belrero.manager.feature.prirerio.signingpayment.SigningPaymentActivity;
import com.belrero.manager.feature.prirerio.transactiondetail.TransactionDetailActivity;
import com.belrero.manager.model.EventSignature;
import com.belrero.manager.model.TransactionDetail;
import com.belrero.manager.utils.FormatterUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPaymentActvity extends BasePaymentActivity {
    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.text_desc_value)
    TextView textDescValue;
    @BindView(R.id.text_total)
    TextView textTotal;
    @BindView(R.id.lin_cc)
    LinearLayout linCc;
    @BindView(R.id.lin_dc)
    LinearLayout linDc;
    @BindView(R.id.lin_cash)
    LinearLayout linCash;

    /**
     * The keys carry the class name as a prefix so they can't clash with other extras, and start()
     * and onCreate must use the same four keys.
     */
    private static final String EXTRA_NOMINAL = "SelectPaymentActvity.EXTRA_NOMINAL";
    private static final String EXTRA_DESC = "SelectPaymentActvity.EXTRA_DESC";
    private static final String EXTRA_FILENAME = "SelectPaymentActvity.EXTRA_FILENAME";
    private static final String EXTRA_FILEPATH = "SelectPaymentActvity.EXTRA_FILEPATH";
    /**
     * Read from the intent in onCreate, reused for every payment built here, and forwarded
     * unchanged to the signing screen.
     */
    private String nominal, desc, filename, filepath;

    /**
     * This is the launch path onCreate expects: it needs all four extras present, and nominal must
     * parse as a double (for example "150000"), or onCreate throws NumberFormatException.
     */
    public static void start(Context context, String nominal, String desc, String filename, String filepath) {
        Intent starter = new Intent(context, SelectPaymentActvity.class);
        starter.putExtra(EXTRA_NOMINAL, nominal);
        starter.putExtra(EXTRA_DESC, desc);
        starter.putExtra(EXTRA_FILENAME, filename);
        starter.putExtra(EXTRA_FILEPATH, filepath);
        context.startActivity(starter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the screen becomes visible, and EventBus throws if the same
        // subscriber registers twice, so registration happens only when it isn't already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_payment);
        ButterKnife.bind(this);
        bind();
        setToolbar(true);

        // getExtras() is null when the activity was started without extras, which is why start()
        // is the way to open this screen.
        nominal = getIntent().getExtras().getString(EXTRA_NOMINAL);
        desc = getIntent().getExtras().getString(EXTRA_DESC);
        filename = getIntent().getExtras().getString(EXTRA_FILENAME);
        filepath = getIntent().getExtras().getString(EXTRA_FILEPATH);

        // The amount is parsed only for the formatted display; payments keep the original string.
        textTotal.setText(FormatterUtil.getCurrencyFormat(Double.parseDouble(nominal)));
        textDescValue.setText(desc);
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.title_prirerio;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the handler call and any UI it triggers run where views may
     * be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventSignature event) {
        paymentHandler.doProceedSignature(event.getTrimmedSignatureSvg());
    }

    @Override
    public void onGetReaderCompanion(CLPaymentResponse reader) {

    }

    /**
     * Credit asks how to verify the card: position 0 is PIN and position 1 is signature. The two
     * payments are otherwise identical, and any other position does nothing.
     */
    @OnClick(R.id.lin_cc)
    void chooseCredit() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("Pilih metode verifikasi")
                .items(new String[]{"PIN", "Tanda Tangan"})
                .itemsCallback((dialog1, itemView, position, text) -> {
                    // PIN
                    if (position == 0) {
                        CLPayment payment = new CLPayment();
                        payment.setAmount(nominal);
                        payment.setDescription(desc);
                        payment.setTransactionType(TransactionType.CREDIT);
                        payment.setVerificationMode(CLVerificationMode.PIN);
                        payment.setImage(filename);
                        paymentHandler.doProceedPayment(payment);
                        // TTD
                    } else if (position == 1) {
                        CLPayment payment = new CLPayment();
                        payment.setAmount(nominal);
                        payment.setDescription(desc);
                        payment.setTransactionType(TransactionType.CREDIT);
                        payment.setVerificationMode(CLVerificationMode.SIGNATURE);
                        payment.setImage(filename);
                        paymentHandler.doProceedPayment(payment);
                    }
                })
                .build();
        dialog.show();

    }

    /**
     * Debit always uses PIN verification and shows no dialog.
     */
    @OnClick(R.id.lin_dc)
    void chooseDebit() {
        CLPayment payment = new CLPayment();
        payment.setAmount(nominal);
        payment.setDescription(desc);
        payment.setTransactionType(TransactionType.DEBIT);
        payment.setVerificationMode(CLVerificationMode.PIN);
        payment.setImage(filename);
        paymentHandler.doProceedPayment(payment);
    }

    /**
     * Cash sets no verification mode, since no card is involved.
     */
    @OnClick(R.id.lin_cash)
    void chooseTunai() {
        CLPayment payment = new CLPayment();
        payment.setAmount(nominal);
        payment.setDescription(desc);
        payment.setTransactionType(TransactionType.CASH);
        payment.setImage(filename);
        paymentHandler.doProceedPayment(payment);
    }

    /**
     * The message is checked first; only when it is null is errorMessage checked, and when both
     * are null the transaction status is shown. Swipe, insert and cancel are compared in lower
     * case, so "Please Swipe Card." still matches. The login and approval texts must match
     * exactly, and approval accepts the two spacings "is : Approved" and "is: Approved".
     */
    @Override
    public void onGetPaymentResponse(CLPaymentResponse response) {
        // Any earlier prompt is closed first, so each response replaces it. Swipe and insert then
        // open a new dialog the user can't cancel.
        dismissProgressDialog();
        if (response.getMessage()!=null) {
            if (response.getMessage().toLowerCase().equals("please swipe card.")) {
                showProgressDialogNotCancelable("Gesekan Kartu ke Reader..");
            } else {
                if (response.getMessage().equals("Please do login first.")) {
                    MaterialDialog alertDialog = new MaterialDialog.Builder(this)
                            .title("Alert")
                            .content("Akses login kadaluarsa. Silahkan login terlebih dahulu")
                            .positiveText("OK")
                            .onPositive((dialog1, which) -> {
                                dialog1.dismiss();
                                Intent intent = new Intent(SelectPaymentActvity.this, MainActivity.class);
                                // CLEAR_TASK together with NEW_TASK empties the back stack, so the
                                // user can't go back to this screen without logging in again.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            })
                            .build();

                    alertDialog.show();
                } else if (response.getMessage().toLowerCase().equals("please insert card.")) {
                    showProgressDialogNotCancelable("Masukan Kartu ke Reader..");
                }else if (response.getMessage().equals("Your payment is : Approved") ||
                        response.getMessage().equals("Your payment is: Approved")) {
                    TransactionDetail model = new TransactionDetail();
                    model.setCcNumber(response.getCardNo());
                    model.setTypeOfcard(response.getCardType());
                    model.setBatch(response.getBatchNo());
                    model.setCode(response.getApprovalCode());
                    model.setDate(response.getTransDate());
                    model.setTime(response.getTransTime());
                    model.setTID(response.getTid());
                    model.setTraceNo(response.getTraceNo());
                    model.setAmount(response.getAmount());

                    // The detail screen receives the raw response, not the TransactionDetail built
                    // above.
                    TransactionDetailActivity.start(this, response);
                }else if (response.getMessage().toLowerCase().equals("transaction cancelled.")){
                    dismissProgressDialog();
                } else {
                    showToast(response.getMessage());
                }
            }
        } else {
            if (response.getErrorMessage()!=null){
                // This error is shown as an alert rather than a toast, telling the user the card
                // reader isn't attached.
                if (response.getErrorMessage().toLowerCase().equals("comm link uninitialized")){
                    dismissProgressDialog();
                    showAlertDialog("Alert","Reader belum terpasang");
                } else if (response.getErrorMessage().toLowerCase().equals("transaction cancelled.")){
                    dismissProgressDialog();
                } else {
                    showToast(response.getErrorMessage());
                }
            } else {
                // Falls back to the status's string form when the response has neither a message
                // nor an error.
                showToast(response.getTransactionStatus().toString());
            }
        }
    }

    @Override
    public void onProvideSignature(String svg) {
        // The svg argument isn't used. The signing screen gets the same four values so it can show
        // the same transaction, and its result comes back through onMessageEvent.
        SigningPaymentActivity.start(this, nominal, desc, filename, filepath);
    }

    @Override
    public void onGetPrintingResponse(CLPrinterResponse response) {

    }
}
