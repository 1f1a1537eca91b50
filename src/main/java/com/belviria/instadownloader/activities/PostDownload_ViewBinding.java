/*
 * Binds the PostDownload activity's view fields through ButterKnife. The constructor looks up each
 * required view by id under a root view and writes it into the target's field, and unbind nulls
 * every one of them again. Construction must finish before any code reads those fields. Unbind may
 * run only once per instance.
 */
package com.belviria.instadownloader.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belviria.instadownloader.R;
import com.belviria.instadownloader.controller.SquareImageView;

public class PostDownload_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so the same activity's fields can be cleared; null afterwards marks this
   * binding as released.
   */
  private PostDownload target;

  @UiThread
  public PostDownload_ViewBinding(PostDownload target) {
    // With no root given, lookup starts at the window's decor view, so the activity's content view
    // must already be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostDownload_ViewBinding(PostDownload target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws, naming the field, if the id is absent under source
    // or the view is not of the given class. A layout edit that drops or retypes any of these
    // sixteen views therefore breaks binding as soon as it runs.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lblUrl = Utils.findRequiredViewAsType(source, R.id.lblUrl, "field 'lblUrl'", TextView.class);
    target.fabPaste = Utils.findRequiredViewAsType(source, R.id.fabPaste, "field 'fabPaste'", FloatingActionButton.class);
    target.btnCheckURL = Utils.findRequiredViewAsType(source, R.id.btnCheckURL, "field 'btnCheckURL'", Button.class);
    target.btnOpenInstagram = Utils.findRequiredViewAsType(source, R.id.btnOpenInstagram, "field 'btnOpenInstagram'", Button.class);
    target.divResult = Utils.findRequiredViewAsType(source, R.id.divResult, "field 'divResult'", LinearLayout.class);
    target.divMultiPost = Utils.findRequiredViewAsType(source, R.id.divMultiPost, "field 'divMultiPost'", LinearLayout.class);
    target.divNormalPost = Utils.findRequiredViewAsType(source, R.id.divNormalPost, "field 'divNormalPost'", LinearLayout.class);
    target.fabMultiPost = Utils.findRequiredViewAsType(source, R.id.fabMultiPost, "field 'fabMultiPost'", FloatingActionButton.class);
    target.fabSave = Utils.findRequiredViewAsType(source, R.id.fabSave, "field 'fabSave'", FloatingActionButton.class);
    target.lblSave = Utils.findRequiredViewAsType(source, R.id.lblSave, "field 'lblSave'", TextView.class);
    target.fabShare = Utils.findRequiredViewAsType(source, R.id.fabShare, "field 'fabShare'", FloatingActionButton.class);
    target.fabRePost = Utils.findRequiredViewAsType(source, R.id.fabRePost, "field 'fabRePost'", FloatingActionButton.class);
    target.lblRePost = Utils.findRequiredViewAsType(source, R.id.lblRePost, "field 'lblRePost'", TextView.class);
    target.imgData = Utils.findRequiredViewAsType(source, R.id.imgData, "field 'imgData'", SquareImageView.class);
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.imgVideo, "field 'imgVideo'", SquareImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDownload target = this.target;
    // A second unbind throws instead of passing silently, so double release shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected with the layout; code that touches them after
    // unbind sees null.
    target.toolbar = null;
    target.lblUrl = null;
    target.fabPaste = null;
    target.btnCheckURL = null;
    target.btnOpenInstagram = null;
    target.divResult = null;
    target.divMultiPost = null;
    target.divNormalPost = null;
    target.fabMultiPost = null;
    target.fabSave = null;
    target.lblSave = null;
    target.fabShare = null;
    target.fabRePost = null;
    target.lblRePost = null;
    target.imgData = null;
    target.imgVideo = null;
  }
}
