/*
 * Shows the restaurant's order history as an expandable list grouped under day headers. Orders
 * come from the API in pages of 15, are copied into History rows through the DAO session, and the
 * on-screen groups are then rebuilt from that table instead of from the response. A refresh (first
 * load, pull-to-refresh or a new search) requests offset 0 and wipes the table. Scrolling near the
 * end requests the next page at an offset equal to the number of orders already loaded. Pending
 * requests are cancelled in onDestroyView, and between onResume and onPause a broadcast receiver
 * can restart the host activity.
 */
package com.belrero.manager.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.belrero.manager.FManagerApp;
import com.belrero.manager.OrderDetailActivity;
import com.belrero.manager.R;
import com.belrero.manager.adapter.HistoryAdapter;
import com.belrero.manager.dao.DaoSession;
import com.belrero.manager.dao.History;
import com.belrero.manager.dao.HistoryDao;
import com.belrero.manager.listener.EndlessScrollListener;
import com.belrero.manager.model.GroupOrderHistory;
import com.belrero.manager.model.response.ApiResponseList;
import com.belrero.manager.model.response.Order;
import com.belrero.manager.utils.BelreroDateUtil;
import com.belrero.manager.utils.NetworkUtil;
import com.belrero.manager.utils.PrefUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HistoryFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {
    /**
     * Bound by BaseFragment.onCreateView; this progress_bar is the same view BaseFragment also
     * stores in pbar.
     */
    @BindView(R.id.progress_bar)
    ProgressBar pBar;
    @BindView(R.id.text_message)
    TextView tvMessage;
    @BindView(R.id.list)
    FloatingGroupExpandableListView list;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Holds groupOrderList itself, so setData mutates that list in place and the adapter picks up
     * changes after notifyDataSetChanged.
     */
    HistoryAdapter mAdapter;
    /**
     * Every order loaded across pages; its size is the next page's offset and gates load-more.
     */
    List<Order> orderList = new ArrayList<>();
    /**
     * The floating-group list takes this wrapper around mAdapter, which is why both are notified
     * after an update.
     */
    WrapperExpandableListAdapter wrapperAdapter;
    /**
     * The same instance given to HistoryAdapter; it is cleared and refilled, never reassigned, so
     * the adapter stays attached to it.
     */
    List<GroupOrderHistory<List<History>>> groupOrderList = new ArrayList<>();

    DaoSession daoSession;
    /**
     * Null until setSearchQuery is called; it is sent with every request, including load-more
     * pages, so paging continues within the current search.
     */
    private String searchQuery = null;
    // Requests still running when the view goes; they are unsubscribed in onDestroyView.
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected int getLayout() {
        return R.layout.fragment_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity's application must be FManagerApp for this cast.
        daoSession = ((FManagerApp) getActivity().getApplication()).getDaoSession();
        // When a first page was saved under PREF_HISTORY on an earlier run, the list is shown and
        // the spinner and message are hidden before the request returns.
        if (PrefUtil.getListOrder(mContext, "PREF_HISTORY") != null) {
            list.setVisibility(View.VISIBLE);
            pBar.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
        }
        mAdapter = new HistoryAdapter(mContext, groupOrderList);
        wrapperAdapter = new WrapperExpandableListAdapter(mAdapter);
        list.setAdapter(wrapperAdapter);
        expandAll();
        list.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Loads more only once at least one full page of 15 is held. For example, a first
                // page of 9 orders leaves size 9, so scrolling makes no further request.
                if (orderList.size() >= 15) {
                    getListHistory(false, searchQuery);
                }
            }
        });
        refreshLayout.setColorSchemeResources(R.color.accent);
        // Pull-to-refresh reloads from offset 0 with the current search query.
        refreshLayout.setOnRefreshListener(() -> getListHistory(true, searchQuery));
        // Posted so the refreshing indicator is set after the layout has been laid out.
        refreshLayout.post(() -> refreshLayout.setRefreshing(true));
        list.setOnChildClickListener(this);
        getListHistory(true, searchQuery);
    }

    /**
     * Requires the view to exist, since refreshLayout is used; the new query reloads from offset 0
     * and replaces both the list and the table.
     */
    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
        getListHistory(true, this.searchQuery);
        refreshLayout.post(() -> refreshLayout.setRefreshing(true));
    }

    private void getListHistory(final boolean isReplaceData, String searchQuery) {
        // Order states sent with the request; setData later shows only stored rows with status 1,
        // 2 or 3.
        ArrayList<Integer> stateList = new ArrayList<>();
        stateList.add(1);
        stateList.add(2);
        stateList.add(3);
        stateList.add(11);
        stateList.add(12);
        stateList.add(2);

        // For example, with 30 orders loaded, a load-more asks for offset 30 and limit 15, while a
        // refresh asks for offset 0.
        int offset;
        if (isReplaceData) {
            offset = 0;
        } else {
            offset = orderList.size();
        }
        // The request runs on the io scheduler and delivers on the main thread so the callbacks
        // can touch views; adding it to subscriptions lets onDestroyView cancel it.
        subscriptions.add(restClient.getApiService()
                .getListOrder(PrefUtil.getAccessToken(mContext).getAccessToken(),
                        PrefUtil.getAccessToken(mContext).getBody().getResto(), stateList, offset, 15, searchQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponseList<Order>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops both loading indicators, shows the unauthorized dialog when the
                        // generated message is exactly "401" or a toast otherwise, and then
                        // rebuilds the groups from rows already stored.
                        refreshLayout.setRefreshing(false);
                        pBar.setVisibility(View.GONE);
                        try {
                            String errorMessage = NetworkUtil.generateErrorMessage(mContext, e);
                            if (errorMessage.equals("401")) {
                                showUnauthorizedAlertDialog();
                            } else {
                                showToast(errorMessage);
                            }
                            setData(false);
                            expandAll();
                        } catch (Exception exception) {

                        }
                    }

                    @Override
                    public void onNext(ApiResponseList<Order> apiResponseList) {
                        refreshLayout.setRefreshing(false);
                        pBar.setVisibility(View.GONE);
                        // A refresh empties the loaded orders and the whole History table before
                        // the new page is inserted, and saves the page to preferences only when it
                        // is non-empty.
                        if (isReplaceData) {
                            orderList.clear();
                            daoSession.getHistoryDao().deleteAll();
                            if (apiResponseList.getData().size() > 0) {
                                PrefUtil.saveListOrder(mContext, apiResponseList.getData(), "PREF_HISTORY");
                            }
                            list.setVisibility(View.VISIBLE);
                        }
                        // An empty refresh shows the message and hides the list; an empty
                        // load-more page adds nothing and leaves the list visible.
                        if (apiResponseList.getData().size() == 0 && isReplaceData) {
                            tvMessage.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                        } else {
                            orderList.addAll(apiResponseList.getData());
                            list.setVisibility(View.VISIBLE);
                            tvMessage.setVisibility(View.GONE);
                        }
                        // Index where this page starts in orderList. For example, 15 held plus a
                        // page of 15 gives size 30 and startPos 15, so rows 15 to 29 are
                        // converted; after a refresh startPos is 0.
                        int startPos = orderList.size() - apiResponseList.getData().size();
                        for (int i = startPos; i < orderList.size(); i++) {
                            History history = new History();
                            Order order = orderList.get(i);
                            history.setTs(order.getTs());
                            history.set_id(order.getId());
                            history.setNumOfPeople(order.getNumOfPeople());
                            history.setOrderStatus(order.getOrderStatus());
                            history.setReason(order.getReason());
                            history.setRestoId(order.getResto().getId());
                            history.setRestoName(order.getResto().getName());
                            history.setRestoPic(order.getResto().getPic());
                            history.setUserId(order.getUser().getId());
                            history.setFullname(order.getUser().getFullname());
                            history.setUsername(order.getUser().getUsername());
                            history.setUserProfilePicture(order.getUser().getProfilePicture());
                            history.setBookingDate(BelreroDateUtil.getDate(order.getTu()));
                            history.setVisitDate(BelreroDateUtil.getDate(order.getVisitDate()));
                            // insertOrReplace writes each converted order, overwriting a row with
                            // the same primary key.
                            daoSession.insertOrReplace(history);
                        }
                        // Groups are rebuilt from the table, so they reflect every stored row
                        // rather than only this page; then groups are expanded and both adapters
                        // notified.
                        setData(false);
                        expandAll();
                        mAdapter.notifyDataSetChanged();
                        wrapperAdapter.notifyDataSetChanged();
                    }
                }));
    }

    private void expandAll() {
        // Counts groups through the wrapper, which reads them from mAdapter.
        for (int i = 0; i < wrapperAdapter.getGroupCount(); i++) {
            list.expandGroup(i);
        }
    }

    private void setData(boolean replaceData) {
        // When the table is empty, groupOrderList is left as it was.
        if (daoSession.getHistoryDao().queryBuilder().list().size() > 0) {
            groupOrderList.clear();
            // Newest first, so the groups are created in order from the most recent day back.
            List<History> histories = daoSession.getHistoryDao().queryBuilder()
                    .orderDesc(HistoryDao.Properties.Ts)
                    .whereOr(HistoryDao.Properties.OrderStatus.eq(1),
                            HistoryDao.Properties.OrderStatus.eq(2),
                            HistoryDao.Properties.OrderStatus.eq(3)
                    )
                    .where(HistoryDao.Properties.RestoId.isNotNull())
                    .list();
            for (int i = 0; i < histories.size(); i++) {
                History history = histories.get(i);
                String id = history.get_id();
                String nameHeader = "";
                // The header is the "today" string, the "yesterday" string when getTimeAgo returns
                // exactly that text, or otherwise the formatted date of Ts.
                if (BelreroDateUtil.isSameDayAsToday(BelreroDateUtil.getMilisDate(history.getTs()))) {
                    nameHeader = getString(R.string.history_today);
                } else if (BelreroDateUtil.getTimeAgo(BelreroDateUtil.getMilisDate(history.getTs())).equals(getString(R.string.history_yesterday))) {
                    nameHeader = getString(R.string.history_yesterday);
                } else {
                    nameHeader = BelreroDateUtil.getStringDate(history.getTs());
                }
                addDataToGroupOrderList(id, nameHeader);
            }
        }
    }

    /**
     * Scans the groups linearly for a matching header, then queries the table again for the row
     * with this id (and a non-null RestoId) and either starts a new group or appends to the found
     * one.
     */
    private void addDataToGroupOrderList(String id, String nameHeader) {
        int i = 0;
        int position = 0;
        boolean isAdd = true;
        for (GroupOrderHistory<List<History>> groupHistory : groupOrderList) {
            // Matches on contains, so the first group whose name includes nameHeader is taken.
            if (groupHistory.getName().contains(nameHeader)) {
                isAdd = false;
                position = i;
                break;
            }
            i++;
        }
        if (isAdd) {
            groupOrderList.add(new GroupOrderHistory<List<History>>(nameHeader, daoSession.getHistoryDao().queryBuilder().orderDesc(HistoryDao.Properties.Ts).where(HistoryDao.Properties._id.eq(id), HistoryDao.Properties.RestoId.isNotNull()).list()));
        } else {
            groupOrderList.get(position).getOrderList().addAll(daoSession.getHistoryDao().queryBuilder().orderDesc(HistoryDao.Properties.Ts).where(HistoryDao.Properties._id.eq(id), HistoryDao.Properties.RestoId.isNotNull()).list());
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Group and child positions index groupOrderList directly, so it must match what the
        // adapter last displayed; the row's _id is passed to the detail screen.
        startActivity(OrderDetailActivity.getStartIntent(mContext, groupOrderList.get(groupPosition).getOrderList().get(childPosition).get_id()));
        getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the receiver is active only while the
        // fragment is resumed; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        getActivity().registerReceiver(mMessageReceiver, new IntentFilter("unique_name"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onDestroyView() {
        // clear() unsubscribes pending requests so their callbacks do not touch destroyed views,
        // yet, unlike unsubscribe(), it leaves the composite usable if the view is recreated.
        subscriptions.clear();
        super.onDestroyView();
    }

    // Restarts the host activity when a "unique_name" broadcast arrives
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("message");
            updateUI(intent);
        }
    };

    private void updateUI(Intent intent) {
        // Finishes the activity and starts its own launch intent again, so a new instance replaces
        // the current one.
        Intent inte = getActivity().getIntent();
        getActivity().finish();
        startActivity(inte);
    }
}
