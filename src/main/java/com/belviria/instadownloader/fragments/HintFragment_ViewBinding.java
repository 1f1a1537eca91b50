/*
 * Fills HintFragment's lblHint and imgHint fields from the given root view by id, and clears them
 * in unbind. A missing id or a view of the wrong type makes the lookup fail with the field's name
 * in the message.
 */
package com.belviria.instadownloader.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belviria.instadownloader.R;

public class HintFragment_ViewBinding implements Unbinder {
  private HintFragment target;

  @UiThread
  public HintFragment_ViewBinding(HintFragment target, View source) {
    this.target = target;

    target.lblHint = Utils.findRequiredViewAsType(source, R.id.lblHint, "field 'lblHint'", TextView.class);
    target.imgHint = Utils.findRequiredViewAsType(source, R.id.imgHint, "field 'imgHint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HintFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw instead of clearing the fields twice.
    this.target = null;

    target.lblHint = null;
    target.imgHint = null;
  }
}
