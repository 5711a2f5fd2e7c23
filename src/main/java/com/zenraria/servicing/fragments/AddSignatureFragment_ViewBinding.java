/*
 * Wires AddSignatureFragment to its layout. The constructor looks up the signature pad and the two
 * text fields by id and stores them in the fragment's fields. It then routes clicks on the
 * clear-signature and save views to the fragment's single onClick, which must tell them apart by
 * view id. unbind reverses all of this and may run only once per binding.
 */
package com.zenraria.servicing.fragments;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

public class AddSignatureFragment_ViewBinding implements Unbinder {
  private AddSignatureFragment target;

  private View view7f080162;

  private View view7f080222;

  @UiThread
  public AddSignatureFragment_ViewBinding(final AddSignatureFragment target, View source) {
    this.target = target;

    View view;
    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signaturePad, "field 'signaturePad'", SignaturePad.class);
    target.customerName = Utils.findRequiredViewAsType(source, R.id.customerName, "field 'customerName'", EditText.class);
    target.customerNote = Utils.findRequiredViewAsType(source, R.id.customerNote, "field 'customerNote'", EditText.class);
    // The view is kept in view7f080162 only so unbind can detach its listener; the debouncing
    // listener filters rapid repeat clicks before calling onClick.
    view = Utils.findRequiredView(source, R.id.clearSignature, "method 'onClick'");
    view7f080162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    view7f080222 = view;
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
    AddSignatureFragment target = this.target;
    // A second unbind call fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signaturePad = null;
    target.customerName = null;
    target.customerNote = null;

    view7f080162.setOnClickListener(null);
    view7f080162 = null;
    view7f080222.setOnClickListener(null);
    view7f080222 = null;
  }
}
