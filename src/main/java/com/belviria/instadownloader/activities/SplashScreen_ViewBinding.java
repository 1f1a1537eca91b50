/*
 * Looks up SplashScreen's lblAppLogo view by id and stores it in the activity's field, then clears
 * that field again on unbind.
 */
package com.belviria.instadownloader.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belviria.instadownloader.R;

/**
 * Binds SplashScreen's logo label; a missing or wrongly typed view throws at bind time.
 */
public class SplashScreen_ViewBinding implements Unbinder {
  private SplashScreen target;

  @UiThread
  public SplashScreen_ViewBinding(SplashScreen target) {
    // Searches the whole window, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashScreen_ViewBinding(SplashScreen target, View source) {
    this.target = target;

    target.lblAppLogo = Utils.findRequiredViewAsType(source, R.id.lblAppLogo, "field 'lblAppLogo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashScreen target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblAppLogo = null;
  }
}
