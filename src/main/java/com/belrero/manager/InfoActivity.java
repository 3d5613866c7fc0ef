/*
 * Shows a message and a drawable passed in through getStartIntent extras. Both the OK button and
 * Back send the user to MainActivity and close this screen.
 */
package com.belrero.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Confirmation after an order was answered. OK or Back returns to a fresh MainActivity, so the
 * lists reload and the order's stale detail screen is dropped.
 */
public class InfoActivity extends BaseActivity {
    private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    private static final String EXTRA_IMAGE = "EXTRA_IMAGE";

    public static Intent getStartIntent(Context context, String message, @DrawableRes int imageRes) {
        Intent intent = new Intent(context, InfoActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_IMAGE, imageRes);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ((ImageView) findViewById(R.id.image_info)).setImageResource(getIntent().getIntExtra(EXTRA_IMAGE, 0));
        ((TextView) findViewById(R.id.text_info_message)).setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        // OK goes through onBackPressed, so the button and the Back key always take the same path.
        findViewById(R.id.button_ok).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in the
        // task. With no single-top flag, that MainActivity is also recreated, so its pages load
        // again.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
