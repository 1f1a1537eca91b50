/*
 * Looks up HintActivity's pager, dot container and finish button by id, by default under the
 * window's decor view, and casts each to its field's type; a missing or mismatched view throws.
 * unbind nulls the three fields and throws if called a second time.
 */
package com.belviria.instadownloader.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belviria.instadownloader.R;

public class HintActivity_ViewBinding implements Unbinder {
  private HintActivity target;

  @UiThread
  public HintActivity_ViewBinding(HintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HintActivity_ViewBinding(HintActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.divIndicator = Utils.findRequiredViewAsType(source, R.id.divIndicator, "field 'divIndicator'", LinearLayout.class);
    target.fabFinish = Utils.findRequiredViewAsType(source, R.id.fabFinish, "field 'fabFinish'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HintActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.divIndicator = null;
    target.fabFinish = null;
  }
}
