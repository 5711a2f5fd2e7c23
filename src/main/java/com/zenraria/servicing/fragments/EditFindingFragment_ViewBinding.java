/*
 * Connects EditFindingFragment's bound fields and click handler to the views of its inflated
 * layout, and releases them again. The constructor looks up the recommendation, description, title
 * and recycler views and assigns them, then routes clicks on save and capture to the fragment's
 * onClick. It keeps those two clicked views in view7f0800e0 and view7f08002d so that unbind can
 * remove their listeners and clear every reference.
 */
package com.zenraria.servicing.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;

public class EditFindingFragment_ViewBinding implements Unbinder {
  private EditFindingFragment target;

  private View view7f0800e0;

  private View view7f08002d;

  @UiThread
  public EditFindingFragment_ViewBinding(final EditFindingFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time if the id is missing from the layout or the view has the
    // wrong type, instead of leaving a null field.
    target.recommendation = Utils.findRequiredViewAsType(source, R.id.recommendation, "field 'recommendation'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    view7f0800e0 = view;
    // A debouncing listener ignores a repeat tap that arrives before the previous click has been
    // handled, which cuts down on double submissions from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.capture, "method 'onClick'");
    view7f08002d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditFindingFragment target = this.target;
    // Unbinding is allowed once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendation = null;
    target.description = null;
    target.title = null;
    target.recyclerView = null;

    // Listeners are removed so the views no longer keep a reference to the fragment after unbind.
    view7f0800e0.setOnClickListener(null);
    view7f0800e0 = null;
    view7f08002d.setOnClickListener(null);
    view7f08002d = null;
  }
}
