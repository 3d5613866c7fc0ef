/*
 * Login screen that sends the entered credentials to the API. For manager accounts only, it stores
 * the returned access token, starts notification hub registration and moves to the main screen. A
 * token already saved skips the form entirely. The request runs on a new thread and its result is
 * handled on the main thread. onDestroy drops the subscription so a late result does not reach a
 * destroyed screen.
 */
package com.belrero.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrero.manager.model.requestbody.LoginBody;
import com.belrero.manager.model.response.AccessToken;
import com.belrero.manager.utils.PrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit.HttpException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.inpUsername)
    EditText inpUsername;
    @BindView(R.id.inpPassword)
    EditText inpPassword;

    private Subscription loginSubscription;

    /**
     * The two flags start the login screen as the root of a fresh task, removing every screen
     * above it, so it fits entry from outside an activity or after the session ends.
     */
    public static Intent getStartIntent(Context context) {
        Intent i = new Intent(context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return i;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        bind();

        // Any saved token counts as logged in; the token is not checked against the server here.
        if (PrefUtil.getAccessToken(mActivity) != null) {
            navigateToMain();
        }

    }

    @Override
    protected int getToolbarTitle() {
        return R.string.title_activity_login;
    }

    @OnClick(R.id.btnLogin)
    public void login() {
        String username = inpUsername.getText().toString();
        String password = inpPassword.getText().toString();
        // Checks run in order and stop at the first empty field, so with both fields empty only
        // the username shows an error.
        if (TextUtils.isEmpty(username)) {
            inpUsername.setError(getString(R.string.err_username_empty));
        } else {
            inpUsername.setError(null);
            if (TextUtils.isEmpty(password)) {
                inpPassword.setError(getString(R.string.err_password_empty));
            } else {
                inpPassword.setError(null);

                showProgressDialog(R.string.loading_login);

                Observable<AccessToken> accessTokenObservable = restClient.getApiService().login(new LoginBody(username, password));

                loginSubscription = accessTokenObservable
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(accessToken -> {
                            dismissProgressDialog();
                            if (accessToken.getBody().getIsManager()) {
                                // The token is saved before registerWithNotificationHubs because
                                // that task reads the username from the saved token.
                                PrefUtil.saveAccessToken(mActivity, accessToken);
                                FManagerApp fManagerApp = (FManagerApp) getApplication();
                                fManagerApp.registerWithNotificationHubs();

                                navigateToMain();
                            } else {
                                // A valid login without the manager role saves nothing and stays
                                // on this screen.
                                showAlertDialog(R.string.alert_login_failed, R.string.message_invalid_role);
                            }
                        }, throwable -> {
                            dismissProgressDialog();
                            if (throwable instanceof HttpException) {
                                try {
                                    HttpException httpException = (HttpException) throwable;
                                    // The server's error body is read as AccessToken JSON to show
                                    // its error description; an unreadable body or a failed parse
                                    // falls back to the unknown-error message.
                                    String res = httpException.response().errorBody().string();
                                    Gson gson = new Gson();

                                    showAlertDialog(R.string.alert_login_failed, gson.fromJson(res, AccessToken.class).getErrorDescription());
                                } catch (IOException | RuntimeException ex) {
                                    showAlertDialog(R.string.alert_login_failed, R.string.err_unknown);
                                }

                            } else if (throwable instanceof IOException) {
                                // Non-HTTP IO failures, such as having no connection, get the
                                // connection message.
                                showAlertDialog(R.string.alert_login_failed, R.string.err_internet_connection);
                            } else {
                                showAlertDialog(R.string.alert_login_failed, R.string.err_unknown);
                            }
                        });
            }
        }
    }

    @OnClick(R.id.btnForgotPassword)
    public void navigateToForgotPasswordAct() {
        Intent intent = new Intent(mActivity, ForgotPasswordActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    @Override
    protected void onDestroy() {
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void navigateToMain() {
        Intent i = new Intent(mActivity, MainActivity.class);
        startActivity(i);
        // finish removes the login screen from the back stack, so back from the main screen leaves
        // the app instead of returning here.
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

}
