/*
 * Fills FragmentImages' swipeRefresh, BindData and lblEmpty fields from the given root view by id,
 * and clears them again in unbind. Each lookup fails with an error naming the field if the id is
 * missing or the view has another type.
 */
package com.belviria.instadownloader.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belviria.instadownloader.R;

public class FragmentImages_ViewBinding implements Unbinder {
  private FragmentImages target;

  @UiThread
  public FragmentImages_ViewBinding(FragmentImages target, View source) {
    this.target = target;

    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.BindData = Utils.findRequiredViewAsType(source, R.id.BindData, "field 'BindData'", GridView.class);
    target.lblEmpty = Utils.findRequiredViewAsType(source, R.id.lblEmpty, "field 'lblEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentImages target = this.target;
    // A second unbind throws; target is nulled first, so later calls detect that the fields are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.BindData = null;
    target.lblEmpty = null;
  }
}
