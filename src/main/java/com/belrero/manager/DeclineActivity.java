/*
 * Opened with an order id through getStartIntent. The screen sends patchOrder for that order with
 * action 2 and the trimmed reason. On success it shows InfoActivity and closes itself. When no
 * access token is stored it sends the user to LoginActivity instead. NetworkUtil turns errors into
 * a message: the exact text "401" opens the shared logout dialog, and any other message opens a
 * plain alert.
 */
package com.belrero.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrero.manager.model.requestbody.OrderBody;
import com.belrero.manager.utils.NetworkUtil;
import com.belrero.manager.utils.PrefUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Declines an order (action 2) with the reason the manager types; an empty reason is refused.
 */
public class DeclineActivity extends BaseActivity {
    /**
     * Key used by both getStartIntent and decline. The order id travels as a String extra.
     */
    private static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";

    EditText inpReason;

    public static Intent getStartIntent(Context context, String orderId) {
        Intent intent = new Intent(context, DeclineActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decline);
        setToolbar(true);
        // Checked before the views are wired. Without a token the activity finishes and returns
        // early, so inpReason is never assigned.
        if (PrefUtil.getAccessToken(mActivity) == null) {
            startActivity(LoginActivity.getStartIntent(mActivity));
            finish();
            return;
        }
        inpReason = (EditText) findViewById(R.id.inp_reason);
        findViewById(R.id.button_decline).setOnClickListener(v -> decline());
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.decline_title;
    }

    void decline() {
        // Because the text is trimmed, a reason of only spaces counts as empty. For example, "   "
        // becomes "", which shows the field error and makes no API call.
        String reason = inpReason.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            inpReason.setError(getString(R.string.decline_err_reason_empty));
            return;
        }
        OrderBody body = new OrderBody();
        body.setAction(2);
        body.setReason(reason);
        showProgressDialog(R.string.msg_please_wait);
        // The request runs on a new thread and its result is delivered on the main thread, so both
        // lambdas can touch dialogs and views directly.
        restClient.getApiService()
                .patchOrder(getIntent().getStringExtra(EXTRA_ORDER_ID), PrefUtil.getAccessToken(mActivity).getAccessToken(), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dismissProgressDialog();
                    startActivity(InfoActivity.getStartIntent(mActivity, getString(R.string.decline_message_done),
                            R.mipmap.img_belrero_manager_cancel_decline));
                    // finish removes this screen from the back stack, so leaving InfoActivity
                    // never lands back on the decline form.
                    finish();
                }, throwable -> {
                    dismissProgressDialog();
                    String message = NetworkUtil.generateErrorMessage(mActivity, throwable);
                    // Only the exact string "401" counts as an expired session. Every other
                    // message, including an empty one, goes to the plain alert.
                    if (message.equals("401")) {
                        showUnauthorizedAlertDialog();
                    } else {
                        showAlertDialog(R.string.alert, message);
                    }
                });
    }
}
