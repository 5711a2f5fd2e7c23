/*
 * Puts the toolbar view found under a root view into the activity's toolbar field, and takes it
 * out again on unbind. Each binding serves one bind and one unbind, because unbind clears its
 * target.
 */
package com.zenraria.servicing;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds FragmentHandlerActivity's toolbar. unbind clears it again.
 */
public class FragmentHandlerActivity_ViewBinding implements Unbinder {
  private FragmentHandlerActivity target;

  @UiThread
  public FragmentHandlerActivity_ViewBinding(FragmentHandlerActivity target) {
    // The decor view is the root of the whole window, so the toolbar id is found wherever it sits
    // in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FragmentHandlerActivity_ViewBinding(FragmentHandlerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHandlerActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
