/*
 * Binds ShowPost's toolbar, pager, dot container and banner button by id, and clears them again on
 * unbind. Lookups fail at once when a view is missing or has another type, and a second unbind
 * throws. ShowPost's FirstLoad relies on these fields being set first.
 */
package com.belviria.instadownloader.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belviria.instadownloader.R;

public class ShowPost_ViewBinding implements Unbinder {
  private ShowPost target;

  @UiThread
  public ShowPost_ViewBinding(ShowPost target) {
    // Starts lookups at the decor view, so the content view must be set first, as ShowPost does
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowPost_ViewBinding(ShowPost target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.divIndicator = Utils.findRequiredViewAsType(source, R.id.divIndicator, "field 'divIndicator'", LinearLayout.class);
    target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowPost target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.divIndicator = null;
    // After this, ShowPost's view fields are null until bound again.
    target.btnBanner = null;
  }
}
