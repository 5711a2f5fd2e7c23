/*
 * Connects a FindingHolder to the views of its inflated row. Each field is looked up by id and
 * fails with the quoted description if the view is missing or has the wrong type. Click listeners
 * on delete and capture call the holder's onClick. unbind reverses this by clearing the holder's
 * view fields and both listeners, and it may run only once per binding.
 */
package com.zenraria.servicing.recycler_view.holders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;
import com.zenraria.servicing.custom_views.EditTextPlus;

public class FindingHolder_ViewBinding implements Unbinder {
  private FindingHolder target;

  /**
   * Kept so unbind can remove the delete listener. view2131230765 does the same for capture.
   */
  private View view2131230796;

  private View view2131230765;

  @UiThread
  public FindingHolder_ViewBinding(final FindingHolder target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditTextPlus.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditTextPlus.class);
    target.recommendation = Utils.findRequiredViewAsType(source, R.id.recommendation, "field 'recommendation'", EditTextPlus.class);
    // One lookup serves both as the delete field and as the click source.
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
    view2131230796 = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.capture, "method 'onClick'");
    view2131230765 = view;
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
    FindingHolder target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.recommendation = null;
    target.delete = null;
    target.recyclerView = null;

    view2131230796.setOnClickListener(null);
    view2131230796 = null;
    view2131230765.setOnClickListener(null);
    view2131230765 = null;
  }
}
