/*
 * Connects FullScreenImageFragment's photo and delete fields to its layout and routes taps on
 * delete to the fragment's no-argument onClick. unbind clears those fields and the listener, and
 * it can run only once.
 */
package com.zenraria.servicing.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;

public class FullScreenImageFragment_ViewBinding implements Unbinder {
  private FullScreenImageFragment target;

  private View view7f08004c;

  @UiThread
  public FullScreenImageFragment_ViewBinding(final FullScreenImageFragment target, View source) {
    this.target = target;

    View view;
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    // One lookup serves the delete view as both a field and a click target; castView then checks
    // that it is a TextView.
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
    view7f08004c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenImageFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.delete = null;

    // Clears the listener so the delete view no longer holds the fragment.
    view7f08004c.setOnClickListener(null);
    view7f08004c = null;
  }
}
