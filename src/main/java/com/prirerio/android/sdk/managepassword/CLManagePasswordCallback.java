/*
 * Callback through which the presenter hands a finished password-reset response back.
 */
package com.prirerio.android.sdk.managepassword;

interface CLManagePasswordCallback  {

	void onGetManagePasswordResponse(CLManagePasswordResponse response);
	
}
