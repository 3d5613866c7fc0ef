/*
 * Settings screen whose only action, tapping the logout row, asks for confirmation and then logs
 * out. Logout shows a progress dialog and asks the application to unregister from the notification
 * hub. On success it clears stored login data, empties the local order history table and opens the
 * login screen; on failure it shows an error alert.
 */
package com.belrero.manager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrero.manager.BaseActivity;
import com.belrero.manager.FManagerApp;
import com.belrero.manager.LoginActivity;
import com.belrero.manager.MainActivity;
import com.belrero.manager.R;
import com.belrero.manager.dao.DaoSession;
import com.belrero.manager.listener.SimpleListener;
import com.belrero.manager.utils.PrefUtil;

public class SettingFragment extends BaseFragment {

  @Override
  protected int getLayout() {
    return R.layout.fragment_setting;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    ButterKnife.bind(getActivity());
  }

  @OnClick(R.id.relLogout)
  void showLogoutConfirmation() {
    MaterialDialog logoutDialog = new MaterialDialog.Builder(mContext)
        .title(R.string.alert_title_confirm_logout)
        .content(R.string.alert_content_confirm_logout)
        .positiveText(R.string.action_logout)
        .negativeText(R.string.action_cancel)
        .onPositive((materialDialog, dialogAction) -> logout())
        .build();
    logoutDialog.show();
  }

  private void logout() {
    showProgressDialog(R.string.message_log_out);

    // The hosting context must be a MainActivity for this cast to succeed.
    FManagerApp fManagerApp = (FManagerApp) ((MainActivity)mContext).getApplication();
    fManagerApp.unregisterNotificationHub(new SimpleListener() {
      @Override
      public void onSuccess() {
        mProgressDialog.dismiss();
        // Login data is cleared before the order table is emptied and the login screen is started.
        PrefUtil.logout(mContext);

        //delete database
        DaoSession daoSession = fManagerApp.getDaoSession();
        daoSession.getOrderHistoryDao().deleteAll();

        startActivity(LoginActivity.getStartIntent(mContext));
      }

      @Override
      public void onFailed() {
        ((BaseActivity) mContext).runOnUiThread(new Runnable() {
          @Override
          public void run() {
            mProgressDialog.dismiss();
            showAlertDialog(R.string.err_logout_failed, R.string.err_internet_connection);
          }
        });
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    // Binding against the root view is what attaches the @OnClick handler for the logout row.
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
}
