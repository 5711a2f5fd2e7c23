/*
 * Binds AJCustomerFragment's annotated fields to views in its layout and routes clicks on the next
 * button to the fragment's onClick; unbind reverses both. The constructor is reached through
 * ButterKnife.bind, and each lookup fails if the id is absent or the view has another type.
 */
package com.zenraria.servicing.fragments;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;

public class AJCustomerFragment_ViewBinding implements Unbinder {
  private AJCustomerFragment target;

  /**
   * Kept only so unbind can detach the click listener from the next button.
   */
  private View view7f0800ae;

  @UiThread
  public AJCustomerFragment_ViewBinding(final AJCustomerFragment target, View source) {
    this.target = target;

    View view;
    target.customerName = Utils.findRequiredViewAsType(source, R.id.customerName, "field 'customerName'", AppCompatAutoCompleteTextView.class);
    target.contactPerson = Utils.findRequiredViewAsType(source, R.id.contactPerson, "field 'contactPerson'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.reference = Utils.findRequiredViewAsType(source, R.id.reference, "field 'reference'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    view7f0800ae = view;
    // The debouncing listener ignores clicks that follow one another too quickly, so a double tap
    // does not run onClick twice.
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
    AJCustomerFragment target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customerName = null;
    target.contactPerson = null;
    target.phoneNumber = null;
    target.email = null;
    target.reference = null;
    target.address = null;

    view7f0800ae.setOnClickListener(null);
    view7f0800ae = null;
  }
}
