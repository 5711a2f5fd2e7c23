/*
 * Connects FindingAddHolder's add button to its onClick with debouncing, and detaches it on
 * unbind.
 */
package com.zenraria.servicing.recycler_view.holders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;

public class FindingAddHolder_ViewBinding implements Unbinder {
  private FindingAddHolder target;

  private View addView;

  @UiThread
  public FindingAddHolder_ViewBinding(final FindingAddHolder target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming onClick if the layout has no add view.
    view = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops its reference to the holder.
    addView.setOnClickListener(null);
    addView = null;
  }
}
