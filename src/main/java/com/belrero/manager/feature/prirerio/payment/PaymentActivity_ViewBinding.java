/*
 * Connects the views of a PaymentActivity layout to that activity's fields and routes taps on them
 * to its handler methods, following ButterKnife's Unbinder contract. The two-argument constructor
 * looks up each view by id under a root view, stores it in a target field or in a private
 * reference, and attaches a listener that forwards to a target method. unbind undoes this: it
 * clears the target fields, detaches every listener and drops the references. Construction must
 * come first, and unbind works once only, because a second call finds target already null and
 * throws.
 */
package com.belrero.manager.feature.prirerio.payment;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrero.manager.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it stays set until unbind, and null here means the bindings are
   * already cleared.
   */
  private PaymentActivity target;

  private View view_btn_pay;

  private View view_text_pay;

  private View view_img_preview;

  private View view_btn_ok;

  private View view_frame_1;

  private View view_frame_2;

  private View view_frame_3;

  private View view_frame_4;

  private View view_frame_5;

  private View view_frame_6;

  private View view_frame_7;

  private View view_frame_8;

  private View view_frame_9;

  private View view_frame_0;

  private View view_frame_000;

  private View view_frame_clear;

  private View view_frame_period;

  private View view_frame_backspace;

  private View view_frame_plus;

  private View view_frame_sub;

  private View view_frame_multiply;

  private View view_frame_div;

  private View view_frame_equal;

  private View view_img_pick_image;

  private View view_frame_percent;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found; it needs the content view already set, or the required lookups below fail.
   */
  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lint suppression covers the touch listener on text_pay, which handles raw touches without
   * calling performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType both looks up and casts the view; the quoted description goes
    // into the exception message when the id is missing or the type does not match, naming the
    // field.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textIdr = Utils.findRequiredViewAsType(source, R.id.text_idr, "field 'textIdr'", TextView.class);
    target.inpPay = Utils.findRequiredViewAsType(source, R.id.inp_pay, "field 'inpPay'", EditText.class);
    target.inpDesc = Utils.findRequiredViewAsType(source, R.id.inp_desc, "field 'inpDesc'", EditText.class);
    // Looked up as a plain View first, then cast for the field, because the same object is also
    // needed untyped for its click listener.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'pay'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    // Kept so unbind can detach this listener. The other view_* fields serve the same purpose.
    view_btn_pay = view;
    // Debouncing listeners ignore a click that follows another before the main thread re-enables
    // them, so a quick double tap on pay runs pay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    target.linContainer = Utils.findRequiredViewAsType(source, R.id.lin_container, "field 'linContainer'", LinearLayout.class);
    target.linCalculator = Utils.findRequiredViewAsType(source, R.id.lin_calculator, "field 'linCalculator'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_pay, "field 'textPay' and method 'onTouchPay'");
    target.textPay = Utils.castView(view, R.id.text_pay, "field 'textPay'", TextView.class);
    view_text_pay = view;
    // Not debounced: every MotionEvent (down, move, up) reaches onTouchPay, and its boolean result
    // decides whether the event is consumed; only the view is passed on, so the handler cannot see
    // the event type.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchPay(p0);
      }
    });
    target.textOperator = Utils.findRequiredViewAsType(source, R.id.text_operator, "field 'textOperator'", TextView.class);
    target.inpInput2 = Utils.findRequiredViewAsType(source, R.id.inp_input2, "field 'inpInput2'", EditText.class);
    target.relOperation = Utils.findRequiredViewAsType(source, R.id.rel_operation, "field 'relOperation'", RelativeLayout.class);
    // imgPreview is both a field and a click target; pickImage is also bound to img_pick_image
    // further down, so two separate views start the same action.
    view = Utils.findRequiredView(source, R.id.img_preview, "field 'imgPreview' and method 'pickImage'");
    target.imgPreview = Utils.castView(view, R.id.img_preview, "field 'imgPreview'", ImageView.class);
    view_img_preview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickImage();
      }
    });
    // btn_ok has no field on the activity, only a listener, so the activity cannot reach this view
    // through a binding.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'confirmValue'");
    view_btn_ok = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmValue();
      }
    });
    // Digit keys 1 to 9 all share onClickNumber and pass the tapped view; the handler alone has to
    // tell the keys apart, so a new digit key needs both a binding here and handling there.
    view = Utils.findRequiredView(source, R.id.frame_1, "method 'onClickNumber'");
    view_frame_1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_2, "method 'onClickNumber'");
    view_frame_2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_3, "method 'onClickNumber'");
    view_frame_3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_4, "method 'onClickNumber'");
    view_frame_4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_5, "method 'onClickNumber'");
    view_frame_5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_6, "method 'onClickNumber'");
    view_frame_6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_7, "method 'onClickNumber'");
    view_frame_7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_8, "method 'onClickNumber'");
    view_frame_8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_9, "method 'onClickNumber'");
    view_frame_9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    // frame_0 and frame_000 share addZeros with the tapped view passed, so one method serves both
    // the single-zero and the triple-zero key.
    view = Utils.findRequiredView(source, R.id.frame_0, "method 'addZeros'");
    view_frame_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addZeros(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_000, "method 'addZeros'");
    view_frame_000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addZeros(p0);
      }
    });
    // clear, addPeriod and erase take no view argument; each key maps to its own method.
    view = Utils.findRequiredView(source, R.id.frame_clear, "method 'clear'");
    view_frame_clear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_period, "method 'addPeriod'");
    view_frame_period = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPeriod();
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_backspace, "method 'erase'");
    view_frame_backspace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.erase();
      }
    });
    // The four arithmetic keys share operator and pass the tapped view, in the same way the digit
    // keys share one handler.
    view = Utils.findRequiredView(source, R.id.frame_plus, "method 'operator'");
    view_frame_plus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operator(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_sub, "method 'operator'");
    view_frame_sub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operator(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_multiply, "method 'operator'");
    view_frame_multiply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operator(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_div, "method 'operator'");
    view_frame_div = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operator(p0);
      }
    });
    // equal and percent each have their own key and take no arguments.
    view = Utils.findRequiredView(source, R.id.frame_equal, "method 'equal'");
    view_frame_equal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.equal();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pick_image, "method 'pickImage'");
    view_img_pick_image = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickImage();
      }
    });
    // Last binding in the constructor; a new key needs a field above, a block here and matching
    // cleanup in unbind, or its listener stays attached.
    view = Utils.findRequiredView(source, R.id.frame_percent, "method 'percent'");
    view_frame_percent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.percent();
      }
    });
  }

  /**
   * Marked CallSuper so a subclass that overrides unbind must still run this cleanup.
   */
  @Override
  @CallSuper
  public void unbind() {
    // target is copied into a local and the field is cleared before any other work, so a repeated
    // call throws IllegalStateException instead of clearing twice.
    PaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set on the activity, so the activity no longer holds
    // the layout's views; any handler that runs after this sees null in these fields.
    target.tvToolbarTitle = null;
    target.toolbar = null;
    target.textIdr = null;
    target.inpPay = null;
    target.inpDesc = null;
    target.btnPay = null;
    target.linContainer = null;
    target.linCalculator = null;
    target.textPay = null;
    target.textOperator = null;
    target.inpInput2 = null;
    target.relOperation = null;
    target.imgPreview = null;

    // Each listener is detached before its reference is dropped; the listeners capture the
    // activity, so a view that outlives the activity would otherwise keep it reachable.
    view_btn_pay.setOnClickListener(null);
    view_btn_pay = null;
    // The touch listener on text_pay is removed with setOnTouchListener, matching how it was
    // attached, since clearing a click listener would leave it in place.
    view_text_pay.setOnTouchListener(null);
    view_text_pay = null;
    view_img_preview.setOnClickListener(null);
    view_img_preview = null;
    view_btn_ok.setOnClickListener(null);
    view_btn_ok = null;
    view_frame_1.setOnClickListener(null);
    view_frame_1 = null;
    view_frame_2.setOnClickListener(null);
    view_frame_2 = null;
    view_frame_3.setOnClickListener(null);
    view_frame_3 = null;
    view_frame_4.setOnClickListener(null);
    view_frame_4 = null;
    view_frame_5.setOnClickListener(null);
    view_frame_5 = null;
    view_frame_6.setOnClickListener(null);
    view_frame_6 = null;
    view_frame_7.setOnClickListener(null);
    view_frame_7 = null;
    view_frame_8.setOnClickListener(null);
    view_frame_8 = null;
    view_frame_9.setOnClickListener(null);
    view_frame_9 = null;
    view_frame_0.setOnClickListener(null);
    view_frame_0 = null;
    view_frame_000.setOnClickListener(null);
    view_frame_000 = null;
    view_frame_clear.setOnClickListener(null);
    view_frame_clear = null;
    view_frame_period.setOnClickListener(null);
    view_frame_period = null;
    view_frame_backspace.setOnClickListener(null);
    view_frame_backspace = null;
    view_frame_plus.setOnClickListener(null);
    view_frame_plus = null;
    view_frame_sub.setOnClickListener(null);
    view_frame_sub = null;
    view_frame_multiply.setOnClickListener(null);
    view_frame_multiply = null;
    view_frame_div.setOnClickListener(null);
    view_frame_div = null;
    view_frame_equal.setOnClickListener(null);
    view_frame_equal = null;
    // img_pick_image and img_preview both forward to pickImage, and each has its own listener to
    // remove.
    view_img_pick_image.setOnClickListener(null);
    view_img_pick_image = null;
    // After this last pair every stored reference is null, and the object cannot be bound again; a
    // new binding needs a new instance.
    view_frame_percent.setOnClickListener(null);
    view_frame_percent = null;
  }
}
