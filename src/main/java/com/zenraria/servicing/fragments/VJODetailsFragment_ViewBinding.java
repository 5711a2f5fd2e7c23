/*
 * Fills the fragment's view fields from the given root view: twenty-two text views for the
 * customer, the equipment and the job, the photo list, two layout wrappers and the scroll root. It
 * also sends clicks on moreDetails to the fragment's no-argument onClick. Unbind sets every field
 * back to null and removes that click listener, and it throws if it is called twice. Each lookup
 * is required, so the layout must contain every id with a matching view type.
 */
package com.zenraria.servicing.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;

/**
 * Binds VJODetailsFragment's views (the fragment_vj_details layout it shares with
 * VJDetailsFragment) and wires the moreDetails click to target.onClick().
 */
public class VJODetailsFragment_ViewBinding implements Unbinder {
  private VJODetailsFragment target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View moreDetailsView;

  @UiThread
  public VJODetailsFragment_ViewBinding(final VJODetailsFragment target, View source) {
    this.target = target;

    // This local is used only for the moreDetails view, which needs a listener as well as a
    // reference.
    View view;
    // Each required lookup throws if its id is missing or its view has a different type, so one
    // missing view stops the whole binding.
    target.customerName = Utils.findRequiredViewAsType(source, R.id.customerName, "field 'customerName'", TextView.class);
    target.contactPerson = Utils.findRequiredViewAsType(source, R.id.contactPerson, "field 'contactPerson'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.reference = Utils.findRequiredViewAsType(source, R.id.reference, "field 'reference'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.warrantyStatus = Utils.findRequiredViewAsType(source, R.id.warrantyStatus, "field 'warrantyStatus'", TextView.class);
    target.jobStatus = Utils.findRequiredViewAsType(source, R.id.jobStatus, "field 'jobStatus'", TextView.class);
    target.typeOfWork = Utils.findRequiredViewAsType(source, R.id.typeOfWork, "field 'typeOfWork'", TextView.class);
    target.brand = Utils.findRequiredViewAsType(source, R.id.brand, "field 'brand'", TextView.class);
    target.modelNo = Utils.findRequiredViewAsType(source, R.id.modelNo, "field 'modelNo'", TextView.class);
    target.serialNo = Utils.findRequiredViewAsType(source, R.id.serialNo, "field 'serialNo'", TextView.class);
    target.hpKw = Utils.findRequiredViewAsType(source, R.id.hpKw, "field 'hpKw'", TextView.class);
    target.volt = Utils.findRequiredViewAsType(source, R.id.volt, "field 'volt'", TextView.class);
    target.phase = Utils.findRequiredViewAsType(source, R.id.phase, "field 'phase'", TextView.class);
    target.hz = Utils.findRequiredViewAsType(source, R.id.hz, "field 'hz'", TextView.class);
    target.fla = Utils.findRequiredViewAsType(source, R.id.fla, "field 'fla'", TextView.class);
    target.lra = Utils.findRequiredViewAsType(source, R.id.lra, "field 'lra'", TextView.class);
    target.siteInformation = Utils.findRequiredViewAsType(source, R.id.siteInformation, "field 'siteInformation'", TextView.class);
    target.purposeOfWork = Utils.findRequiredViewAsType(source, R.id.purposeOfWork, "field 'purposeOfWork'", TextView.class);
    target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", TextView.class);
    target.deliveryTime = Utils.findRequiredViewAsType(source, R.id.deliveryTime, "field 'deliveryTime'", TextView.class);
    // The photo list is a RecyclerView. The fragment gives it its adapter and layout manager
    // itself.
    target.siteInfoPhotos = Utils.findRequiredViewAsType(source, R.id.siteInfoPhotos, "field 'siteInfoPhotos'", RecyclerView.class);
    target.moreDetailsWrapper = Utils.findRequiredViewAsType(source, R.id.moreDetailsWrapper, "field 'moreDetailsWrapper'", LinearLayout.class);
    target.subRoot = Utils.findRequiredViewAsType(source, R.id.subRoot, "field 'subRoot'", LinearLayout.class);
    // The root must be a NestedScrollView and the two wrappers must be LinearLayouts, or their
    // typed lookups throw.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", NestedScrollView.class);
    // Only the view is needed here, so the lookup is untyped. The "method 'onClick'" text appears
    // only in the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.moreDetails, "method 'onClick'");
    moreDetailsView = view;
    // A debouncing listener runs doClick and then ignores further clicks, on this or any other
    // debouncing listener, until a runnable it posted to the view has run. A quick double tap
    // therefore calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // target is final so the anonymous listener can keep it. That captured reference is why
        // unbind must remove the listener.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VJODetailsFragment target = this.target;
    // Null means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customerName = null;
    target.contactPerson = null;
    target.phoneNumber = null;
    target.email = null;
    target.reference = null;
    target.address = null;
    target.warrantyStatus = null;
    target.jobStatus = null;
    target.typeOfWork = null;
    target.brand = null;
    target.modelNo = null;
    target.serialNo = null;
    target.hpKw = null;
    target.volt = null;
    target.phase = null;
    target.hz = null;
    target.fla = null;
    target.lra = null;
    target.siteInformation = null;
    target.purposeOfWork = null;
    target.remarks = null;
    target.deliveryTime = null;
    target.siteInfoPhotos = null;
    target.moreDetailsWrapper = null;
    target.subRoot = null;
    target.root = null;

    // Removing the listener drops its captured reference to the fragment, so the view no longer
    // keeps the fragment reachable once unbound.
    moreDetailsView.setOnClickListener(null);
    moreDetailsView = null;
  }
}
