package com.belrero.manager.feature.prirerio;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.belrero.manager.BaseActivity;
import com.prirerio.android.sdk.payment.noncash.CLPaymentHandler;
import com.prirerio.android.sdk.payment.noncash.ICLPaymentHandler;
import com.prirerio.android.sdk.payment.noncash.ICLPaymentService;
import com.prirerio.android.sdk.printing.ICLPrintingService;

/**
 * Base of the payment screens: owns the SDK's payment handler from onCreate to onDestroy
 * (location updates, reader receiver and connection). Nothing is stopped in onPause/onStop, so a
 * payment stays alive while the signing screen covers its screen.
 */
public abstract class BasePaymentActivity extends BaseActivity implements ICLPaymentService, ICLPrintingService {

    private static final int REQUEST_LOCATION = 9;

    protected ICLPaymentHandler paymentHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentHandler = new CLPaymentHandler(this, savedInstanceState, this);
        paymentHandler.doConnectLocationProvider();
        paymentHandler.doRegisterReceiver();
        paymentHandler.doStartPayment();
        // The SDK refuses payments without a location fix.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            paymentHandler.doUpdateLocation();
        }
    }

    @Override
    protected void onDestroy() {
        paymentHandler.doStopUpdateLocation();
        paymentHandler.doUnregisterReceiver();
        paymentHandler.doCloseCompanionConnection();
        super.onDestroy();
    }
}
