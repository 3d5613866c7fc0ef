package com.belrero.manager;

import static com.prirerio.android.sdk.CardPaymentTest.pump;
import static com.prirerio.android.sdk.CardPaymentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belrero.manager.constant.NotificationCons;
import com.belrero.manager.dao.DaoSession;
import com.belrero.manager.dao.OrderHistory;
import com.belrero.manager.listener.SimpleListener;
import com.belrero.manager.model.GroupOrderHistory;
import com.belrero.manager.model.requestbody.LoginBody;
import com.belrero.manager.model.requestbody.OrderBody;
import com.belrero.manager.model.response.AccessToken;
import com.belrero.manager.model.response.Order;
import com.belrero.manager.receiver.BelreroNotificationHandler;
import com.belrero.manager.rest.RestClient;
import com.belrero.manager.utils.BelreroDateUtil;
import com.belrero.manager.utils.PrefUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.microsoft.windowsazure.messaging.NotificationHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.belrero.BelreroApiServer;

/**
 * The manager's jobs (orders, history, detail, accept, decline, forgot password, logout, push, update
 * prompt) through the app's screens against a fresh Belrero stand-in per test.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    private static String seed;
    private BelreroApiServer server;
    private FManagerApp app;

    /**
     * The shared seed plus 14 closed orders of resto r1 (h0 now, h1 yesterday noon, the
     * rest noon i+1 days back) so both lists have more than one page.
     */
    private static String seed() throws Exception {
        if (seed == null) {
            JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(BelreroApiServer.DEFAULT_SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray orders = data.getAsJsonArray("orders");
            String closed = orders.get(4).toString();
            for (int i = 0; i < 14; i++) {
                JsonObject o = new JsonParser().parse(closed).getAsJsonObject();
                Calendar noon = Calendar.getInstance();
                noon.add(Calendar.DAY_OF_YEAR, i == 1 ? -1 : -i - 1);
                noon.set(Calendar.HOUR_OF_DAY, 12);
                o.addProperty("_id", "h" + i);
                o.addProperty("orderStatus", 1 + i % 3);
                o.addProperty("ageMinutes", i == 0 ? 0 : (System.currentTimeMillis() - noon.getTimeInMillis()) / 60000);
                o.getAsJsonObject("user").addProperty("fullname", "Tamu " + i);
                o.getAsJsonObject("user").addProperty("phone", "628990000" + i);
                orders.add(o);
            }
            File f = File.createTempFile("belrero-orders", ".json");
            f.deleteOnExit();
            Files.write(f.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            seed = f.getPath();
        }
        return seed;
    }

    private void startServer() throws Exception {
        startServer(seed());
    }

    /** Restarts the stand-in with fresh data, on the port RestClient (a JVM-wide singleton) already uses. */
    private void startServer(String seedFile) throws Exception {
        String url = System.getProperty("belrero.api.url");
        System.setProperty("belrero.seed", seedFile);
        server = BelreroApiServer.start(url == null ? 0 : URI.create(url).getPort());
        System.clearProperty("belrero.seed");
        System.setProperty("belrero.api.url", server.url());
        AccessToken token = RestClient.getInstance().getApiService().login(new LoginBody("manager", "manager123")).toBlocking().first();
        PrefUtil.saveAccessToken(app, token);
    }

    @Before
    public void setUp() throws Exception {
        app = (FManagerApp) RuntimeEnvironment.getApplication();
        startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The next started activity of the given class, skipping others. */
    private Intent started(Class<? extends Activity> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        pump(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private MaterialDialog dialog(int titleRes) throws InterruptedException {
        pump(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof MaterialDialog && d.isShowing()
                    && app.getString(titleRes).equals(((MaterialDialog) d).getTitleView().getText().toString());
        });
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private Order serverOrder(String id) {
        return RestClient.getInstance().getApiService().getOrder(id, PrefUtil.getAccessToken(app).getAccessToken()).toBlocking().first().getData();
    }

    private static List<String> groups(ExpandableListView list) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int g = 0; a != null && g < a.getGroupCount(); g++) names.add(((GroupOrderHistory<?>) a.getGroup(g)).getName());
        return names;
    }

    private static List<String> children(ExpandableListView list, int group) {
        List<String> names = new ArrayList<>();
        for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(group); c++) {
            View row = list.getExpandableListAdapter().getChildView(group, c, false, null, list);
            names.add(((TextView) row.findViewById(R.id.text_fullname)).getText().toString());
        }
        return names;
    }

    private DaoSession dao() {
        return app.getDaoSession();
    }

    @Test
    public void ordersTabGroupsPagesRefreshesAndOpensDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.group_list_order);
        pump(() -> groups(list).size() == 2);
        assertEquals(Arrays.asList("New Order", "Upcoming Order"), groups(list));
        assertEquals(Arrays.asList("Andi Wijaya", "Siti Rahma"), children(list, 0));
        assertEquals(new HashSet<>(Arrays.asList("Rudi Hartono", "Dewi Lestari")), new HashSet<>(children(list, 1)));
        assertEquals("2", text(main, R.id.text_new_order));
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_new_order).getVisibility());
        assertEquals(10, PrefUtil.getListOrder(app, "PREF_ORDER").size());

        // The rows fit the screen, so the end of the list is reached and the second page of 10 loads.
        pump(() -> dao().getOrderHistoryDao().count() == 20);

        // Another device declines Siti's order; pull to refresh drops it from New Order.
        OrderBody decline = new OrderBody();
        decline.setAction(2);
        decline.setReason("Penuh");
        RestClient.getInstance().getApiService().patchOrder("o2", PrefUtil.getAccessToken(app).getAccessToken(), decline).toBlocking().first();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        pump(() -> children(list, 0).size() == 1);
        assertEquals("1", text(main, R.id.text_new_order));

        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        list.performItemClick(null, flat, 0);
        assertEquals("o1", started(OrderDetailActivity.class).getStringExtra("EXTRA_ORDER_ID"));
    }

    @Test
    public void historyTabGroupsByDayPagesAndSearches() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lin_tab_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("History", text(main, R.id.tvToolbarTitle));
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.list);
        pump(() -> dao().getHistoryDao().count() == 15);
        List<String> groups = groups(list);
        assertEquals("Today", groups.get(0));
        assertTrue(groups.contains("Yesterday"));
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.add(Calendar.DAY_OF_YEAR, -3);
        String header = new java.text.SimpleDateFormat("dd MMMM yyyy", java.util.Locale.ENGLISH).format(threeDaysAgo.getTime());
        assertTrue(groups + " has " + header, groups.contains(header));

        // Scrolling to the end fetches the next page of 15 (2 more orders).
        list.setSelection(list.getCount() - 1);
        pump(() -> dao().getHistoryDao().count() == 17);

        // A phone typed in local form (08...) is searched as 62...
        shadowOf(main).clickMenuItem(R.id.menu_search);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_search).getVisibility());
        ((EditText) main.findViewById(R.id.inp_search)).setText("081234");
        pump(() -> groups(list).size() == 1 && children(list, 0).equals(Arrays.asList("Andi Wijaya")));

        main.findViewById(R.id.img_back).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.lin_search).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvToolbarTitle).getVisibility());
        assertEquals("History", text(main, R.id.tvToolbarTitle));
        pump(() -> groups(list).size() > 2);

        // Leaving the page closes an open search: the title is back, the search text gone.
        shadowOf(main).clickMenuItem(R.id.menu_search);
        ((EditText) main.findViewById(R.id.inp_search)).setText("Andi");
        main.findViewById(R.id.rel_tab_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.lin_search).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvToolbarTitle).getVisibility());
        assertEquals("Order", text(main, R.id.tvToolbarTitle));
        assertEquals("", text(main, R.id.inp_search));
    }

    @Test
    public void leavingWhileListsLoadShowsNoLateError() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.group_list_order).getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        ((EditText) main.findViewById(R.id.inp_search)).setText("Andi");
        ShadowToast.reset();
        controller.pause().stop().destroy();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void orderDetailShowsFleetDeliveryAndRetriesAfterFailure() throws Exception {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.getStartIntent(app, "o4")).setup().get();
        pump(() -> detail.findViewById(R.id.lin_driver).getVisibility() == View.VISIBLE);
        assertEquals("On delivery", text(detail, R.id.text_order_status));
        assertEquals("Dewi Lestari", text(detail, R.id.text_username));
        assertEquals("+6281377788899", text(detail, R.id.text_phone));
        assertEquals("Resto Satu", text(detail, R.id.tv_resto_name));
        assertEquals("BLR-0004", text(detail, R.id.tv_share_code));
        assertTrue(text(detail, R.id.text_info).startsWith("Delivery by courier, "));
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.lin_menu)).getChildCount());
        assertEquals("70.000.00", text(detail, R.id.text_subtotal_value));
        assertEquals("7.000.00", text(detail, R.id.text_tax_value));
        assertEquals("2.000.00", text(detail, R.id.text_convenience_charge_value));
        assertEquals("77.000.00", text(detail, R.id.text_total_value));
        assertEquals("Budi Santoso", text(detail, R.id.text_driver_name));

        // The API is down: Retry shows; once it is back, Retry loads the order.
        server.stop();
        OrderDetailActivity failed = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.getStartIntent(app, "o1")).setup().get();
        pump(() -> failed.findViewById(R.id.text_retry).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.findViewById(R.id.scroll_container).getVisibility());
        startServer();
        failed.findViewById(R.id.text_retry).performClick();
        pump(() -> failed.findViewById(R.id.scroll_container).getVisibility() == View.VISIBLE);
        assertEquals("Waiting for confirmation", text(failed, R.id.text_order_status));
        assertTrue(text(failed, R.id.text_info).matches("Dine in at \\d\\d:\\d\\d, \\w+day, .* for 4 people"));
        assertEquals(2, ((ViewGroup) failed.findViewById(R.id.lin_menu)).getChildCount());
        assertEquals("Rp 50.000", ((TextView) failed.findViewById(R.id.lin_menu).findViewById(R.id.text_menu_price)).getText().toString());
        assertEquals(View.GONE, failed.findViewById(R.id.text_retry).getVisibility());
    }

    /** Restarts the stand-in with the test seed's fleet drivers replaced. */
    private void restartWithDrivers(String drivers) throws Exception {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seed())), StandardCharsets.UTF_8)).getAsJsonObject();
        data.add("drivers", new JsonParser().parse(drivers));
        File f = File.createTempFile("belrero-drivers", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        startServer(f.getPath());
    }

    @Test
    public void fleetDriverWithoutPhotoAndRetryAfterFleetFailure() throws Exception {
        restartWithDrivers("[{\"refId\":\"FLT-1001\",\"driver\":{\"firstname\":\"Budi\",\"lastname\":\"Santoso\"}}]");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.getStartIntent(app, "o4")).setup().get();
        pump(() -> detail.findViewById(R.id.lin_driver).getVisibility() == View.VISIBLE);
        assertEquals("Budi Santoso", text(detail, R.id.text_driver_name));
        assertEquals(View.GONE, detail.findViewById(R.id.text_retry).getVisibility());

        // The fleet hub fails after the order has loaded; Retry loads the order again, rows and
        // subtotal once.
        restartWithDrivers("[{}]");
        OrderDetailActivity failed = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.getStartIntent(app, "o4")).setup().get();
        BooleanSupplier fleetFailed = () -> failed.findViewById(R.id.text_retry).getVisibility() == View.VISIBLE
                && failed.findViewById(R.id.progress_bar).getVisibility() == View.GONE;
        pump(fleetFailed);
        failed.findViewById(R.id.text_retry).performClick();
        pump(fleetFailed);
        assertEquals(1, ((ViewGroup) failed.findViewById(R.id.lin_menu)).getChildCount());
        assertEquals("70.000.00", text(failed, R.id.text_subtotal_value));
    }

    private OrderDetailActivity openWaiting(String id) throws InterruptedException {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.getStartIntent(app, id)).setup().get();
        pump(() -> detail.findViewById(R.id.scroll_container).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void acceptWholeOrPartOfAnOrder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pump(() -> children((ExpandableListView) main.findViewById(R.id.group_list_order), 0).size() == 2);
        OrderDetailActivity whole = openWaiting("o2");
        whole.findViewById(R.id.button_accept).performClick();
        Intent info = started(InfoActivity.class);
        Order o2 = serverOrder("o2");
        assertEquals(4, o2.getOrderStatus());
        String expected = app.getString(R.string.accept_info, BelreroDateUtil.getHourAndMinute(o2.getVisitDate()));
        InfoActivity screen = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        assertEquals(expected, text(screen, R.id.text_info_message));
        screen.findViewById(R.id.button_ok).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        OrderDetailActivity part = openWaiting("o1");
        ViewGroup menus = (ViewGroup) part.findViewById(R.id.lin_menu);
        menus.getChildAt(1).findViewById(R.id.toggle_check).performClick();
        part.findViewById(R.id.button_accept).performClick();
        assertEquals(app.getString(R.string.message_waiting_for_reorder), started(InfoActivity.class).getStringExtra("EXTRA_MESSAGE"));
        Order o1 = serverOrder("o1");
        assertEquals(5, o1.getOrderStatus());
        assertTrue(o1.getPreorder().getMenus().get(0).getAvailable());
        assertFalse(o1.getPreorder().getMenus().get(1).getAvailable());

        // Back on the Order tab the partly accepted order (status 5) leaves New Order; offline the
        // cached rows still show.
        MainActivity back = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) back.findViewById(R.id.group_list_order);
        pump(() -> children(list, 1).contains("Siti Rahma"));
        assertEquals(Arrays.asList(), children(list, 0));
        server.stop();
        ShadowToast.reset();
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        pump(() -> ShadowToast.getLatestToast() != null);
        assertTrue(children((ExpandableListView) offline.findViewById(R.id.group_list_order), 1).contains("Siti Rahma"));
    }

    @Test
    public void declineNeedsAReason() throws Exception {
        OrderDetailActivity detail = openWaiting("o1");
        detail.findViewById(R.id.button_decline).performClick();
        DeclineActivity decline = Robolectric.buildActivity(DeclineActivity.class, started(DeclineActivity.class)).setup().get();
        EditText reason = (EditText) decline.findViewById(R.id.inp_reason);

        decline.findViewById(R.id.button_decline).performClick();
        assertEquals("Please enter a reason", reason.getError().toString());
        assertEquals(0, serverOrder("o1").getOrderStatus());

        reason.setText("Bahan habis");
        decline.findViewById(R.id.button_decline).performClick();
        assertEquals(app.getString(R.string.decline_message_done), started(InfoActivity.class).getStringExtra("EXTRA_MESSAGE"));
        Order o1 = serverOrder("o1");
        assertEquals(2, o1.getOrderStatus());
        assertEquals("Bahan habis", o1.getReason());
    }

    @Test
    public void forgotPasswordFromLogin() throws Exception {
        PrefUtil.logout(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnForgotPassword).performClick();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, started(ForgotPasswordActivity.class)).setup().get();
        EditText email = (EditText) forgot.findViewById(R.id.inp_email);

        forgot.findViewById(R.id.button_send).performClick();
        assertEquals("Email is required", email.getError().toString());

        email.setText("nobody@example.com");
        forgot.findViewById(R.id.button_send).performClick();
        assertEquals("Email not found", dialog(R.string.alert).getContentView().getText().toString());

        email.setText("manager@resto-satu.example");
        forgot.findViewById(R.id.button_send).performClick();
        MaterialDialog done = dialog(R.string.forgot_title);
        assertEquals(app.getString(R.string.forgot_message_sent), done.getContentView().getText().toString());
        done.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void logoutFromSettingClearsSessionAndCache() throws Exception {
        app.registerWithNotificationHubs();
        pump(() -> PrefUtil.getString(app, "GCM_REGID") != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pump(() -> dao().getOrderHistoryDao().count() > 0);

        main.findViewById(R.id.lin_tab_setting).performClick();
        main.findViewById(R.id.relLogout).performClick();
        dialog(R.string.alert_title_confirm_logout).getActionButton(DialogAction.POSITIVE).performClick();
        started(LoginActivity.class);
        assertNull(PrefUtil.getAccessToken(app));
        assertNull(PrefUtil.getString(app, "GCM_REGID"));
        assertFalse(app.getSharedPreferences("hub_standin_YOUR_HUB_NAME", 0).contains("tags"));
        assertEquals(0, dao().getOrderHistoryDao().count());
    }

    @Test
    public void hubFailuresStopAfterThreeAttempts() throws Exception {
        AtomicInteger registers = new AtomicInteger();
        AtomicInteger unregisters = new AtomicInteger();
        Field hub = FManagerApp.class.getDeclaredField("hub");
        hub.setAccessible(true);
        hub.set(app, new NotificationHub("YOUR_HUB_NAME", "", app) {
            @Override
            public String register(String pnsHandle, String... tags) throws Exception {
                registers.incrementAndGet();
                throw new Exception("hub down");
            }

            @Override
            public void unregister() throws Exception {
                unregisters.incrementAndGet();
                throw new Exception("hub down");
            }
        });
        app.registerWithNotificationHubs();
        pump(() -> registers.get() >= 3);
        Thread.sleep(300);
        assertEquals(3, registers.get());

        AtomicInteger failed = new AtomicInteger();
        app.unregisterNotificationHub(new SimpleListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {
                failed.incrementAndGet();
            }
        });
        pump(() -> failed.get() == 1);
        assertEquals(3, unregisters.get());
    }

    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        AccessToken expired = new Gson().fromJson("{\"access_token\":\"expired\",\"body\":{\"username\":\"manager\",\"isManager\":true,\"resto\":\"r1\"}}", AccessToken.class);
        PrefUtil.saveAccessToken(app, expired);
        dao().getOrderHistoryDao().insert(new OrderHistory("cached"));
        Robolectric.buildActivity(MainActivity.class).setup();

        dialog(R.string.alert_invalid_access).getActionButton(DialogAction.POSITIVE).performClick();
        started(LoginActivity.class);
        assertNull(PrefUtil.getAccessToken(app));
        assertEquals(0, dao().getOrderHistoryDao().count());
    }

    @Test
    public void pushPostsNotificationOpeningTheOrderAndReloadsHistory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle push = new Bundle();
        push.putString(NotificationCons.NOTIF_ID, "o1");
        push.putString(NotificationCons.NOTIF_TITLE, "Pesanan baru");
        push.putString(NotificationCons.NOTIF_TEXT, "Andi Wijaya, 4 orang");
        push.putString(NotificationCons.NOTIF_TYPE, "new_order");
        new BelreroNotificationHandler().onReceive(app, push);
        Notification posted = shadowOf(notifications).getNotification(BelreroNotificationHandler.NOTIFICATION_ID);
        assertEquals("Pesanan baru", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("o1", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("EXTRA_ORDER_ID"));
        // The History tab's receiver reloads it by restarting MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        started(MainActivity.class);
        assertNull(shadowOf(app).getNextStartedActivity());

        // A push without a type is notified as a new order.
        notifications.cancelAll();
        push.remove(NotificationCons.NOTIF_TYPE);
        new BelreroNotificationHandler().onReceive(app, push);
        assertEquals(1, shadowOf(notifications).size());

        notifications.cancelAll();
        push.putString("from", "google.com/iid");
        new BelreroNotificationHandler().onReceive(app, push);
        push.remove("from");
        PrefUtil.logout(app);
        new BelreroNotificationHandler().onReceive(app, push);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void newerManagerVersionPromptsUpdate() throws Exception {
        // The seeded manager version is the installed 1.0.0: no prompt.
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        pump(() -> groups((ExpandableListView) same.findViewById(R.id.group_list_order)).size() == 2);
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse(shown instanceof MaterialDialog && shown.isShowing()
                && app.getString(R.string.new_update).equals(((MaterialDialog) shown).getTitleView().getText().toString()));

        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seed())), StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonObject("appVersion").addProperty("manager", "1.1.0");
        File newer = File.createTempFile("belrero-newer", ".json");
        newer.deleteOnExit();
        Files.write(newer.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        startServer(newer.getPath());
        Robolectric.buildActivity(MainActivity.class).setup();
        MaterialDialog prompt = dialog(R.string.new_update);
        assertEquals("Version 1.1.0 is available on Playstore", prompt.getContentView().getText().toString());
        assertFalse(shadowOf(prompt).isCancelable());
    }
}
