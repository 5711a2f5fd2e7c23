/*
 * Binds AJSiteInfoFragment's scroll view, four text fields and recycler view from the layout. It
 * sends clicks on the capture, next and previous buttons to the fragment's single onClick, which
 * branches on the view id. Each button is kept in a field so unbind can clear its listener, and
 * unbind also nulls the fragment's bound fields.
 */
package com.zenraria.servicing.fragments;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;

public class AJSiteInfoFragment_ViewBinding implements Unbinder {
  private AJSiteInfoFragment target;

  /**
   * Button references kept for unbind: capture, next and previous, in that order.
   */
  private View view7f08002d;

  private View view7f0800ae;

  private View view7f0800c4;

  @UiThread
  public AJSiteInfoFragment_ViewBinding(final AJSiteInfoFragment target, View source) {
    this.target = target;

    View view;
    // The scroll view lands in the fragment field named view; the quoted description is what
    // ButterKnife reports if the id is missing or the type differs.
    target.view = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'view'", NestedScrollView.class);
    target.siteInformation = Utils.findRequiredViewAsType(source, R.id.siteInformation, "field 'siteInformation'", EditText.class);
    target.purposeOfWork = Utils.findRequiredViewAsType(source, R.id.purposeOfWork, "field 'purposeOfWork'", EditText.class);
    target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", EditText.class);
    target.deliveryTime = Utils.findRequiredViewAsType(source, R.id.deliveryTime, "field 'deliveryTime'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.capture, "method 'onClick'");
    view7f08002d = view;
    // All three listeners are debouncing ones, ignoring clicks that follow one another too
    // quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    view7f0800ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.previous, "method 'onClick'");
    view7f0800c4 = view;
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
    AJSiteInfoFragment target = this.target;
    // Unbinding twice throws; after the first call the fragment's bound fields are null, and
    // touching them fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.siteInformation = null;
    target.purposeOfWork = null;
    target.remarks = null;
    target.deliveryTime = null;
    target.recyclerView = null;

    view7f08002d.setOnClickListener(null);
    view7f08002d = null;
    view7f0800ae.setOnClickListener(null);
    view7f0800ae = null;
    view7f0800c4.setOnClickListener(null);
    view7f0800c4 = null;
  }
}
