/*
 * Password-reset screen. send checks the trimmed email, shows a progress dialog that cannot be
 * cancelled and posts a ForgotPassBody through the API service. On success a dialog that cannot be
 * dismissed appears, and its OK button finishes the activity. On error the message from
 * NetworkUtil is shown in an alert and the form stays open for another try. Unlike
 * DeclineActivity, no access token is read.
 */
package com.belrero.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrero.manager.model.requestbody.ForgotPassBody;
import com.belrero.manager.utils.NetworkUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the API to mail a password reset to the given address; on success a confirmation is shown
 * and OK returns to the login screen.
 */
public class ForgotPasswordActivity extends BaseActivity {

    EditText inpEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setToolbar(true);
        inpEmail = (EditText) findViewById(R.id.inp_email);
        findViewById(R.id.button_send).setOnClickListener(v -> send());
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.forgot_title;
    }

    void send() {
        // Only emptiness is checked. Any non-blank text is sent as typed, whether or not it looks
        // like an address.
        String email = inpEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            inpEmail.setError(getString(R.string.forgot_err_email_empty));
            return;
        }
        showProgressDialog(R.string.msg_please_wait);
        // The call runs on a new thread and the result comes back on the main thread, so the
        // dialogs can be handled directly.
        restClient.getApiService().forgotPassword(new ForgotPassBody(email))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dismissProgressDialog();
                    // cancelable(false) makes OK the only way past this dialog, and OK is the only
                    // path that finishes the activity after a success.
                    new MaterialDialog.Builder(mActivity)
                            .title(R.string.forgot_title)
                            .content(R.string.forgot_message_sent)
                            .positiveText(R.string.info_action_ok)
                            .cancelable(false)
                            .onPositive((dialog, which) -> finish())
                            .show();
                }, throwable -> {
                    dismissProgressDialog();
                    showAlertDialog(R.string.alert, NetworkUtil.generateErrorMessage(mActivity, throwable));
                });
    }
}
