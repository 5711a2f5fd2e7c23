/*
 * Fills a JobHolder's four text fields from the row view by id. It also attaches a click listener
 * on rootView that calls the holder's onClick. unbind clears those fields and the listener, and
 * throws if it is called again. Only rootView gets a listener; the text views are looked up and
 * type-checked without any click handling.
 */
package com.zenraria.servicing.recycler_view.holders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;

public class JobHolder_ViewBinding implements Unbinder {
  private JobHolder target;

  /**
   * Holds rootView so unbind can remove its listener after the holder's fields are cleared.
   */
  private View view2131230943;

  @UiThread
  public JobHolder_ViewBinding(final JobHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing from the row or the view
    // is not a TextView.
    target.cardId = Utils.findRequiredViewAsType(source, R.id.cardId, "field 'cardId'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.companyName, "field 'companyName'", TextView.class);
    target.created = Utils.findRequiredViewAsType(source, R.id.created, "field 'created'", TextView.class);
    target.delivered = Utils.findRequiredViewAsType(source, R.id.delivered, "field 'delivered'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rootView, "method 'onClick'");
    view2131230943 = view;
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
    JobHolder target = this.target;
    // target is set to null below, so calling unbind twice throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardId = null;
    target.companyName = null;
    target.created = null;
    target.delivered = null;

    view2131230943.setOnClickListener(null);
    view2131230943 = null;
  }
}
