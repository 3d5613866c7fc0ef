/*
 * Connects MainActivity to its layout. The constructor finds the pager, the three tab containers
 * with their icons and labels, the new-order badge, the search bar views and the toolbar title,
 * and stores each one on the target. Only the back and clear icons get click handlers, which call
 * backSearch and clear. unbind sets all sixteen target fields to null, removes the two listeners,
 * and can run only once.
 */
package com.belrero.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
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
 * Binds the pager, the three tabs, the search bar and the toolbar title.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses it to tell whether the bindings have
   * already been cleared.
   */
  private MainActivity target;

  /**
   * Only the two clickable views are kept, so unbind can remove their listeners without reading
   * the target's fields.
   */
  private View view_img_back;
  private View view_img_clear;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or its view has another class; the quoted
    // text names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The three tab containers and their icons and labels are only stored on the target. No click
    // handlers are attached to them here.
    target.tabOrder = Utils.findRequiredViewAsType(source, R.id.rel_tab_order, "field 'tabOrder'", RelativeLayout.class);
    target.tabHistory = Utils.findRequiredViewAsType(source, R.id.lin_tab_history, "field 'tabHistory'", LinearLayout.class);
    target.tabSetting = Utils.findRequiredViewAsType(source, R.id.lin_tab_setting, "field 'tabSetting'", LinearLayout.class);
    target.ivOrder = Utils.findRequiredViewAsType(source, R.id.image_order, "field 'ivOrder'", ImageView.class);
    target.ivHistory = Utils.findRequiredViewAsType(source, R.id.image_history, "field 'ivHistory'", ImageView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.image_setting, "field 'ivSetting'", ImageView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.text_order, "field 'tvOrder'", TextView.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.text_history, "field 'tvHistory'", TextView.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.text_setting, "field 'tvSetting'", TextView.class);
    target.tvNewOrder = Utils.findRequiredViewAsType(source, R.id.text_new_order, "field 'tvNewOrder'", TextView.class);
    target.linSearch = Utils.findRequiredViewAsType(source, R.id.lin_search, "field 'linSearch'", LinearLayout.class);
    // img_back is both a field and a click target. It is looked up once, castView checks its type
    // for imgBack, and the same View gets the listener that calls backSearch.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'backSearch'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view_img_back = view;
    // The debouncing listener drops a click that arrives before the previous one is handled, so a
    // double tap calls backSearch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backSearch();
      }
    });
    // Same pattern as img_back: one lookup feeds the imgClear field, the stored reference and the
    // listener that calls clear.
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'imgClear' and method 'clear'");
    target.imgClear = Utils.castView(view, R.id.img_clear, "field 'imgClear'", ImageView.class);
    view_img_clear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    // The search input and toolbar title have no handlers, so they are assigned to the target
    // only.
    target.inpSearch = Utils.findRequiredViewAsType(source, R.id.inp_search, "field 'inpSearch'", EditText.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is set back to null here, so the activity keeps no
    // references to its views after unbinding.
    target.viewPager = null;
    target.tabOrder = null;
    target.tabHistory = null;
    target.tabSetting = null;
    target.ivOrder = null;
    target.ivHistory = null;
    target.ivSetting = null;
    target.tvOrder = null;
    target.tvHistory = null;
    target.tvSetting = null;
    target.tvNewOrder = null;
    target.linSearch = null;
    target.imgBack = null;
    target.imgClear = null;
    target.inpSearch = null;
    target.tvToolbarTitle = null;

    // Listeners are removed through this class's own references, because the target's imgBack and
    // imgClear were set to null just above.
    view_img_back.setOnClickListener(null);
    view_img_back = null;
    view_img_clear.setOnClickListener(null);
    view_img_clear = null;
  }
}
