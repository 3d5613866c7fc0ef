/*
 * Base class that the app's fragments extend: it inflates the layout a subclass names in
 * getLayout(), binds it with ButterKnife, and sets a toolbar title only when the subclass opts in.
 * The Context captured in onAttach is used by every dialog and toast helper, so those helpers are
 * meant to run only after the fragment is attached. Only one progress dialog is tracked at a time;
 * alert dialogs keep just the latest reference. The unauthorized dialog logs the account out
 * through the application object and shows progress until the logout listener answers.
 */
package com.belrero.manager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrero.manager.BaseActivity;
import com.belrero.manager.FManagerApp;
import com.belrero.manager.R;
import com.belrero.manager.listener.SimpleListener;
import com.belrero.manager.rest.RestClient;

public abstract class BaseFragment extends Fragment {

    /**
     * Filled from R.id.progress_bar in onCreateView; if that lookup throws, the exception is
     * swallowed and this stays null.
     */
    ProgressBar pbar;
    protected Context mContext;
    /**
     * One shared client taken from the singleton when the fragment object is constructed.
     */
    protected RestClient restClient = RestClient.getInstance();

    /**
     * Each showProgressDialog dismisses the dialog held here before replacing it, so only one is
     * on screen from these helpers.
     */
    MaterialDialog mProgressDialog;
    /**
     * Overwritten by every showAlertDialog variant without dismissing the previous one.
     */
    MaterialDialog mAlertDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; binding right after inflating sets subclasses' @BindView fields before
        // onViewCreated and onActivityCreated use them.
        View view = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, view);
        try {
            pbar = ButterKnife.findById(view, R.id.progress_bar);
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so the toolbar lookup sees the fully inflated
        // view.
        setToolbar(view);
    }

    @LayoutRes
    protected abstract int getLayout();

    Toolbar mToolbar;

    /**
     * Does nothing unless a subclass makes hasCustomToolbar() return true; then the layout must
     * contain a Toolbar with the id from getToolbarId(), whose title is set from getTitle().
     */
    protected void setToolbar(View view) {
        if (hasCustomToolbar()) {
            mToolbar = ButterKnife.findById(view, getToolbarId());
            mToolbar.setTitle(getTitle());
        }
    }

    @IdRes
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    public boolean hasCustomToolbar() {
        return false;
    }

    @StringRes
    protected int getTitle() {
        return R.string.app_name;
    }

    /**
     * Indeterminate and not cancelable, so it stays up until dismissProgressDialog() is called;
     * each call dismisses the tracked mProgressDialog and replaces it.
     */
    protected void showProgressDialog(String text) {
        dismissProgressDialog();
        mProgressDialog = new MaterialDialog.Builder(mContext)
                .content(text)
                .cancelable(false)
                .progress(true, 0)
                .build();
        mProgressDialog.show();
    }

    /**
     * Same as the String overload, but the content comes from a string resource.
     */
    protected void showProgressDialog(int textResource) {
        dismissProgressDialog();
        mProgressDialog = new MaterialDialog.Builder(mContext)
                .content(textResource)
                .cancelable(false)
                .progress(true, 0)
                .build();
        mProgressDialog.show();
    }

    /**
     * The reference is kept after dismissing, so the next show or dismiss call acts on the same
     * dialog object again.
     */
    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    protected void showAlertDialog(String title, String message) {
        mAlertDialog = new MaterialDialog.Builder(mContext)
                .title(title)
                .content(message)
                .positiveText("OK")
                .build();
        mAlertDialog.show();
    }

    protected void showAlertDialog(int titleResource, int messageResource) {
        mAlertDialog = new MaterialDialog.Builder(mContext)
                .title(titleResource)
                .content(messageResource)
                .positiveText("OK")
                .build();
        mAlertDialog.show();
    }

    protected void showAlertDialog(int titleResource, String message) {
        mAlertDialog = new MaterialDialog.Builder(mContext)
                .title(titleResource)
                .content(message)
                .positiveText("OK")
                .build();
        mAlertDialog.show();
    }

    /**
     * Not cancelable, so the only way out is the logout button. Its handler casts mContext to
     * BaseActivity and the application to FManagerApp, so the host must be of those types.
     */
    protected void showUnauthorizedAlertDialog() {
        mAlertDialog = new MaterialDialog.Builder(mContext)
                .title(R.string.alert_invalid_access)
                .content(R.string.message_invalid_access)
                .positiveText(R.string.logout)
                .cancelable(false)
                .onPositive((materialDialog, dialogAction) -> {
                    materialDialog.dismiss();
                    FManagerApp app = (FManagerApp) ((BaseActivity) mContext).getApplication();
                    showProgressDialog(R.string.message_log_out);
                    app.logoutAccount(new SimpleListener() {
                        @Override
                        public void onSuccess() {
                            // On success only the progress dialog is closed.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailed() {
                            ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(R.string.err_internet_connection);
                                    dismissProgressDialog();
                                }
                            });
                        }
                    });
                })
                .build();
        mAlertDialog.show();
    }

    protected void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves the text with getString, which needs the fragment attached, and then uses the
     * String overload.
     */
    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * Error callback with two forms, one without a message and one with a message text.
     */
    public interface SnackBarListener {
        void onError();

        void onError(String msg);
    }
}
