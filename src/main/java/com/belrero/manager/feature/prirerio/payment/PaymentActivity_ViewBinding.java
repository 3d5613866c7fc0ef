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

/**
 * Binds PaymentActivity's views and handlers to the layout, and releases them in unbind. Every
 * binding added in the constructor needs a matching clear in unbind.
 */
public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  private View view2131624048;

  private View view2131624092;

  private View view2131624089;

  private View view2131624049;

  private View view2131624050;

  private View view2131624051;

  private View view2131624053;

  private View view2131624054;

  private View view2131624055;

  private View view2131624057;

  private View view2131624058;

  private View view2131624059;

  private View view2131624060;

  private View view2131624061;

  private View view2131624063;

  private View view2131624064;

  private View view2131624065;

  private View view2131624067;

  private View view2131624068;

  private View view2131624070;

  private View view2131624069;

  private View view2131624062;

  private View view2131624071;

  private View view2131624073;

  private View view2131624066;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Looks up views in the window's decor view, so every id below must be present in the content
    // the activity has already set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The touch listener on text_pay never calls performClick, which is why this lint warning is
   * suppressed.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail at once if an id is missing or the view has another type. The
    // quoted text only names the member in that error message.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textIdr = Utils.findRequiredViewAsType(source, R.id.text_idr, "field 'textIdr'", TextView.class);
    target.inpPay = Utils.findRequiredViewAsType(source, R.id.inp_pay, "field 'inpPay'", EditText.class);
    target.inpDesc = Utils.findRequiredViewAsType(source, R.id.inp_desc, "field 'inpDesc'", EditText.class);
    // One lookup serves both the btnPay field and the pay handler, and castView checks the type of
    // the view already found.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'pay'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    // Kept so unbind can detach this listener. The other numbered fields serve the same purpose.
    view2131624048 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    // This applies across all such listeners, so a double tap cannot call pay twice.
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
    view2131624092 = view;
    // This touch listener is not debounced and fires for every touch event. Whatever onTouchPay
    // returns decides whether the event is consumed. The MotionEvent itself is not passed on.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchPay(p0);
      }
    });
    target.textOperator = Utils.findRequiredViewAsType(source, R.id.text_operator, "field 'textOperator'", TextView.class);
    target.inpInput2 = Utils.findRequiredViewAsType(source, R.id.inp_input2, "field 'inpInput2'", EditText.class);
    target.relOperation = Utils.findRequiredViewAsType(source, R.id.rel_operation, "field 'relOperation'", RelativeLayout.class);
    // The preview image and img_pick_image below both open pickImage.
    view = Utils.findRequiredView(source, R.id.img_preview, "field 'imgPreview' and method 'pickImage'");
    target.imgPreview = Utils.castView(view, R.id.img_preview, "field 'imgPreview'", ImageView.class);
    view2131624089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'confirmValue'");
    view2131624049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmValue();
      }
    });
    // All nine digit frames share onClickNumber, so the handler must tell the digit apart by the
    // view passed in.
    view = Utils.findRequiredView(source, R.id.frame_1, "method 'onClickNumber'");
    view2131624050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_2, "method 'onClickNumber'");
    view2131624051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_3, "method 'onClickNumber'");
    view2131624053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_4, "method 'onClickNumber'");
    view2131624054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_5, "method 'onClickNumber'");
    view2131624055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_6, "method 'onClickNumber'");
    view2131624057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_7, "method 'onClickNumber'");
    view2131624058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_8, "method 'onClickNumber'");
    view2131624059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_9, "method 'onClickNumber'");
    view2131624060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumber(p0);
      }
    });
    // frame_0 and frame_000 both go to addZeros, which has to read the clicked view to know how
    // many zeros to add.
    view = Utils.findRequiredView(source, R.id.frame_0, "method 'addZeros'");
    view2131624061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addZeros(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_000, "method 'addZeros'");
    view2131624063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addZeros(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_clear, "method 'clear'");
    view2131624064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_period, "method 'addPeriod'");
    view2131624065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPeriod();
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_backspace, "method 'erase'");
    view2131624067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.erase();
      }
    });
    // The plus, minus, multiply and divide frames all call operator with the clicked view. Unlike
    // the others, only frame_period, frame_clear, frame_backspace, frame_equal and frame_percent
    // have their own handlers.
    view = Utils.findRequiredView(source, R.id.frame_plus, "method 'operator'");
    view2131624068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operator(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_sub, "method 'operator'");
    view2131624070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operator(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_multiply, "method 'operator'");
    view2131624069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operator(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_div, "method 'operator'");
    view2131624062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operator(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_equal, "method 'equal'");
    view2131624071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.equal();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pick_image, "method 'pickImage'");
    view2131624073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_percent, "method 'percent'");
    view2131624066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.percent();
      }
    });
  }

  /**
   * Subclasses that override this must call super so these bindings are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    // A second call fails because target is cleared on the first call, so unbind must run exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbinding.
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

    // The anonymous listeners capture target, so detaching them breaks the path from each view
    // back to the activity.
    view2131624048.setOnClickListener(null);
    view2131624048 = null;
    // text_pay was bound with a touch listener, so that listener is the one removed here, not a
    // click listener.
    view2131624092.setOnTouchListener(null);
    view2131624092 = null;
    view2131624089.setOnClickListener(null);
    view2131624089 = null;
    view2131624049.setOnClickListener(null);
    view2131624049 = null;
    view2131624050.setOnClickListener(null);
    view2131624050 = null;
    view2131624051.setOnClickListener(null);
    view2131624051 = null;
    view2131624053.setOnClickListener(null);
    view2131624053 = null;
    view2131624054.setOnClickListener(null);
    view2131624054 = null;
    view2131624055.setOnClickListener(null);
    view2131624055 = null;
    view2131624057.setOnClickListener(null);
    view2131624057 = null;
    view2131624058.setOnClickListener(null);
    view2131624058 = null;
    view2131624059.setOnClickListener(null);
    view2131624059 = null;
    view2131624060.setOnClickListener(null);
    view2131624060 = null;
    view2131624061.setOnClickListener(null);
    view2131624061 = null;
    view2131624063.setOnClickListener(null);
    view2131624063 = null;
    view2131624064.setOnClickListener(null);
    view2131624064 = null;
    view2131624065.setOnClickListener(null);
    view2131624065 = null;
    view2131624067.setOnClickListener(null);
    view2131624067 = null;
    view2131624068.setOnClickListener(null);
    view2131624068 = null;
    view2131624070.setOnClickListener(null);
    view2131624070 = null;
    view2131624069.setOnClickListener(null);
    view2131624069 = null;
    view2131624062.setOnClickListener(null);
    view2131624062 = null;
    view2131624071.setOnClickListener(null);
    view2131624071 = null;
    view2131624073.setOnClickListener(null);
    view2131624073 = null;
    view2131624066.setOnClickListener(null);
    view2131624066 = null;
  }
}
