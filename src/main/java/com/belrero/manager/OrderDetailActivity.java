/*
 * Shows one order to a manager, loaded by id from the REST API, and lets them accept it in full or
 * in part, or go on to decline it. onCreate reads the id from the launch intent, getDetailOrder
 * loads the order off the main thread, and showData fills in the status, customer, schedule, item
 * rows and totals. For fleet delivery orders that have a reference id, getDriverFleet then fetches
 * and shows the courier. The row builders, the toggle listener's countTotal and displayTotal share
 * the order, running totals and checked-item count through fields. acceptOrder sends back the
 * availability flags set by the toggles, together with an action code.
 */
package com.belrero.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrero.manager.model.PostFleet;
import com.belrero.manager.model.requestbody.OrderBody;
import com.belrero.manager.model.response.ApiResponse;
import com.belrero.manager.model.response.Menu;
import com.belrero.manager.model.response.Order;
import com.belrero.manager.model.response.OrderFleet;
import com.belrero.manager.receiver.BelreroNotificationHandler;
import com.belrero.manager.utils.BelreroDateUtil;
import com.belrero.manager.utils.FormatterUtil;
import com.belrero.manager.utils.NetworkUtil;
import com.belrero.manager.utils.PrefUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Extends BaseActivity, which supplies restClient, mActivity, bind, the toolbar id and the
 * progress and alert dialogs used here.
 */
public class OrderDetailActivity extends BaseActivity {
    private static final String TAG = OrderDetailActivity.class.getSimpleName();
    /**
     * Extra key written by getStartIntent and read back in onCreate to get the order id.
     */
    private static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";

    @BindView(R.id.text_username)
    TextView mTextUsername;
    @BindView(R.id.text_order_status)
    TextView mTextOrderStatus;
    @BindView(R.id.text_phone)
    TextView mTextPhone;
    @BindView(R.id.tv_resto_name)
    TextView tvRestoName;
    @BindView(R.id.text_info)
    TextView mTextInfo;
    @BindView(R.id.button_accept)
    Button buttonAccept;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.scroll_container)
    ScrollView mScrollContainer;
    @BindView(R.id.lin_menu)
    LinearLayout mLinMenu;
    @BindView(R.id.lin_new_order)
    LinearLayout mLinNewOrder;
    @BindView(R.id.button_cancel)
    Button mButtonCancel;
    @BindView(R.id.lin_process_order)
    LinearLayout mLinProccessOrder;
    @BindView(R.id.text_retry)
    TextView mTextRetry;

    @BindView(R.id.text_subtotal_value)
    TextView mTextSubtotalValue;
    @BindView(R.id.text_tax_value)
    TextView mTextTaxValue;
    @BindView(R.id.text_convenience_charge_value)
    TextView mTextConvenienceChargeValue;
    @BindView(R.id.text_total_value)
    TextView mTextTotalValue;
    @BindView(R.id.tv_share_code)
    TextView mTvShareCodeView;

    @BindView(R.id.text_driver_status)
    TextView textDriverStatus;

    @BindView(R.id.text_pin)
    TextView textPin;

    @BindView(R.id.text_driver_name)
    TextView textDriverName;

    @BindView(R.id.lin_driver)
    LinearLayout linDriver;

    @BindView(R.id.lin_pin)
    LinearLayout linPin;

    @BindView(R.id.img_driver)
    CircleImageView img_driver;

    /**
     * Number of item rows currently checked on a waiting order. inflateMenu starts it at the row
     * count, each toggle moves it by one, and at zero the accept button is hidden.
     */
    private int countMenu = 0;
    /**
     * Running money totals shared by inflateMenu, inflateMenuHistory, countTotal and displayTotal.
     * displayTotal always renders the current field values, so each builder sets these fields
     * before calling it.
     */
    double subTotal = 0;
    double tax = 0;
    /**
     * Tax amount copied from the order's price block while item rows are built.
     */
    double countTax = 0;
    double total = 0;
    double disc = 0;
    double bank_charge = 0;
    double convenience_charge = 0;
    /**
     * Scratch value: the clamped price of the item most recently processed.
     */
    double menuPriceFinal;
    String mOrderId, mRefId;
    /**
     * Set when the detail request succeeds. showData and everything it calls read the order from
     * here.
     */
    Order mOrder;
    /**
     * Courier data from the fleet hub, set only by getDriverFleet.
     */
    OrderFleet mOrderFleet;

    /**
     * Builds the only intent shape onCreate understands: this activity plus the order id as a
     * string extra.
     */
    public static Intent getStartIntent(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        return intent;
    }

    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Views must be bound after setContentView so the lookups find them. setToolbar also looks
        // its views up by id, so it must run after the layout is set.
        ButterKnife.bind(this);
        bind();
        setToolbar(true);

        // Without a stored access token, the login screen is started and no order request is made,
        // because every API call below needs that token.
        if (PrefUtil.getAccessToken(mActivity) == null) {
            startActivity(LoginActivity.getStartIntent(mActivity));
        } else {
            // The id is kept in mOrderId so that retry, accept, decline and the PATCH call reuse
            // it.
            mOrderId = getIntent().getExtras().getString(EXTRA_ORDER_ID);
            getDetailOrder(mOrderId);
            // Removes the order notification from the tray once its detail screen is open.
            clearNotif(BelreroNotificationHandler.NOTIFICATION_ID);
        }

    }

    /**
     * Cancels the posted notification with the given id through the system NotificationManager.
     */
    public void clearNotif(int notifId) {
        NotificationManager nMgr = (NotificationManager)getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notifId);
    }

    private void getDetailOrder(String orderId) {
        // The spinner stays visible until either callback below hides it.
        mProgressBar.setVisibility(View.VISIBLE);

        Observable<ApiResponse<Order>> orderObservable = restClient.getApiService()
                .getOrder(orderId,
                        PrefUtil.getAccessToken(mActivity).getAccessToken());

        // The request runs on a new thread and both callbacks run on the main thread, because they
        // change views.
        orderObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mProgressBar.setVisibility(View.GONE);
                    mScrollContainer.setVisibility(View.VISIBLE);
                    mTextRetry.setVisibility(View.GONE);
                    // showData must run before the fleet check, since it fills the rows and totals
                    // the courier lookup adds to.
                    mOrder = response.getData();
                    showData();

                    // The courier lookup runs only for a delivery whose vendor string is exactly
                    // "fleet" and which has a reference id. A "grab" delivery, or a fleet one with
                    // a null ref id, keeps the driver data shown by showData. Delivery orders are
                    // expected to carry delivery data with a vendor, because it is read here
                    // without a null check.
                    if (mOrder.isDelivery() && mOrder.getDeliverData().getVendor().equals("fleet")) {
                        if (mOrder.getDeliverData().getRefId() != null) {
                            getDriverFleet();
                        }
                    }
                }, throwable -> {
                    // On failure, the content is hidden and the retry text is shown. Tapping it
                    // calls retry, which repeats this request.
                    mProgressBar.setVisibility(View.GONE);
                    mTextRetry.setVisibility(View.VISIBLE);
                    mScrollContainer.setVisibility(View.GONE);
                    ThrowableExtension.printStackTrace(throwable);
                });
    }

    /**
     * Fills the whole screen from mOrder. It also resets and rebuilds the item rows, so calling it
     * again, as after a retry, does not duplicate them.
     */
    private void showData() {
        // Maps status codes to label, colour and icon. Codes 4 and 12 also reveal the processing
        // panel. Code 0, and any code not listed, leaves mLinNewOrder as the layout set it, while
        // every other listed code hides it.
        switch (mOrder.getOrderStatus()) {
            case 0:
                mTextOrderStatus.setText(R.string.order_status_waiting);
                mTextOrderStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.text_orange));
                mTextOrderStatus.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.ic_belrero_manager_status_proccess), null, null, null);
                break;
            case 1:
                mTextOrderStatus.setText(R.string.order_status_complete);
                mTextOrderStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.primary_text));
                mTextOrderStatus.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.black_dot), null, null, null);
                mLinNewOrder.setVisibility(View.GONE);
                break;
            case 2:
                mTextOrderStatus.setText(R.string.order_status_declined);
                mTextOrderStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                mTextOrderStatus.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.red_dot), null, null, null);
                mLinNewOrder.setVisibility(View.GONE);
                break;
            case 3:
                mTextOrderStatus.setText(R.string.order_status_canceled);
                mTextOrderStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                mTextOrderStatus.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.red_dot), null, null, null);
                mLinNewOrder.setVisibility(View.GONE);
                break;
            case 4:
                mTextOrderStatus.setText(R.string.order_status_preparing);
                mTextOrderStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.accent));
                mTextOrderStatus.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.ic_belrero_manager_status_done), null, null, null);
                mLinNewOrder.setVisibility(View.GONE);
                mLinProccessOrder.setVisibility(View.VISIBLE);
                break;
            case 5:
                mTextOrderStatus.setText(R.string.order_status_reoder);
                mTextOrderStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.accent));
                mTextOrderStatus.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.blue_dot), null, null, null);
                mLinNewOrder.setVisibility(View.GONE);
                break;
            case 12:
                mTextOrderStatus.setText(R.string.order_status_delivery);
                mTextOrderStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.accent));
                mTextOrderStatus.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.ic_belrero_manager_status_done), null, null, null);
                mLinNewOrder.setVisibility(View.GONE);
                mLinProccessOrder.setVisibility(View.VISIBLE);
                break;
        }

        mTextUsername.setText(mOrder.getUser().getFullname());
        mTvShareCodeView.setText(mOrder.getCode());
        tvRestoName.setText(mOrder.getResto().getName());

        // Normalises local phone numbers to the +62 form. For example, "0812345" becomes
        // "+62812345", "812345" becomes "+62812345" and "62812345" becomes "+62812345". Other
        // prefixes, and empty or null values, are shown unchanged.
        String phone = mOrder.getUser().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            if (phone.startsWith("62")) {
                phone = "+" + phone;
            } else if (phone.startsWith("0")) {
                phone = phone.replaceFirst("0", "+62");
            } else if (phone.startsWith("8")) {
                phone = "+62" + phone;
            }
        }
        mTextPhone.setText(phone);

        mTextPhone.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        mTextPhone.setLinksClickable(true);
        mTextPhone.setMovementMethod(LinkMovementMethod.getInstance());

        String info;
        // A positive head count marks a table booking, shown with time, date and party size.
        // Otherwise a delivery gets a vendor-specific text ("grab" or any other vendor), and the
        // rest are treated as take-away, shown with time and date.
        if (mOrder.getNumOfPeople() != null && mOrder.getNumOfPeople() > 0) {
            info = String
                    .format(getString(R.string.info_order_detail),
                            BelreroDateUtil.getHourAndMinute(mOrder.getVisitDate()),
                            BelreroDateUtil.getCompleteDate(mOrder.getVisitDate()),
                            mOrder.getNumOfPeople());
        } else {
            if (mOrder.isDelivery()) {
                if (mOrder.getDeliverData().getVendor().equals("grab")) {
                    info = String
                            .format(getString(R.string.info_order_detail_delivery_grab),
                                    BelreroDateUtil.getCompleteDate(mOrder.getVisitDate()));
                } else {
                    info = String
                            .format(getString(R.string.info_order_detail_delivery_fleet),
                                    BelreroDateUtil.getCompleteDate(mOrder.getVisitDate()));
                }

            } else {
                info = String
                        .format(getString(R.string.info_order_detail_take_away),
                                BelreroDateUtil.getHourAndMinute(mOrder.getVisitDate()),
                                BelreroDateUtil.getCompleteDate(mOrder.getVisitDate()));
            }
        }
        mTextInfo.setText(info);

        // Paid orders cannot be cancelled from here, so the cancel button is hidden.
        if (mOrder.getPaymentStatus()) {
            mButtonCancel.setVisibility(View.GONE);
        }

        // Renders whatever the total fields hold at this point: zeros on first load, or the
        // previous values on a retry. The row builders below overwrite them.
        displayTotal();

        // Waiting orders get editable item toggles. All other statuses get a read-only list that
        // shows only the available items. A reload (Retry) starts again from no rows and a zero
        // subtotal.
        mLinMenu.removeAllViews();
        subTotal = 0;
        if (mOrder.getOrderStatus() == 0) {
            inflateMenu();
        } else {
            inflateMenuHistory();
        }

        // The driver section appears only when the order has delivery data with a vendor.
        // Otherwise the driver row is hidden.
        if (mOrder.getDeliverData() != null && mOrder.getDeliverData().getVendor() != null) {
            // A driver name in the delivery data shows the driver row with a fixed courier label.
            // The fleet lookup later replaces that label and name for fleet orders.
            if (mOrder.getDeliverData().getDriverName() != null) {
                textDriverName.setText(mOrder.getDeliverData().getDriverName().toString());
                linDriver.setVisibility(View.VISIBLE);
                textDriverStatus.setText("GrabExpress");
            }

            // With no "others" block the pin is cleared. With one, the pin text is set only if a
            // pin is present, so a missing pin keeps the previous text.
            if (mOrder.getDeliverData().getOthers() != null) {
                if (mOrder.getDeliverData().getOthers().getPickupPin() != null) {
                    textPin.setText(mOrder.getDeliverData().getOthers().getPickupPin().toString());

                }
            } else {
                textPin.setText("");
            }

            // A driver picture is loaded through Picasso with the round placeholder. Without a
            // picture URL the placeholder itself is shown.
            if (mOrder.getDeliverData().getOthers() != null) {
                if (mOrder.getDeliverData().getOthers().getPictureUrl() != null) {
                    Picasso.with(this)
                            .load(mOrder.getDeliverData().getOthers().getPictureUrl().toString())
                            .placeholder(R.drawable.round_blue).into(img_driver);
                } else {
                    img_driver.setImageResource(R.drawable.round_blue);
                }
            }
        } else {
            linDriver.setVisibility(View.GONE);
        }


    }

    /**
     * Builds read-only rows for orders that are no longer waiting. Only available items get a row
     * and count toward the subtotal.
     */
    private void inflateMenuHistory() {
        // An order with no items hides the whole item container instead of showing an empty list.
        if (mOrder.getPreorder().getMenus().size() <= 0) {
            mLinMenu.setVisibility(View.GONE);
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < mOrder.getPreorder().getMenus().size(); i++) {
                if (mOrder.getPreorder().getMenus().get(i).getAvailable()) {
                    View view = inflater.inflate(R.layout.list_item_menu_history, mLinMenu, false);

                    TextView tvName = ButterKnife.findById(view, R.id.text_menu_name);
                    TextView tvQty = ButterKnife.findById(view, R.id.text_menu_qty);
                    TextView tvDesc = ButterKnife.findById(view, R.id.text_menu_desc);
                    TextView tvNote = ButterKnife.findById(view, R.id.text_note);
                    final Menu menu = mOrder.getPreorder().getMenus().get(i);

                    // Both branches of this expression yield the order's tax amount.
                    countTax = (mOrder.getPrice().getTax() == 0) ? 0 :
                            mOrder.getPrice().getTax();
                    // Line price is quantity times unit price, minus the discount truncated to an
                    // int, and never below zero. For example, 2 × 15000 − 5000 gives 25000, while
                    // 1 × 10000 with a 12000 discount gives 0.
                    menuPriceFinal = ((menu.getAmount() * menu.getPrice()) - (menu.getDiscountPrice().intValue())) < 0 ? 0 : (menu.getAmount() * menu.getPrice()) - (menu.getDiscountPrice().intValue());
                    tvQty.setText(String.valueOf(menu.getAmount()));

                    // History totals are summed only over available items, so unavailable items
                    // add nothing. The sum accumulates on the field, which showData zeroes before
                    // the loop.
                    subTotal += menuPriceFinal;
                    // While the running subtotal is still zero, the other totals are zeroed but
                    // not rendered.
                    if (subTotal == 0) {
                        tax = 0;
                        total = 0;
                        convenience_charge = 0;
                        bank_charge = 0;
                    } else {
                        // Discount of this item, stored on the shared field.
                        disc = menu.getDiscountPrice().intValue();
                        tax = (countTax == 0) ? 0 : countTax;
                        convenience_charge = mOrder.getPrice().getConvenience();
                        // The bank charge is truncated to a whole number.
                        bank_charge = (int) mOrder.getPrice().getBankCharge();
                        // The total is the running subtotal plus the order's flat tax amount. For
                        // example, a subtotal of 25000 with tax 2500 shows 27500. displayTotal
                        // runs after every available item, so the screen ends with the full sum.
                        total = subTotal + tax;
                        displayTotal();
                    }


                    tvName.setText(menu.getName());

                    if (!TextUtils.isEmpty(menu.getDescription())) {
                        tvDesc.setText(menu.getDescription());
                    }
                    if (!TextUtils.isEmpty(menu.getNote())) {
                        tvNote.setText(menu.getNote());
                    }
                    mLinMenu.addView(view);
                }
            }

        }

    }

    /**
     * Builds editable rows for a waiting order. Each row has a toggle that marks the item
     * available or not, and those flags go back in acceptOrder.
     */
    private void inflateMenu() {
        if (mOrder.getPreorder().getMenus().size() <= 0) {
            mLinMenu.setVisibility(View.GONE);
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Every toggle starts checked, so the checked count starts at the number of items.
            countMenu = mOrder.getPreorder().getMenus().size();
            for (int i = 0; i < mOrder.getPreorder().getMenus().size(); i++) {
                View view = inflater.inflate(R.layout.list_item_menu_order, mLinMenu, false);

                TextView tvName = ButterKnife.findById(view, R.id.text_menu_name);
                TextView tvPrice = ButterKnife.findById(view, R.id.text_menu_price);
                TextView tvDesc = ButterKnife.findById(view, R.id.text_menu_desc);
                TextView tvAmount = ButterKnife.findById(view, R.id.text_menu_amount);
                ToggleButton toggleCheck = ButterKnife.findById(view, R.id.toggle_check);
                TextView tvNote = ButterKnife.findById(view, R.id.text_note);
                final Menu menu = mOrder.getPreorder().getMenus().get(i);

                countTax = mOrder.getPrice().getTax();
                // The row shows the same clamped line price as the history list, formatted in IDR.
                menuPriceFinal = ((menu.getAmount() * menu.getPrice()) - (menu.getDiscountPrice().intValue())) < 0 ? 0 : (menu.getAmount() * menu.getPrice()) - (menu.getDiscountPrice().intValue());
                String menuPrice = FormatterUtil.convertToIDRFormat(menuPriceFinal);
                tvPrice.setText(menuPrice);
                // Unlike the history list, the subtotal here is taken from the order's own price
                // block rather than summed from rows. Every iteration sets the same value.
                subTotal = mOrder.getPrice().getSubtotal();
                if (subTotal == 0) {
                    tax = 0;
                    total = 0;
                    convenience_charge = 0;
                    bank_charge = 0;
                } else {
                    tax = countTax;
                    convenience_charge = mOrder.getPrice().getConvenience();
                    bank_charge = (int) mOrder.getPrice().getBankCharge();
                    // The total is the subtotal truncated to an int plus the tax. For example, a
                    // subtotal of 125000.75 with tax 12500 gives 137500.
                    total = (int) mOrder.getPrice().getSubtotal() + mOrder.getPrice().getTax();
                    displayTotal();
                }

                tvName.setText(menu.getName());

                if (!TextUtils.isEmpty(menu.getDescription())) {
                    tvDesc.setText(menu.getDescription());
                }
                if (!TextUtils.isEmpty(menu.getNote())) {
                    tvNote.setText(menu.getNote());
                }
                tvAmount.setText(String.valueOf(menu.getAmount()));
                // Rows start checked, matching the available flag set below. For delivery orders
                // the toggle is disabled, so those orders are accepted with every item.
                toggleCheck.setChecked(true);
                toggleCheck.setEnabled(!mOrder.isDelivery());

                //make all the menu available
                mOrder.getPreorder().getMenus().get(i).setAvailable(true);

                // The loop index is copied into a final local so the listener lambda can capture
                // it.
                final int finalI = i;
                // Each change updates the item's flag in mOrder, recomputes the totals in
                // countTotal and adjusts the checked count. These are the flags acceptOrder later
                // counts and sends.
                toggleCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    mOrder.getPreorder().getMenus().get(finalI).setAvailable(isChecked);

                    countTotal(isChecked, menu);
                    if (!isChecked)
                        countMenu--;
                    else
                        countMenu++;

                    // With no item checked there is nothing to accept, so the accept button
                    // disappears until an item is rechecked.
                    if (countMenu == 0)
                        buttonAccept.setVisibility(View.GONE);
                    else
                        buttonAccept.setVisibility(View.VISIBLE);
                });
                mLinMenu.addView(view);

            }
        }

    }

    /**
     * Recomputes all totals when one toggle changes, starting from the current subTotal. It adds
     * the item's clamped line price when the item is checked and subtracts it when unchecked.
     */
    private void countTotal(Boolean isChecked, Menu menu) {
        menuPriceFinal = isChecked ? (menu.getAmount() * menu.getPrice()) - (menu.getDiscountPrice().intValue()) : (menu.getAmount() * menu.getPrice() - (menu.getDiscountPrice().intValue()));
        // A negative line price, where the discount exceeds the price, counts as zero, so a toggle
        // never moves the subtotal the wrong way.
        menuPriceFinal = (menuPriceFinal < 0) ? 0 : menuPriceFinal;

        subTotal = isChecked ? subTotal + menuPriceFinal : subTotal - menuPriceFinal;
        if (subTotal == 0) {
            tax = 0;
            total = 0;
            convenience_charge = 0;
            bank_charge = 0;
        } else {
            // When the subtotal is not zero, tax is 5% of the subtotal, the total is subtotal plus
            // tax, convenience is a flat 20000, and the bank charge is 5% of the subtotal, tax and
            // convenience combined. For example, 100000 minus an unchecked 30000 leaves 70000,
            // giving tax 3500, total 73500 and bank charge (70000 + 3500 + 20000) × 5/100 = 4675.
            tax = Math.abs(subTotal) == 0 ? 0 : subTotal * 5 / 100;
            total = subTotal + tax;
            convenience_charge = 20000;
            bank_charge = (subTotal + tax + convenience_charge) * 5 / 100;
        }

        displayTotal();
    }

    private void displayTotal() {
        String subTotalValue = String.format(Locale.GERMAN, "%1$,.2f", subTotal).replace(',', '.');
        String taxValue = String.format(Locale.GERMAN, "%1$,.2f", tax).replace(',', '.');
        String convenienceChargeValue = String.format(Locale.GERMAN, "%1$,.2f", convenience_charge).replace(',', '.');
        String totalValue = String.format(Locale.GERMAN, "%1$,.2f", total).replace(',', '.');

        mTextSubtotalValue.setText(subTotalValue);
        mTextTaxValue.setText(taxValue);
        mTextConvenienceChargeValue.setText(convenienceChargeValue);
        mTextTotalValue.setText(totalValue);
    }

    @OnClick(R.id.button_accept)
    public void acceptOrder() {
        // The blocking dialog is shown only while the page spinner is visible.
        if (mProgressBar != null && mProgressBar.isShown()) {
            showProgressDialog(R.string.msg_please_wait);
        }

        OrderBody orderBody = new OrderBody();
        List<Menu> listMenu = new ArrayList<>();
        int availableCount = 0;
        // Counts the items left checked. A toggle that is unchecked lowers this count below the
        // item total.
        for (Menu menu : mOrder.getPreorder().getMenus()) {
            if (menu.getAvailable()) availableCount++;
            listMenu.add(menu);
        }
        // The PATCH body carries the order's own menu list. On a waiting order every item starts
        // available, and each toggle has changed its flag since.
        orderBody.setPreorder(mOrder.getPreorder().getMenus());
        // Action 1 is sent for a full acceptance of an order paid with "free", 4 for any other
        // full acceptance, and 5 for a partial one. The loop counts the menus left checked, so an
        // unchecked item makes the acceptance partial.
        if (availableCount == mOrder.getPreorder().getMenus().size() && mOrder.getPaymentWith().equals("free")) {
            orderBody.setAction(1);
        } else if (availableCount == mOrder.getPreorder().getMenus().size()) {
            orderBody.setAction(4);
        } else {
            orderBody.setAction(5);
        }

        // Sends the decision for this order id with the stored token. The callbacks run on the
        // main thread.
        Observable<ApiResponse<Order>> patchOrderObservable = restClient.getApiService()
                .patchOrder(mOrderId,
                        PrefUtil.getAccessToken(mActivity).getAccessToken(),
                        orderBody);

        patchOrderObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dismissProgressDialog();
                    String message;
                    // A full acceptance opens an info screen. For a table booking or take-away the
                    // message includes the visit time, and a delivery gets its own message. A
                    // partial acceptance instead shows the message that the order is waiting for a
                    // reorder.
                    if (orderBody.getAction() == 1 || orderBody.getAction() == 4) {
                        if (mOrder.getNumOfPeople() != null && mOrder.getNumOfPeople() > 0) {
                            message = String
                                    .format(getString(R.string.accept_info),
                                            BelreroDateUtil.getHourAndMinute(mOrder.getVisitDate()));
                        } else if (mOrder.isDelivery()) {
                            message = String
                                    .format(getString(R.string.accept_info_delivery));
                        } else {
                            message = String
                                    .format(getString(R.string.accept_info),
                                            BelreroDateUtil.getHourAndMinute(mOrder.getVisitDate()));
                        }


                        startActivity(InfoActivity.getStartIntent(mActivity, message,
                                R.mipmap.img_belrero_manager_make_sure));
                    } else if (orderBody.getAction() == 5) {

                        startActivity(InfoActivity.getStartIntent(mActivity, getString(R.string.message_waiting_for_reorder),
                                R.mipmap.img_belrero_manager_cancel_decline));
                    } else {
                        throw new IllegalStateException("Order body action invalid , should be waiting or reorder");
                    }
                }, throwable -> {
                    // NetworkUtil reports an expired session as the string "401", which opens the
                    // unauthorized dialog. Any other text is shown in a plain alert.
                    dismissProgressDialog();
                    String message = NetworkUtil.generateErrorMessage(mActivity, throwable);
                    if (message.equals("401")) {
                        showUnauthorizedAlertDialog();
                    } else {
                        showAlertDialog(R.string.alert, message);
                    }
                });

    }

    /**
     * Declining happens on its own screen, which receives the order id and opens with a fade
     * transition.
     */
    @OnClick(R.id.button_decline)
    public void declineOrder() {
        startActivity(DeclineActivity.getStartIntent(mActivity, mOrderId));
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    @OnClick(R.id.button_cancel)
    public void cancelOrder() {

    }

    /**
     * Reloads the order after a failed request. showData clears the old rows and subtotal, so the
     * reload starts fresh.
     */
    @OnClick(R.id.text_retry)
    void retry() {
        getDetailOrder(mOrderId);
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.order_detail;
    }

    /**
     * Asks the fleet hub for the courier of this order. The request carries an action name, the
     * delivery reference id turned into a string by concatenation with "", and the restaurant id.
     */
    private void getDriverFleet() {
        mProgressBar.setVisibility(View.VISIBLE);
        PostFleet postFleet = new PostFleet("getOrderDetail", "" + mOrder.getDeliverData().getRefId(), mOrder.getResto().getId());
        Observable<ApiResponse<OrderFleet>> orderObservable = restClient.getApiService()
                .postFleetHub(
                        PrefUtil.getAccessToken(mActivity).getAccessToken(), postFleet);

        orderObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Success makes the content and spinner state match a loaded page, even if a
                    // failure handler had hidden them.
                    mProgressBar.setVisibility(View.GONE);
                    mScrollContainer.setVisibility(View.VISIBLE);
                    mTextRetry.setVisibility(View.GONE);
                    mOrderFleet = response.getData();
                    // For fleet deliveries the pickup-pin row is hidden. When the hub returns a
                    // driver, the driver row shows the fleet label, the first and last name joined
                    // by a space, and the thumbnail loaded over the round placeholder.
                    if (mOrder.getDeliverData().getVendor().equals("fleet")) {
                        linPin.setVisibility(View.GONE);


                        if (mOrderFleet != null && mOrderFleet.getDriver() != null) {
                            linDriver.setVisibility(View.VISIBLE);
                            textDriverStatus.setText("Fleet Courier");
                            textDriverName.setText(mOrderFleet.getDriver().getFirstname() + " " + mOrderFleet.getDriver().getLastname());
                            String path = (String) mOrderFleet.getDriver().getThumbnail();

                            Picasso.with(this)
                                    .load(path)
                                    .placeholder(R.drawable.round_blue).into(img_driver);
                        }
                    }


                }, throwable -> {
                    // A fleet lookup failure hides the whole detail, not only the driver row, and
                    // shows retry. Retry reloads the order and then repeats this lookup.
                    mProgressBar.setVisibility(View.GONE);
                    mTextRetry.setVisibility(View.VISIBLE);
                    mScrollContainer.setVisibility(View.GONE);
                    ThrowableExtension.printStackTrace(throwable);
                });
    }

    /**
     * Uses the layout's toolbar as the action bar and writes the title into a separate title view.
     * It adds a back arrow only when asked.
     */
    @Override
    protected void setToolbar(boolean haveArrow, boolean layoutSqeezed) {
        Toolbar toolbar = ButterKnife.findById(this, getToolbarId());
        TextView tvToolbarTitle = ButterKnife.findById(this, R.id.tvToolbarTitle);
        setSupportActionBar(toolbar);
        tvToolbarTitle.setText(getToolbarTitle());
        // The default action-bar title is cleared so that only the custom title view shows text.
        setTitle("");

        if (haveArrow) {
            toolbar.setNavigationIcon(R.mipmap.ic_belrero_manager_navigation_arrow_back);
            // The arrow behaves exactly like the system back button.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
