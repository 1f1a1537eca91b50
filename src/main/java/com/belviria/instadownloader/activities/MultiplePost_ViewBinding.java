/*
 * Binds seven views of a MultiplePost screen to its fields by resource id, and later clears those
 * fields. The one-argument constructor searches the activity window's decor view, while the
 * two-argument one searches any view tree it is given. unbind releases the bindings and may run
 * only once per binding object.
 */
package com.belviria.instadownloader.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belviria.instadownloader.R;

public class MultiplePost_ViewBinding implements Unbinder {
  private MultiplePost target;

  @UiThread
  public MultiplePost_ViewBinding(MultiplePost target) {
    // The decor view is the root of the whole window, so the activity's content must already be
    // set or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiplePost_ViewBinding(MultiplePost target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // field name goes into that error.
    target.fabSave = Utils.findRequiredViewAsType(source, R.id.fabSave, "field 'fabSave'", FloatingActionButton.class);
    target.lblSave = Utils.findRequiredViewAsType(source, R.id.lblSave, "field 'lblSave'", TextView.class);
    target.fabRePost = Utils.findRequiredViewAsType(source, R.id.fabRePost, "field 'fabRePost'", FloatingActionButton.class);
    target.fabShare = Utils.findRequiredViewAsType(source, R.id.fabShare, "field 'fabShare'", FloatingActionButton.class);
    target.lblRePost = Utils.findRequiredViewAsType(source, R.id.lblRePost, "field 'lblRePost'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiplePost target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call throw instead of repeating the
    // work.
    this.target = null;

    // Nulling each field drops the activity's view references once bindings end.
    target.fabSave = null;
    target.lblSave = null;
    target.fabRePost = null;
    target.fabShare = null;
    target.lblRePost = null;
    target.viewPager = null;
    target.btnBanner = null;
  }
}
