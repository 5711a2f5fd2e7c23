/*
 * Binds MainActivity's sync progress banner and its text to the views syncingProgress and
 * syncingProgressText, throwing if either is missing from the layout. MainActivity's
 * ButterKnife.bind(this) in onCreate runs this, so both fields are set before syncForm touches
 * them. unbind clears both fields, and a second unbind throws.
 */
package com.zenraria.servicing;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.syncProgress = Utils.findRequiredViewAsType(source, R.id.syncingProgress, "field 'syncProgress'", RelativeLayout.class);
    target.syncProgressText = Utils.findRequiredViewAsType(source, R.id.syncingProgressText, "field 'syncProgressText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.syncProgress = null;
    target.syncProgressText = null;
  }
}
