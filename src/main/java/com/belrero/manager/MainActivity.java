/*
 * Main screen with three pager pages (orders, history and settings), switched by a bottom tab row
 * that stays in step with swipes. The toolbar menu depends on the page and on whether the history
 * search bar is open. Opening search, closing it and changing page each call invalidateOptionsMenu
 * to rebuild it. Text typed in the search bar is normalised and passed to the history page. On
 * start it also asks the server for the latest manager version, offers a store update when the
 * installed one is older, and retries every five seconds after a failed request.
 */
package com.belrero.manager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrero.manager.adapter.PagerAdapter;
import com.belrero.manager.feature.prirerio.login.LoginPrirerioDialogFragment;
import com.belrero.manager.fragment.HistoryFragment;
import com.belrero.manager.fragment.OrderFragment;
import com.belrero.manager.model.AppVersion;
import com.belrero.manager.model.Version;
import com.belrero.manager.model.response.ApiResponse;

import io.fabric.sdk.android.services.common.CommonUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements OrderFragment.OnNewOrderListener, TextWatcher {


    @BindView(R.id.view_pager)
    ViewPager viewPager;

    com.belrero.manager.adapter.PagerAdapter mPagerAdapter;

    @BindView(R.id.rel_tab_order)
    RelativeLayout tabOrder;
    @BindView(R.id.lin_tab_history)
    LinearLayout tabHistory;
    @BindView(R.id.lin_tab_setting)
    LinearLayout tabSetting;
    /**
     * Placeholders of length 2 that onCreate replaces with three-element arrays; the tab code
     * indexes 0 to 2, so it must run after onCreate sets them.
     */
    View[] tabsView = new View[2];

    @BindView(R.id.image_order)
    ImageView ivOrder;
    @BindView(R.id.image_history)
    ImageView ivHistory;
    @BindView(R.id.image_setting)
    ImageView ivSetting;
    ImageView[] imageTabs = new ImageView[2];

    @BindView(R.id.text_order)
    TextView tvOrder;
    @BindView(R.id.text_history)
    TextView tvHistory;
    @BindView(R.id.text_setting)
    TextView tvSetting;
    TextView[] textTabs = new TextView[2];

    @BindView(R.id.text_new_order)
    TextView tvNewOrder;

    @BindView(R.id.lin_search)
    LinearLayout linSearch;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_clear)
    ImageView imgClear;
    @BindView(R.id.inp_search)
    EditText inpSearch;

    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        bind();

        setToolbar();

        // The order in each array matches the page index: 0 orders, 1 history, 2 settings.
        tabsView = new View[]{tabOrder, tabHistory, tabSetting};
        imageTabs = new ImageView[]{ivOrder, ivHistory, ivSetting};
        textTabs = new TextView[]{tvOrder, tvHistory, tvSetting};

        mPagerAdapter = new com.belrero.manager.adapter.PagerAdapter(getSupportFragmentManager(), this);

        viewPager.setAdapter(mPagerAdapter);
        // A limit of 2 keeps both neighbours of any page alive, so with three pages none is
        // destroyed while switching.
        viewPager.setOffscreenPageLimit(2);
        setupWithViewPager(viewPager);

        inpSearch.addTextChangedListener(this);

        checkAppVer();
    }

    private void setupWithViewPager(ViewPager viewPager) {
        for (int pos = 0; pos < 3; pos++) {
            final int position = pos;
            // Each listener captures its own final copy of the index, so tab 2 always opens page
            // 2.
            tabsView[pos].setOnClickListener(v -> viewPager.setCurrentItem(position));
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Rebuilds the toolbar menu for the new page through onCreateOptionsMenu.
                invalidateOptionsMenu();
                tvToolbarTitle.setText(mPagerAdapter.getPageTitle(position));
                for (int pos = 0; pos < tabsView.length; pos++) {
                    // The selected tab's icon and label get the active colour and the rest get the
                    // inactive one; the loop runs over tabsView's length, so the three arrays must
                    // stay the same size.
                    imageTabs[pos].setColorFilter(ContextCompat.getColor(mActivity, pos == position ? R.color.icons_active : R.color.icons_inactive));
                    textTabs[pos].setTextColor(ContextCompat.getColor(mActivity, pos == position ? R.color.icons_active : R.color.icons_inactive));
                }
                // Only the history page has the search bar, so leaving it closes an open search.
                if (position != 1 && linSearch.getVisibility() == View.VISIBLE) {
                    backSearch();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.order;
    }

    @Override
    public void setNewOrderCount(int newOrderCount) {
        // INVISIBLE rather than GONE keeps the badge's space in the layout; a zero or negative
        // count hides it, though its text is still updated.
        int visibility = newOrderCount > 0 ? View.VISIBLE : View.INVISIBLE;
        tvNewOrder.setVisibility(visibility);
        tvNewOrder.setText(String.valueOf(newOrderCount));
    }

    @OnClick(R.id.img_back)
    void backSearch() {
        linSearch.setVisibility(View.GONE);
        tvToolbarTitle.setVisibility(View.VISIBLE);
        // Clearing the text fires afterTextChanged with an empty string, which resets the history
        // search.
        inpSearch.setText(null);
        CommonUtils.hideKeyboard(this, inpSearch);

        invalidateOptionsMenu();
    }

    @OnClick(R.id.img_clear)
    void clear() {
        // Like backSearch, this empties the query through afterTextChanged, but it leaves the bar
        // open.
        inpSearch.setText(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Page 0 gets the main menu, page 1 gets the history menu only while the search bar is
        // hidden, and page 2 gets no menu; while searching, the history menu and its search item
        // stay gone until backSearch rebuilds the menu.
        if (viewPager.getCurrentItem() == 0) {
            linSearch.setVisibility(View.GONE);
            getMenuInflater().inflate(R.menu.main, menu);
            linSearch.setVisibility(View.GONE);
        } else if (viewPager.getCurrentItem() == 1 && linSearch.getVisibility() == View.GONE) {
            getMenuInflater().inflate(R.menu.history, menu);
            return super.onCreateOptionsMenu(menu);
        }
        else if (viewPager.getCurrentItem() == 2) {
            linSearch.setVisibility(View.GONE);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            // Shows the bar in place of the title and rebuilds the menu, which on page 1 now
            // inflates nothing.
            linSearch.setVisibility(View.VISIBLE);
            tvToolbarTitle.setVisibility(View.GONE);
            invalidateOptionsMenu();
            return true;
        }
        if (item.getItemId() == R.id.menu_payment) {
            LoginPrirerioDialogFragment.showFragment(getSupportFragmentManager());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search and only leaves the screen when no search is shown.
        if (linSearch.getVisibility() == View.VISIBLE) {
            backSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String search = s.toString();
        // Queries longer than two characters that start with 08 or 02 have their first 0 replaced
        // by 62: "0812" becomes "62812", while "08" alone stays as it is.
        if (search.length() > 2 && (search.startsWith("08") || search.startsWith("02"))) {
            search = search.replaceFirst("0", "62");
        }
        // Every change, including an empty one, is forwarded to the history page at index 1.
        HistoryFragment historyFragment = (HistoryFragment) mPagerAdapter.getItem(1);
        historyFragment.setSearchQuery(search);
    }

    /**
     * Set by checkAppVer; the response handler compares against a local Version of the same name,
     * not this field.
     */
    String version;
    PackageInfo pInfo;

    public void showUpdateDialog(String versionFrmServer) {
        // The dialog stays open after Update is tapped and cannot be dismissed with back or an
        // outside tap.
        new MaterialDialog.Builder(mActivity)
                .title(R.string.new_update)
                .content("Version " + versionFrmServer + " is available on Playstore")
                .positiveText(R.string.update)
                .onPositive((dialog, which) -> {

                    String appPackageName = getPackageName();
                    try {
                        // The store app link is tried first; if no app handles it, the same
                        // package page opens as a web address.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }

                })
                .cancelable(false)
                .autoDismiss(false)
                .show();
    }

    public void checkAppVer() {
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;

            Version version = new Version(pInfo.versionName);

            Observable<ApiResponse<AppVersion>> observable = restClient.getApiService().getAppVersion();

            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(appVersionApiResponse -> {
                                // The update dialog shows only when compareTo returns exactly -1,
                                // meaning the installed version sorts before the server's.
                                Version versionFrmServer = new Version(appVersionApiResponse.getData().getManager());
                                if (version.compareTo(versionFrmServer) == -1) {
                                    showUpdateDialog(versionFrmServer.get());
                                }
                            }, throwable -> {
                                // On any error the check is scheduled again after 5000 ms if the
                                // activity is not destroyed when the error arrives, so failures
                                // repeat the request every five seconds with no limit.
                                if (!isDestroyed()) {
                                    new Handler().postDelayed(() -> {
                                        checkAppVer();
                                    }, 5000);
                                }
                            });
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be read, no version check runs and nothing is retried.
            e.printStackTrace();
        }
    }

}
