/*
 * Stores the RecyclerView found under the given source view in the fragment's recyclerView field,
 * and sets it back to null on unbind. A binding is good for a single unbind.
 */
package com.zenraria.servicing.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;

/**
 * Binds AJFindingsFragment's list; its rows report their own clicks through the adapter.
 */
public class AJFindingsFragment_ViewBinding implements Unbinder {
  private AJFindingsFragment target;

  @UiThread
  public AJFindingsFragment_ViewBinding(AJFindingsFragment target, View source) {
    this.target = target;

    // This lookup throws if the id is missing or the view there is not a RecyclerView, so the
    // fragment's layout must contain one.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AJFindingsFragment target = this.target;
    // The target is cleared on the first unbind, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
