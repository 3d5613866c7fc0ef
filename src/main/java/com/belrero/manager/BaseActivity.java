/*
 * Shared base for the app's screens. attachBaseContext wraps the context with Calligraphy,
 * onCreate stores the activity in mActivity for use inside lambdas and callbacks, and subclasses
 * call bind and setToolbar after setContentView. The progress and alert dialogs are kept in
 * fields, so a new progress dialog replaces the previous one and onDestroy can close whatever is
 * still showing and release the view bindings. Subclasses change the toolbar by overriding
 * getToolbarId and getToolbarTitle, which setToolbar reads.
 */
package com.belrero.manager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrero.manager.listener.SimpleListener;
import com.belrero.manager.rest.RestClient;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the app's activities: toolbar setup, view binding, and the shared dialogs and toasts.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate; lambdas and anonymous listeners use it as the Context for intents,
     * dialogs and PrefUtil.
     */
    protected BaseActivity mActivity;
    protected RestClient restClient = RestClient.getInstance();

    /**
     * Null unless a subclass calls bind; onDestroy checks it before unbinding.
     */
    private Unbinder unbinder;
    /**
     * Only one progress dialog is tracked at a time; showProgress closes the old one before it
     * stores the new one.
     */
    private MaterialDialog mProgressDialog;
    private MaterialDialog mAlertDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    /**
     * Must run after setContentView, because the views are looked up in the inflated layout.
     */
    protected void bind() {
        unbinder = ButterKnife.bind(this);
    }

    @IdRes
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @StringRes
    protected int getToolbarTitle() {
        return R.string.app_name;
    }

    protected void setToolbar() {
        setToolbar(false);
    }

    protected void setToolbar(boolean haveArrow) {
        setToolbar(haveArrow, false);
    }

    /**
     * The layout must contain the view with getToolbarId and a TextView with id tvToolbarTitle.
     * The custom TextView gets the title from getToolbarTitle, and setTitle("") blanks the action
     * bar's own title so the text appears only once.
     */
    protected void setToolbar(boolean haveArrow, boolean squeezed) {
        Toolbar toolbar = ButterKnife.findById(this, getToolbarId());
        TextView title = ButterKnife.findById(this, R.id.tvToolbarTitle);
        setSupportActionBar(toolbar);
        title.setText(getToolbarTitle());
        setTitle("");
        if (haveArrow) {
            // The arrow calls onBackPressed, so a subclass that overrides onBackPressed also
            // changes what the arrow does.
            toolbar.setNavigationIcon(R.mipmap.ic_belrero_manager_navigation_arrow_back);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    private void showProgress(MaterialDialog.Builder builder, boolean cancelable) {
        // Closing the current dialog first means repeated calls replace the spinner instead of
        // stacking a second one. progress(true, 0) makes the spinner indeterminate.
        dismissProgressDialog();
        mProgressDialog = builder.progress(true, 0).cancelable(cancelable).show();
    }

    protected void showProgressDialog(int textResource) {
        // The resource-text form cannot be cancelled. The String form below can be cancelled, and
        // the NotCancelable form exists for String text that must stay up.
        showProgress(new MaterialDialog.Builder(this).content(textResource), false);
    }

    protected void showProgressDialog(String text) {
        showProgress(new MaterialDialog.Builder(this).content(text), true);
    }

    protected void showProgressDialogNotCancelable(String text) {
        showProgress(new MaterialDialog.Builder(this).content(text), false);
    }

    protected void dismissProgressDialog() {
        // Does nothing when no progress dialog is open. Setting the field to null makes a second
        // call a no-op.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void showAlert(MaterialDialog.Builder builder) {
        // Only the latest alert is remembered, and that is the one onDestroy dismisses.
        mAlertDialog = builder.positiveText("OK").show();
    }

    protected void showAlertDialog(String title, String message) {
        showAlert(new MaterialDialog.Builder(this).title(title).content(message));
    }

    protected void showAlertDialog(int titleResource, int messageResource) {
        showAlert(new MaterialDialog.Builder(this).title(titleResource).content(messageResource));
    }

    protected void showAlertDialog(int titleResource, String message) {
        showAlert(new MaterialDialog.Builder(this).title(titleResource).content(message));
    }

    /**
     * Session expired: the only way out is logging out. Logout callbacks arrive on a background
     * thread, so UI work is posted to the UI thread.
     */
    protected void showUnauthorizedAlertDialog() {
        // Stored in mAlertDialog so that onDestroy closes it if the activity ends while it is
        // open.
        mAlertDialog = new MaterialDialog.Builder(this)
                .title(R.string.alert_invalid_access)
                .content(R.string.message_invalid_access)
                .positiveText(R.string.logout)
                .cancelable(false)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    // The resource form is used, so the user cannot cancel this progress dialog
                    // while logout runs.
                    showProgressDialog(R.string.message_log_out);
                    ((FManagerApp) getApplication()).logoutAccount(new SimpleListener() {
                        @Override
                        public void onSuccess() {
                            runOnUiThread(() -> dismissProgressDialog());
                        }

                        @Override
                        public void onFailed() {
                            // The alert is already closed by this point, so on failure the user
                            // stays on the current screen with only the connection toast.
                            runOnUiThread(() -> {
                                dismissProgressDialog();
                                showToast(R.string.err_internet_connection);
                            });
                        }
                    });
                })
                .show();
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed before super.onDestroy so none stays attached to a window that is
        // going away.
        dismissProgressDialog();
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        // Unbinding clears the bound view fields and click listeners. The null check covers
        // activities that never called bind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
