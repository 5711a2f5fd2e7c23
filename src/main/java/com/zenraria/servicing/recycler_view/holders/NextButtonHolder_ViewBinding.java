/*
 * Binds the next button to the holder's field and sends its clicks to onClick through a debouncing
 * listener. unbind clears the field and the listener, and throws on a second call.
 */
package com.zenraria.servicing.recycler_view.holders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;

public class NextButtonHolder_ViewBinding implements Unbinder {
  private NextButtonHolder target;

  private View view2131230894;

  @UiThread
  public NextButtonHolder_ViewBinding(final NextButtonHolder target, View source) {
    this.target = target;

    View view;
    // The button is both a field and a click source, so one lookup covers both.
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", AppCompatButton.class);
    view2131230894 = view;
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
    NextButtonHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next = null;

    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}
