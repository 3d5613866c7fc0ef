/*
 * Collects a username and password, hands them to the SDK's CLLoginHandler, and answers its
 * ICLLoginService callbacks with toasts. The handler is built in onCreate with this activity as
 * both context and callback owner, so login() relies on onCreate having run first. A successful
 * response also starts PaymentActivity, and this screen stays on the back stack underneath it.
 */
package com.belrero.manager.feature.prirerio.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirerio.android.sdk.login.CLLoginHandler;
import com.prirerio.android.sdk.login.CLLoginResponse;
import com.prirerio.android.sdk.login.ICLLoginService;
import com.belrero.manager.BaseActivity;
import com.belrero.manager.R;
import com.belrero.manager.feature.prirerio.payment.PaymentActivity;

/**
 * Login screen for the Prirerio SDK. A successful login opens PaymentActivity; a failure or an
 * account that needs activation only shows a toast.
 */
public class LoginPrirerioActivity extends BaseActivity {

    /**
     * Created once per activity instance in onCreate and reused for every press of the login
     * button, so all results arrive in the same anonymous listener.
     */
    private CLLoginHandler clLoginHandler;

    @BindView(R.id.inpUsername) EditText inpUsername;
    @BindView(R.id.inpPassword) EditText inpPassword;
    @BindView(R.id.input_layout_username) TextInputLayout inputLayoutUsername;
    @BindView(R.id.input_layout_password) TextInputLayout inputLayoutPassword;
    @BindView(R.id.btnLogin) Button btnLogin;
    @BindView(R.id.tvForgot) TextView tvForgot;
    @BindView(R.id.linLoginBox) LinearLayout linLoginBox;
    @BindView(R.id.linInputBox) LinearLayout linInputBox;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginPrirerioActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to happen before any click, because login() reads the bound EditTexts.
        ButterKnife.bind(this);

        clLoginHandler = new CLLoginHandler(this, new ICLLoginService() {
            @Override
            public void onStartActivation(String message) {
                Toast.makeText(LoginPrirerioActivity.this, "Account need activation", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoginResponse(CLLoginResponse clLoginResponse) {
                // Success starts PaymentActivity without finishing this activity, so Back returns
                // to the login form. On failure the SDK's message is appended to the toast text.
                if(clLoginResponse.isSuccess()) {
                    Toast.makeText(LoginPrirerioActivity.this, "Login success", Toast.LENGTH_SHORT).show();
                    PaymentActivity.start(LoginPrirerioActivity.this);
                } else {
                    Toast.makeText(LoginPrirerioActivity.this, "Login Failed : " + clLoginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @OnClick(R.id.btnLogin)
    void login(){
        // Both values go to doLogin exactly as typed, empty strings included.
        String mId = inpUsername.getText().toString();
        String pass = inpPassword.getText().toString();
        clLoginHandler.doLogin(mId,pass);
    }

}
