/*
 * Binds FirstLoad's annotated view fields by looking up each id under a root view and casting the
 * result to the field's type, and clears the fields again on unbind. The one-argument constructor
 * uses the activity window's decor view as that root. Each lookup throws an exception naming the
 * field if the id is missing or has another type, so the layout must contain all twelve views.
 */
package com.belviria.instadownloader.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belviria.instadownloader.R;
import com.belviria.instadownloader.controller.HorizontalListView;

public class FirstLoad_ViewBinding implements Unbinder {
  private FirstLoad target;

  @UiThread
  public FirstLoad_ViewBinding(FirstLoad target) {
    // The decor view is the window's root, so any view in the content layout can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstLoad_ViewBinding(FirstLoad target, View source) {
    // Keeps the activity only so that unbind can clear its fields later.
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.switchAutoDownload = Utils.findRequiredViewAsType(source, R.id.switchAutoDownload, "field 'switchAutoDownload'", Switch.class);
    target.BindData = Utils.findRequiredViewAsType(source, R.id.BindData, "field 'BindData'", HorizontalListView.class);
    target.divStartInstagram = Utils.findRequiredViewAsType(source, R.id.divStartInstagram, "field 'divStartInstagram'", ImageView.class);
    target.divNewPost = Utils.findRequiredViewAsType(source, R.id.divNewPost, "field 'divNewPost'", LinearLayout.class);
    target.divSavedPost = Utils.findRequiredViewAsType(source, R.id.divSavedPost, "field 'divSavedPost'", LinearLayout.class);
    target.divHelp = Utils.findRequiredViewAsType(source, R.id.divHelp, "field 'divHelp'", LinearLayout.class);
    target.app1 = Utils.findRequiredViewAsType(source, R.id.app1, "field 'app1'", LinearLayout.class);
    target.app2 = Utils.findRequiredViewAsType(source, R.id.app2, "field 'app2'", LinearLayout.class);
    target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstLoad target = this.target;
    // Unbinding works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views.
    target.toolbar = null;
    target.drawer = null;
    target.navigationView = null;
    target.switchAutoDownload = null;
    target.BindData = null;
    target.divStartInstagram = null;
    target.divNewPost = null;
    target.divSavedPost = null;
    target.divHelp = null;
    target.app1 = null;
    target.app2 = null;
    target.btnBanner = null;
  }
}
