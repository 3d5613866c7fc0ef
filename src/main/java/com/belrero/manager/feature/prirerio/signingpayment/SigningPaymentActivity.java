/*
 * Shows a payment amount and description handed in through start(), captures a handwritten
 * signature on the pad, and on confirm posts the trimmed SVG as an EventSignature on the default
 * EventBus for a subscriber to handle. start() writes four string extras and onCreate reads them
 * back under the same keys, so both sides must keep those constants in step.
 */
package com.belrero.manager.feature.prirerio.signingpayment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirerio.android.sdk.signaturepad.views.SignaturePad;
import com.belrero.manager.BaseActivity;
import com.belrero.manager.R;
import com.belrero.manager.model.EventSignature;
import com.belrero.manager.utils.FormatterUtil;

import org.greenrobot.eventbus.EventBus;

public class SigningPaymentActivity extends BaseActivity {

  private static final String EXTRA_NOMINAL = "ConfirmPaymentActivity.EXTRA_NOMINAL";
  private static final String EXTRA_DESC = "ConfirmPaymentActivity.EXTRA_DESC";
  private static final String EXTRA_FILENAME = "ConfirmPaymentActivity.EXTRA_FILENAME";
  private static final String EXTRA_FILEPATH = "ConfirmPaymentActivity.EXTRA_FILEPATH";

  /**
   * Each value travels as a string extra. nominal must hold text that Double.parseDouble accepts,
   * because onCreate parses it and would throw on null or non-numeric text.
   */
  public static void start(Context context, String nominal, String desc, String filename,
      String filepath) {
    Intent intent = new Intent(context, SigningPaymentActivity.class);
    intent.putExtra(EXTRA_NOMINAL, nominal);
    intent.putExtra(EXTRA_DESC, desc);
    intent.putExtra(EXTRA_FILENAME, filename);
    intent.putExtra(EXTRA_FILEPATH, filepath);
    context.startActivity(intent);
  }

  @BindView(R.id.signaturePad) SignaturePad signaturePad;
  @BindView(R.id.text_total) TextView textTotal;
  @BindView(R.id.text_desc_value) TextView textDescValue;

  private String nominal;
  private String desc;
  private String filename;
  private String filepath;

  @Override protected int getToolbarTitle() {
    return R.string.title_prirerio;
  }

  /**
   * The bound view fields are filled only after setContentView and bind(), so the extras are
   * displayed after both.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_confirm_payment);
    bind();
    setToolbar(true);

    // getExtras() returns null when the intent carries no extras, so this screen has to be opened
    // through start().
    nominal = getIntent().getExtras().getString(EXTRA_NOMINAL);
    desc = getIntent().getExtras().getString(EXTRA_DESC);
    filename = getIntent().getExtras().getString(EXTRA_FILENAME);
    filepath = getIntent().getExtras().getString(EXTRA_FILEPATH);

    // Example: nominal "150000" parses to 150000.0, which FormatterUtil turns into the displayed
    // currency text.
    textTotal.setText(FormatterUtil.getCurrencyFormat(Double.parseDouble(nominal)));
    textDescValue.setText(desc);
  }

  /**
   * The activity stays open and leaves the progress dialog showing, so the event's receiver
   * decides what happens next.
   */
  @OnClick(R.id.btn_confirm) void confirm() {
    EventSignature eventSignature = new EventSignature(signaturePad.getTrimmedSignatureSvg());
    EventBus.getDefault().post(eventSignature);
    showProgressDialog("Memproses...");
  }
}
