/*
 * Runs a password-reset request in two stages: a login handshake first, then the reset request
 * once the handshake answers. doChangePassword checks the name and starts the handshake with this
 * object as the login callback. onGetLoginResponse then passes the stored name to a
 * CLManagePasswordPresenter, whose result returns through onGetManagePasswordResponse. Every
 * outcome, including empty-name, no-network and invalid-session failures, ends at
 * managePasswordService. The name and the response object are kept in fields between these calls.
 */
package com.prirerio.android.sdk.managepassword;

import android.content.Context;
import android.text.TextUtils;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.login.CLLoginHandlerCallback;
import com.prirerio.android.sdk.login.CLLoginPresenter;
import com.prirerio.android.sdk.login.CLLoginResponse;

public class CLManagePasswordHandler extends CLBaseRequestHandler
		implements CLLoginHandlerCallback, CLManagePasswordCallback, ICLManagePasswordHandler {

	private ICLManagePasswordService managePasswordService;
	private String userName;
	/**
	 * Created afresh by each doChangePassword call; the session and network hooks fill this same
	 * object, so they rely on doChangePassword having run first.
	 */
	private CLManagePasswordResponse manageResponse;
	private CLLoginPresenter loginPresenter;
	private CLManagePasswordPresenter presenter;
	
	public CLManagePasswordHandler(Context context, ICLManagePasswordService managePasswordService) {
		super(context);
		this.managePasswordService = managePasswordService;
	}

	@Override
	public void doChangePassword(String userName) {
		manageResponse = new CLManagePasswordResponse();
		
		// A null or empty name fails at once with a localized message, and no handshake starts.
		if(TextUtils.isEmpty(userName)) {
			manageResponse.setMessage(context.getResources().getString(R.string.provide_valid_username));
			manageResponse.setSuccess(false);
			managePasswordService.onGetManagePasswordResponse(manageResponse);
		} else {
			if(isNetworkConnected()) {
				// Stored lowercased, e.g. "Alice" becomes "alice", and read later by
				// onGetLoginResponse.
				this.userName = userName.toLowerCase();
				loginPresenter = new CLLoginPresenter(applicationState, this);
				loginPresenter.doHandshake();
			}
		}
	}

	@Override
	protected void onHandleSessionNotValid() {
		manageResponse.setMessage(createSessionNotValidError());
		manageResponse.setSuccess(createFailedStatus());
		managePasswordService.onGetManagePasswordResponse(manageResponse);
	}

	@Override
	protected void onHandleNoNetwork() {
		manageResponse.setMessage(createNoNetworkError());
		manageResponse.setSuccess(createFailedStatus());
		managePasswordService.onGetManagePasswordResponse(manageResponse);
	}
	
	@Override
	public void onGetManagePasswordResponse(CLManagePasswordResponse response) {
		managePasswordService.onGetManagePasswordResponse(response);
	}

	@Override
	public void onGetLoginResponse(CLLoginResponse loginResponse) {
		if(isNetworkConnected()) {
			presenter = new CLManagePasswordPresenter(applicationState, this);
			presenter.doChangePassword(this.userName);
		}
	}

	@Override
	public void onStartActivation(CLResponse mobileUpdateURL) {}
}
