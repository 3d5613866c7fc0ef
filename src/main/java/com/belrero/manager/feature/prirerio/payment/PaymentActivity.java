/*
 * Provides an amount-entry screen with a built-in calculator keypad, an optional image upload, and
 * a Pay button that hands the amount on to SelectPaymentActvity. All keypad handlers share the
 * operator field. While it is "=", keys edit inpPay; otherwise they edit inpInput2, and equal()
 * folds the two operands back into inpPay. Amounts are held as Indonesian-style text, with "."
 * grouping thousands and "," marking decimals, and formatToIndonesianCurrency rebuilds that text
 * after every edit. An upload started from pickImage reports back through onGetUploadResponse,
 * which stores the file name and path that pay() forwards.
 */
package com.belrero.manager.feature.prirerio.payment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.prirerio.android.sdk.companion.printer.CLPrinterResponse;
import com.prirerio.android.sdk.imagehandler.CLUploadHandler;
import com.prirerio.android.sdk.imagehandler.CLUploadResponse;
import com.prirerio.android.sdk.imagehandler.ICLUploadHandler;
import com.prirerio.android.sdk.imagehandler.ICLUploadService;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.noncash.ICLPaymentService;
import com.prirerio.android.sdk.printing.ICLPrintingService;
import com.belrero.manager.R;
import com.belrero.manager.feature.prirerio.BasePaymentActivity;
import com.belrero.manager.feature.prirerio.selectpayment.SelectPaymentActvity;
import com.miguelbcr.ui.rx_paparazzo.RxPaparazzo;
import com.miguelbcr.ui.rx_paparazzo.entities.Options;

/**
 * Registered as the SDK callback for payment, printing and upload, but only the payment and upload
 * callbacks do any work.
 */
public class PaymentActivity extends BasePaymentActivity implements ICLPaymentService, ICLPrintingService,
        ICLUploadService {

    @BindView(R.id.tvToolbarTitle) TextView tvToolbarTitle;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.inp_desc) EditText inpDesc;
    @BindView(R.id.lin_calculator) LinearLayout linCalculator;
    @BindView(R.id.inp_pay) EditText inpPay;
    @BindView(R.id.btn_pay) Button btnPay;
    @BindView(R.id.text_operator) TextView textOperator;
    @BindView(R.id.text_idr) TextView textIdr;
    @BindView(R.id.text_pay) TextView textPay;
    @BindView(R.id.lin_container) LinearLayout linContainer;
    @BindView(R.id.rel_operation) RelativeLayout relOperation;
    @BindView(R.id.inp_input2) EditText inpInput2;
    @BindView(R.id.img_preview) ImageView imgPreview;

    /**
     * The pending operation. "=" means none, and input then goes to inpPay. Any other value is the
     * label of the last operator key, and input then goes to inpInput2.
     */
    private String operator = "=";
    private String filename;
    private String filepath;
    protected static final int MY_PERMISSIONS_REQUEST = 8;

    public static void start(Context context) {
        Intent intent = new Intent(context, PaymentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prirerio_payment);
        bind();

        setToolbar(true);
    }

    @OnTouch(R.id.inp_pay)
    boolean onTouchPay(View v) {
        linCalculator.setVisibility(View.VISIBLE);
        return false;
    }

    @OnClick(R.id.text_pay)
    void confirmValue(){
        // textPay holds the last confirmed amount, which onBackPressed restores into inpPay.
        linCalculator.setVisibility(View.GONE);
        textPay.setText(inpPay.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // While the keypad is open, Back discards unconfirmed edits by copying the confirmed text
        // back, instead of leaving the screen.
        if (linCalculator.getVisibility() == View.VISIBLE){
            linCalculator.setVisibility(View.GONE);
            inpPay.setText(textPay.getText().toString());
        }else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_five, R.id.btn_six, R.id.btn_seven, R.id.btn_eight,
            R.id.btn_nine})
    void onClickNumber(View view){
        // Each key is a FrameLayout whose first child is the TextView carrying the digit; the
        // casts require that layout shape.
        FrameLayout button = (FrameLayout)view;
        TextView label = (TextView)button.getChildAt(0);
        EditText inp;
        if (operator.equals("=")){
            inp = inpPay;
        }else {
            inp = inpInput2;
        }
        // A lone "0" is cleared so that a digit replaces it: "0" followed by "7" gives "7", not
        // "07".
        if (inp.getText().toString().equals("0")){
            inp.setText("");
        }
        // Grouping dots are stripped, the digit is appended, and the grouping is rebuilt: "1.234"
        // plus "5" becomes "12345" and then "12.345".
        String strInp = inp.getText().toString().replace(".","");
        strInp = strInp+label.getText().toString();
        strInp = formatToIndonesianCurrency(strInp);
        inp.setText(strInp);
    }

    @OnClick({R.id.btn_double_zero, R.id.btn_zero})
    void addZeros(View v){
        EditText inp;
        if (operator.equals("=")){
            inp = inpPay;
        }else {
            inp = inpInput2;
        }
        FrameLayout button = (FrameLayout)v;
        TextView label = (TextView)button.getChildAt(0);
        // Zeros are not appended to a lone "0", so no leading zeros appear. For example, "12" with
        // the "00" key becomes "1.200".
        if(!inp.getText().toString().equals("0")) {
            String strInp = inp.getText().toString().replace(".","");
            strInp = strInp+label.getText().toString();
            strInp = formatToIndonesianCurrency(strInp);
            inp.setText(strInp);
        }
    }

    @OnClick(R.id.btn_clear)
    void clear(){
        // Resets both operands and drops any pending operation.
        inpPay.setText("0");
        inpInput2.setText("0");
        relOperation.setVisibility(View.GONE);
        operator = "=";
    }

    @OnClick(R.id.btn_period)
    void addPeriod(){
        EditText inp;
        if (operator.equals("=")){
            inp = inpPay;
        }else {
            inp = inpInput2;
        }
        // Only one decimal comma is allowed. It is appended without reformatting, so "1.234"
        // becomes "1.234,".
        if(!inp.getText().toString().contains(",")) {
            inp.setText(inp.getText().toString() + ",");
        }
    }

    @OnClick(R.id.btn_erase)
    void erase(){
        EditText inp;
        if (operator.equals("=")){
            inp = inpPay;
        }else {
            inp = inpInput2;
        }
        // A single character resets to "0". Otherwise the last digit is removed and the grouping
        // rebuilt: "12.345" becomes "1234" and then "1.234".
        if(inp.getText().toString().length() == 1){
            inp.setText("0");
        }else {
            String strInp = inp.getText().toString().replace(".","");
            strInp = strInp.substring(0, strInp.length() - 1);
            strInp = formatToIndonesianCurrency(strInp);
            inp.setText(strInp);
        }
    }

    @OnClick({R.id.btn_division,R.id.btn_multiplier,R.id.btn_minus, R.id.btn_plus})
    void operator(View v){
        // Any pending operation is evaluated first. So "5 + 3" followed by X leaves 8 in inpPay
        // before X is stored as the new operator.
        equal();
        relOperation.setVisibility(View.VISIBLE);
        FrameLayout button = (FrameLayout)v;
        TextView label = (TextView)button.getChildAt(0);
        textOperator.setText(label.getText().toString());
        // The key's label becomes the operator, so the labels have to match the cases in equal().
        operator = label.getText().toString();
    }

    @OnClick(R.id.btn_equal)
    void equal(){
        if(!operator.equals("=")){
            // Operands are converted from display form to Java's number form: "1.234,5" loses its
            // dots and has its comma swapped for a dot, giving 1234.5.
            double firstNum = Double.parseDouble(inpPay.getText().toString().replace(".","").replace(",","."));
            double secondNum = Double.parseDouble(inpInput2.getText().toString().replace(".","").replace(",","."));
            double result = 0;
            switch (operator){
                case "/":
                    result = firstNum/secondNum;
                    break;
                case "X":
                    result = firstNum*secondNum;
                    break;
                case "-":
                    result = firstNum-secondNum;
                    break;
                case "+":
                    result = firstNum+secondNum;
                    break;
                // Any other label yields 0.
                default: result = 0;
                    break;
            }
            inpInput2.setText("0");
            relOperation.setVisibility(View.GONE);
            // The result goes back through fmt and then into display form: 1234.5 becomes
            // "1234.5", then "1234,5", then "1.234,5". Because inpInput2 is reset and the operator
            // returns to "=", later digits edit the result.
            inpPay.setText(formatToIndonesianCurrency(fmt(result).replace(".", ",")));
            operator = "=";
        }
    }

    @OnClick(R.id.btn_percent)
    void percent(){
    }

    @OnClick({R.id.btn_camera, R.id.img_preview})
    void pickImage(){

        Options options = new Options();
        // These options reach only the camera path through crop, so gallery picks are neither
        // cropped to 1:1 nor given this toolbar color.
        options.setToolbarColor(Color.parseColor("#212121"));
        options.setAspectRatio(1, 1);

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("Pilih Gambar")
                .items("Pilih dari galeri", "Ambil gambar dengan kamera")
                .itemsCallback((materialDialog, view, i, charSequence) -> {
                    // Item 0 picks an image from the gallery, and any other index uses the camera.
                    // Only a RESULT_OK response starts an upload.
                    if(i == 0) {
                        RxPaparazzo.takeImage(this)
                                .usingGallery()
                                .subscribe(response -> { if(response.resultCode() == RESULT_OK) {
                                    uploadImage(response.data());
                                }
                                });
                    }
                    else {
                        RxPaparazzo.takeImage(this)
                                .crop(options)
                                .usingCamera()
                                .subscribe(response -> { if(response.resultCode() == RESULT_OK) {
                                    uploadImage(response.data());
                                }
                                });
                    }


                })
                .build();
        dialog.show();
    }

    private void uploadImage(String imageLocation) {
        // A new handler is created for each upload, with this activity as both context and
        // ICLUploadService. The result therefore arrives in onGetUploadResponse, which calls
        // dismissProgressDialog.
        ICLUploadHandler clUploadHandler = new CLUploadHandler(this, this);
        clUploadHandler.doUpload(imageLocation); //path to image location
        showProgressDialog("Mengunggah...");
    }

    public static String fmt(double d)
    {
        // Whole values print without a fraction, so 8.0 gives "8", while 2.5 gives "2.5" through
        // Double's string form.
        if(d == (long) d)
            return String.format("%d",(long)d);
        else
            return String.format("%s",d);
    }

    public String formatToIndonesianCurrency(String number) {
        String decimalString = "", newNumber = "";
        // Splits at the comma into an integer part and a decimal part. For "123," split drops the
        // empty trailing part, so index 1 throws; the catch then leaves newNumber as "123" with an
        // empty decimal part.
        if (number.contains(",")) {
            try {
                newNumber = number.split(",")[0];
                decimalString = number.split(",")[1];
            } catch (Exception e) {
            }
        } else {
            newNumber = number;
        }

        int newLen = newNumber.length();
        if (newLen > 3) {
            // Inserts a dot every three digits from the right, moving i leftwards. newLen grows by
            // one for each dot, so p2 still reaches the end. Example with "1234567": i=4 gives
            // "1234.567", then i=1 gives "1.234.567".
            for (int i = newLen - 3; i > 0; i = i - 3) {
                String p1 = newNumber.substring(0, i);
                String p2 = newNumber.substring(i, newLen);
                newNumber = p1 + "." + p2;
                newLen += 1;

            }
        }
        // The comma is restored whenever the input had one, even with no decimals, so "123," stays
        // "123,".
        if (number.contains(",")) {
            newNumber += "," + decimalString;
        } else {
            newNumber += decimalString;
        }
        return newNumber;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.title_prirerio;
    }

    @Override
    public void onGetReaderCompanion(CLPaymentResponse clPaymentResponse) {

    }

    @Override
    public void onGetPaymentResponse(CLPaymentResponse clPaymentResponse) {
        // Shows the first non-null value among the message, the error message and the transaction
        // status.
        if(clPaymentResponse.getMessage() != null) {
            showToast(clPaymentResponse.getMessage());
        }
        else if(clPaymentResponse.getErrorMessage() != null) {
            showToast(clPaymentResponse.getErrorMessage());
        }
        else {
            showToast(clPaymentResponse.getTransactionStatus().toString());
        }
    }

    @Override
    public void onProvideSignature(String s) {

    }

    @Override
    public void onGetPrintingResponse(CLPrinterResponse clPrinterResponse) {

    }

    @OnClick(R.id.btn_pay)
    void pay(){
        // Paying is refused while an operation is pending or the amount is "0". The amount is
        // forwarded in dot-decimal form without grouping, so "1.234,5" is sent as "1234.5".
        if(operator.equals("=")) {
            if(!inpPay.getText().toString().equals("0"))
                SelectPaymentActvity.start(this, inpPay.getText().toString().replace(".", "").replace(",", "."), 
                        inpDesc.getText().toString(), filename, filepath);
            else 
                showToast(R.string.please_input_valid_number);
        } 
        else 
            showToast(R.string.please_input_valid_number);
    }

    @Override
    public void onGetUploadResponse(CLUploadResponse clUploadResponse) {
        dismissProgressDialog();
        if (clUploadResponse.isSuccess()){
            // The filename and filepath stay null unless an upload succeeds before pay() is pressed.
            filename = clUploadResponse.getFileName(); //keep this filename for payment (optional)
            filepath = clUploadResponse.getFilePath();
            Glide.with(this).load(clUploadResponse.getFilePath()).into(imgPreview); //image provided by prirerio sdk, url image
        } else {
            showAlertDialog("Alert",clUploadResponse.getMessage()); //error message when upload fails
        }

    }

}
