/*
 * Connects OrderDetailActivity to its layout. The constructor finds twenty-four views and stores
 * them on the activity: the customer header, the status and action containers, the price lines and
 * the driver block. It attaches four debounced click handlers that call acceptOrder, cancelOrder,
 * retry and declineOrder. unbind sets the same twenty-four fields to null and removes the four
 * listeners. A second call throws because target is already null.
 */
package com.belrero.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;
import com.belrero.manager.R;

/**
 * Binds the order detail views and its accept, decline, cancel and retry clicks.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind. A null value means the bindings were
   * already cleared.
   */
  private OrderDetailActivity target;

  /**
   * One reference per clickable view, so unbind can remove each listener without reading the
   * target's fields.
   */
  private View view_button_accept;
  private View view_button_cancel;
  private View view_text_retry;
  /**
   * The decline button has no matching field on the target, so this reference is the only way
   * unbind can reach its listener.
   */
  private View view_button_decline;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Searches from the window's decor view, so this may only run once the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or has another class. The quoted text
    // names the field in the error. These first five views form the customer and order header.
    target.mTextUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
    target.mTextOrderStatus = Utils.findRequiredViewAsType(source, R.id.text_order_status, "field 'mTextOrderStatus'", TextView.class);
    target.mTextPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'mTextPhone'", TextView.class);
    target.tvRestoName = Utils.findRequiredViewAsType(source, R.id.tv_resto_name, "field 'tvRestoName'", TextView.class);
    target.mTextInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mTextInfo'", TextView.class);
    // The accept button is fetched once, stored as buttonAccept after castView checks that it is a
    // Button, and wired to acceptOrder through the same View.
    view = Utils.findRequiredView(source, R.id.button_accept, "field 'buttonAccept' and method 'acceptOrder'");
    target.buttonAccept = Utils.castView(view, R.id.button_accept, "field 'buttonAccept'", Button.class);
    view_button_accept = view;
    // The debouncing listener ignores a click that arrives before the previous one is handled, so
    // a double tap cannot call acceptOrder twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptOrder();
      }
    });
    // The progress bar, scroll container and the menu, new-order and process-order containers are
    // only stored here. The activity decides which of them to show.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mScrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'mScrollContainer'", ScrollView.class);
    target.mLinMenu = Utils.findRequiredViewAsType(source, R.id.lin_menu, "field 'mLinMenu'", LinearLayout.class);
    target.mLinNewOrder = Utils.findRequiredViewAsType(source, R.id.lin_new_order, "field 'mLinNewOrder'", LinearLayout.class);
    // The cancel button uses the same single-lookup pattern as accept: one View becomes
    // mButtonCancel, the stored reference and the source of cancelOrder calls.
    view = Utils.findRequiredView(source, R.id.button_cancel, "field 'mButtonCancel' and method 'cancelOrder'");
    target.mButtonCancel = Utils.castView(view, R.id.button_cancel, "field 'mButtonCancel'", Button.class);
    view_button_cancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOrder();
      }
    });
    target.mLinProccessOrder = Utils.findRequiredViewAsType(source, R.id.lin_process_order, "field 'mLinProccessOrder'", LinearLayout.class);
    // The retry control is a TextView, not a Button, but it follows the same pattern: it is stored
    // as mTextRetry and wired to retry.
    view = Utils.findRequiredView(source, R.id.text_retry, "field 'mTextRetry' and method 'retry'");
    target.mTextRetry = Utils.castView(view, R.id.text_retry, "field 'mTextRetry'", TextView.class);
    view_text_retry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    // Four price lines: subtotal, tax, convenience charge and total. They get no handlers.
    target.mTextSubtotalValue = Utils.findRequiredViewAsType(source, R.id.text_subtotal_value, "field 'mTextSubtotalValue'", TextView.class);
    target.mTextTaxValue = Utils.findRequiredViewAsType(source, R.id.text_tax_value, "field 'mTextTaxValue'", TextView.class);
    target.mTextConvenienceChargeValue = Utils.findRequiredViewAsType(source, R.id.text_convenience_charge_value, "field 'mTextConvenienceChargeValue'", TextView.class);
    target.mTextTotalValue = Utils.findRequiredViewAsType(source, R.id.text_total_value, "field 'mTextTotalValue'", TextView.class);
    // The share-code text and the driver block: status, pin, name, their two containers and the
    // circular driver photo.
    target.mTvShareCodeView = Utils.findRequiredViewAsType(source, R.id.tv_share_code, "field 'mTvShareCodeView'", TextView.class);
    target.textDriverStatus = Utils.findRequiredViewAsType(source, R.id.text_driver_status, "field 'textDriverStatus'", TextView.class);
    target.textPin = Utils.findRequiredViewAsType(source, R.id.text_pin, "field 'textPin'", TextView.class);
    target.textDriverName = Utils.findRequiredViewAsType(source, R.id.text_driver_name, "field 'textDriverName'", TextView.class);
    target.linDriver = Utils.findRequiredViewAsType(source, R.id.lin_driver, "field 'linDriver'", LinearLayout.class);
    target.linPin = Utils.findRequiredViewAsType(source, R.id.lin_pin, "field 'linPin'", LinearLayout.class);
    target.img_driver = Utils.findRequiredViewAsType(source, R.id.img_driver, "field 'img_driver'", CircleImageView.class);
    // findRequiredView without castView. The view is only wired to declineOrder and is never
    // stored on the target.
    view = Utils.findRequiredView(source, R.id.button_decline, "method 'declineOrder'");
    view_button_decline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.declineOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise run into null view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every one of the twenty-four fields assigned in the constructor is set back to null here, so
    // the activity does not keep its views after unbinding.
    target.mTextUsername = null;
    target.mTextOrderStatus = null;
    target.mTextPhone = null;
    target.tvRestoName = null;
    target.mTextInfo = null;
    target.buttonAccept = null;
    target.mProgressBar = null;
    target.mScrollContainer = null;
    target.mLinMenu = null;
    target.mLinNewOrder = null;
    target.mButtonCancel = null;
    target.mLinProccessOrder = null;
    target.mTextRetry = null;
    target.mTextSubtotalValue = null;
    target.mTextTaxValue = null;
    target.mTextConvenienceChargeValue = null;
    target.mTextTotalValue = null;
    target.mTvShareCodeView = null;
    target.textDriverStatus = null;
    target.textPin = null;
    target.textDriverName = null;
    target.linDriver = null;
    target.linPin = null;
    target.img_driver = null;

    // Listeners are removed through the stored references, because the target fields were just
    // cleared and declineOrder's button never had a field.
    view_button_accept.setOnClickListener(null);
    view_button_accept = null;
    view_button_cancel.setOnClickListener(null);
    view_button_cancel = null;
    view_text_retry.setOnClickListener(null);
    view_text_retry = null;
    view_button_decline.setOnClickListener(null);
    view_button_decline = null;
  }
}
