/*
 * Shows orders in an expandable list with floating group headers, fetching them page by page from
 * the API and keeping a copy in SQLite. On activity creation it first groups whatever rows the
 * local table already holds and shows the list cached in preferences, then asks for the first
 * page. Each response either replaces or extends orderList and is written into the OrderHistory
 * table. setData then rebuilds the groups from that table before both adapters are notified.
 * Scrolling near the end fetches the next page of 10, the count of status-0 orders is pushed to
 * the host activity, and pending requests are dropped when the view is destroyed.
 */
package com.belrero.manager.fragment;

import android.content.Context;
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
import com.belrero.manager.adapter.OrderAdapter;
import com.belrero.manager.dao.DaoSession;
import com.belrero.manager.dao.OrderHistory;
import com.belrero.manager.dao.OrderHistoryDao;
import com.belrero.manager.listener.EndlessScrollListener;
import com.belrero.manager.model.GroupOrderHistory;
import com.belrero.manager.model.response.Order;
import com.belrero.manager.utils.BelreroDateUtil;
import com.belrero.manager.utils.NetworkUtil;
import com.belrero.manager.utils.PrefUtil;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Handles child clicks itself, which is why it is registered as the list's child-click listener in
 * onActivityCreated.
 */
public class OrderFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.group_list_order)
    FloatingGroupExpandableListView mGroupListView;
    @BindView(R.id.text_message)
    TextView tvMessage;
    @BindView(R.id.progress_bar)
    ProgressBar pBar;

    OrderAdapter mGroupAdapter;
    WrapperExpandableListAdapter mWrapperAdapter;
    DaoSession daoSession;

    /**
     * Groups shown by OrderAdapter, which is given this list instance in onActivityCreated;
     * setData clears and refills this same instance rather than reassigning it.
     */
    List<GroupOrderHistory<List<OrderHistory>>> groupOrderList = new ArrayList<GroupOrderHistory<List<OrderHistory>>>();
    /**
     * Orders fetched so far, in the order the server returned them. Its size is the skip for the
     * next page and, after a response, the end point for writing new rows to SQLite.
     */
    List<Order> orderList = new ArrayList<Order>();

    /**
     * Scratch value set for each row in setData so that the row can be queried back by its id.
     */
    String orderId;
    int newOrderCount;
    OnNewOrderListener mListener;
    // Requests still running when the view goes; they are unsubscribed in onDestroyView.
    CompositeSubscription subscriptions = new CompositeSubscription();


    public interface OnNewOrderListener {
        void setNewOrderCount(int value);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnNewOrderListener, otherwise this cast throws
        // ClassCastException on attach.
        mListener = (OnNewOrderListener) context;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_order;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FManagerApp fManagerApp = (FManagerApp) getActivity().getApplication();
        daoSession = fManagerApp.getDaoSession();

        // Builds groups from rows stored by an earlier session so the list has content before the
        // network answers; it needs daoSession to be set just above.
        setData();
        mGroupAdapter = new OrderAdapter(mContext, groupOrderList);
        mWrapperAdapter = new WrapperExpandableListAdapter(mGroupAdapter);
        mGroupListView.setAdapter(mWrapperAdapter);
        mGroupListView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Fewer than 10 orders means the first page was not full, so there is nothing more
                // to page in.
                if (orderList.size() >= 10) {
                    getListOrder(false);
                }
            }
        });
        expandAll();

        // An order list saved to preferences by an earlier replace is shown at once, without
        // waiting for the spinner.
        if (PrefUtil.getListOrder(mContext, "PREF_ORDER") != null) {
            orderList = PrefUtil.getListOrder(mContext, "PREF_ORDER");
            mGroupListView.setVisibility(View.VISIBLE);
            pBar.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
        }

        refreshLayout.setColorSchemeResources(R.color.accent);
        refreshLayout.setOnRefreshListener(() -> getListOrder(true));
        // Posted to the view's queue so the refresh indicator is turned on after the current
        // layout pass instead of during onActivityCreated.
        refreshLayout.post(() -> {
            refreshLayout.setRefreshing(true);
        });

        mGroupListView.setOnChildClickListener(this);

        // Always starts from the first page, so the cached list is replaced by fresh data.
        getListOrder(true);

    }

    /**
     * Requests one page of up to 10 orders. When isReplaceData is true it starts at skip 0 and
     * replaces everything held; when false it appends after the orders already held, e.g. with 20
     * held it asks for skip 20.
     */
    private void getListOrder(boolean isReplaceData) {
        // Order states requested from the server; setData later groups only the rows whose status
        // is 0, 4 or 12.
        ArrayList<Integer> stateList = new ArrayList<>();
        stateList.add(0);
        stateList.add(4);
        stateList.add(3);
        stateList.add(1);
        stateList.add(11);
        stateList.add(12);
        stateList.add(2);

        int skip;
        if (isReplaceData) {
            skip = 0;
        } else {
            skip = orderList.size();
        }

        String accessToken = PrefUtil.getAccessToken(mContext).getAccessToken();

        // The call runs on a new thread and its results arrive on the main thread because both
        // callbacks touch views. The subscription is kept so onDestroyView can cancel it.
        subscriptions.add(restClient.getApiService().getListOrder(accessToken, PrefUtil.getAccessToken(mContext).getBody().getResto(), stateList, skip, 10, null)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponseList -> {
                    refreshLayout.setRefreshing(false);
                    pBar.setVisibility(View.GONE);

                    if (isReplaceData) {
                        orderList.clear();
                        // The table is emptied together with orderList so that both describe only
                        // the newly fetched first page.
                        daoSession.getOrderHistoryDao().deleteAll();
                        if (apiResponseList.getData().size() > 0) {
                            // Saved to preferences so the next onActivityCreated can show it
                            // immediately. orderList takes the copy read back from preferences.
                            PrefUtil.saveListOrder(mContext, apiResponseList.getData(), "PREF_ORDER");
                            orderList.addAll(PrefUtil.getListOrder(mContext, "PREF_ORDER"));
                            mGroupListView.setVisibility(View.VISIBLE);
                        }

                    } else {
                        orderList.addAll(apiResponseList.getData());
                        mGroupListView.setVisibility(View.VISIBLE);
                        tvMessage.setVisibility(View.GONE);
                    }

                    // An empty first page shows the message in place of the list, while an empty
                    // later page leaves the list as it is.
                    if (apiResponseList.getData().size() == 0) {
                        if (isReplaceData) {
                            tvMessage.setVisibility(View.VISIBLE);
                            mGroupListView.setVisibility(View.GONE);
                        }
                    }

                    //save data to sqlite
                    int startPos = orderList.size() - apiResponseList.getData().size();
                    // startPos marks where this response begins in orderList. For example, with 10
                    // held and 10 more appended the size is 20 and rows 10 to 19 are written;
                    // after a replace startPos is 0.
                    for (int pos = startPos; pos < orderList.size(); pos++) {
                        OrderHistory orderHistory = new OrderHistory();
                        Order order = orderList.get(pos);
                        orderHistory.setTs(order.getTs());
                        orderHistory.set_id(order.getId());
                        orderHistory.setNumOfPeople(order.getNumOfPeople());
                        orderHistory.setOrderStatus(order.getOrderStatus());
                        orderHistory.setReason(order.getReason());
                        orderHistory.setRestoId(order.getResto().getId());
                        orderHistory.setRestoName(order.getResto().getName());
                        orderHistory.setRestoPic(order.getResto().getPic());
                        orderHistory.setUserId(order.getUser().getId());
                        orderHistory.setFullname(order.getUser().getFullname());
                        orderHistory.setUsername(order.getUser().getUsername());
                        orderHistory.setUserProfilePicture(order.getUser().getProfilePicture());
                        orderHistory.setBookingDate(BelreroDateUtil.getDate(order.getTu()));
                        orderHistory.setVisitDate(BelreroDateUtil.getDate(order.getVisitDate()));
                        orderHistory.setIsOrder(order.isDelivery());
                        // insertOrReplace overwrites a row that already has the same key instead
                        // of failing on it.
                        daoSession.insertOrReplace(orderHistory);
                    }

                    // Runs after the rows are written, because setData reads the groups back from
                    // the table rather than from orderList.
                    setData();
                    expandAll();
                    displayNewOrderCount();
                    mGroupAdapter.notifyDataSetChanged();
                    // The wrapper adapter is the one the list view holds, so it is notified as
                    // well as the inner adapter.
                    mWrapperAdapter.notifyDataSetChanged();

                }, throwable -> {
                    refreshLayout.setRefreshing(false);
                    pBar.setVisibility(View.GONE);
                    String errorMessage = NetworkUtil.generateErrorMessage(mContext, throwable);
                    // NetworkUtil reports an authorization failure as the string "401"; every
                    // other failure is shown as a toast.
                    if (errorMessage.equals("401")) showUnauthorizedAlertDialog();
                    else showToast(errorMessage);
                }));
    }

    /**
     * Rebuilds groupOrderList from the OrderHistory table. It first adds a group of status-0 rows
     * with a non-null resto id, newest booking date first, and then a single upcoming group built
     * from rows with status 4 or 12. When the table is empty nothing is rebuilt, and the earlier
     * groups stay in place.
     */
    private void setData() {
        //set data group
        if (daoSession.getOrderHistoryDao().queryBuilder().list().size() > 0) {

            groupOrderList.clear();

            //set new order
            groupOrderList.add(new GroupOrderHistory<List<OrderHistory>>(getString(R.string.new_order),
                    daoSession.getOrderHistoryDao().queryBuilder().
                            orderDesc(OrderHistoryDao.Properties.BookingDate).
                            where(OrderHistoryDao.Properties.OrderStatus.eq(0), OrderHistoryDao.Properties.RestoId.isNotNull()).list()));

            WhereCondition whereCondition = daoSession.getOrderHistoryDao().queryBuilder()
                    .or(OrderHistoryDao.Properties.OrderStatus.eq(4), OrderHistoryDao.Properties.OrderStatus.eq(12));
            List<OrderHistory> orderHistoryList = daoSession.getOrderHistoryDao().queryBuilder().where(whereCondition).list();

            Date myDate = new Date();
            // Each status 4 or 12 row is queried again by its id and status and added to the
            // upcoming group, which is created by the first such row. For example, rows A(12) and
            // then B(4) give one upcoming group holding A followed by B.
            for (int pos = 0; pos < orderHistoryList.size(); pos++) {
                OrderHistory orderHistory = orderHistoryList.get(pos);

                orderId = orderHistory.get_id();

                boolean checkUpComing = false;
                int checkUpComingPosition = 0;
                // The upcoming group is found by its title string, so later rows join the group
                // created by the first row.
                for (int groupPos = 0; groupPos < groupOrderList.size(); groupPos++) {
                    if (groupOrderList.get(groupPos).getName().equals(getString(R.string.upcoming_order))) {
                        checkUpComing = true;
                        checkUpComingPosition = groupPos;
                        break;
                    }
                }

                //setData upcoming order
                if (checkUpComing) {
                    if (orderHistory.getOrderStatus() == 12) {
                        groupOrderList.get(checkUpComingPosition).getOrderList().addAll(daoSession.getOrderHistoryDao().queryBuilder()
                                .orderDesc(OrderHistoryDao.Properties.BookingDate).
                                        where(OrderHistoryDao.Properties._id.eq(orderId), OrderHistoryDao.Properties.OrderStatus.eq(12), OrderHistoryDao.Properties.RestoId.isNotNull()).list());
                    } else if (orderHistory.getOrderStatus() == 4) {
                        groupOrderList.get(checkUpComingPosition).getOrderList().addAll(daoSession.getOrderHistoryDao().queryBuilder()
                                .orderDesc(OrderHistoryDao.Properties.BookingDate).
                                        where(OrderHistoryDao.Properties._id.eq(orderId), OrderHistoryDao.Properties.OrderStatus.eq(4), OrderHistoryDao.Properties.RestoId.isNotNull()).list());
                    }

                } else {

                    if (orderHistory.getOrderStatus() == 12) {
                        groupOrderList.add(new GroupOrderHistory<List<OrderHistory>>(getString(R.string.upcoming_order),
                                daoSession.getOrderHistoryDao().queryBuilder().
                                        orderDesc(OrderHistoryDao.Properties.BookingDate).
                                        where(OrderHistoryDao.Properties._id.eq(orderId), OrderHistoryDao.Properties.OrderStatus.eq(12), OrderHistoryDao.Properties.RestoId.isNotNull()).list()));
                    } else if (orderHistory.getOrderStatus() == 4) {
                        groupOrderList.add(new GroupOrderHistory<List<OrderHistory>>(getString(R.string.upcoming_order),
                                daoSession.getOrderHistoryDao().queryBuilder().
                                        orderDesc(OrderHistoryDao.Properties.BookingDate).
                                        where(OrderHistoryDao.Properties._id.eq(orderId), OrderHistoryDao.Properties.OrderStatus.eq(4), OrderHistoryDao.Properties.RestoId.isNotNull()).list()));
                    }
                }

            }

            mGroupListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expands every group so rows are visible without tapping headers. It is called again after
     * each rebuild because the groups are replaced.
     */
    private void expandAll() {
        for (int pos = 0; pos < groupOrderList.size(); pos++) {
            mGroupListView.expandGroup(pos);
        }
    }

    private void displayNewOrderCount() {
        // Counts status-0 orders in orderList, that is, across every page fetched, not only those
        // in the table.
        newOrderCount = 0;

        for (Order order : orderList) {
            if (order.getOrderStatus() == 0) {
                newOrderCount++;
            }
        }

        mListener.setNewOrderCount(newOrderCount);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The group and child positions index straight into groupOrderList, the list that backs
        // the adapter, to get the order id for the detail screen.
        startActivity(OrderDetailActivity.getStartIntent(mContext, groupOrderList.get(groupPosition).getOrderList().get(childPosition).get_id()));
        getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // clear() cancels requests still in flight so their callbacks do not touch released views,
        // and leaves the composite usable if the view is created again.
        subscriptions.clear();
        super.onDestroyView();
    }
}
