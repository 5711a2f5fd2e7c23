/*
 * Connects ChangeStatusFragment to its layout. The constructor fills the fragment's nine view
 * fields by id and sends clicks on the add-sign, capture and save views to the fragment's one
 * onClick, which tells them apart by view id. unbind clears all of it and can run only once.
 */
package com.zenraria.servicing.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;

public class ChangeStatusFragment_ViewBinding implements Unbinder {
  private ChangeStatusFragment target;

  private View view7f080080;

  private View view7f080153;

  private View view7f080222;

  @UiThread
  public ChangeStatusFragment_ViewBinding(final ChangeStatusFragment target, View source) {
    this.target = target;

    View view;
    // The add-sign view is both a field and a click target, so it is found once and then cast to
    // AppCompatButton with castView, which fails with a message naming the field if the layout
    // uses another type.
    view = Utils.findRequiredView(source, R.id.addSign, "field 'btnAddSign' and method 'onClick'");
    target.btnAddSign = Utils.castView(view, R.id.addSign, "field 'btnAddSign'", AppCompatButton.class);
    view7f080080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern for the capture button, whose visibility the fragment sets by status id.
    view = Utils.findRequiredView(source, R.id.capture, "field 'btnCapture' and method 'onClick'");
    target.btnCapture = Utils.castView(view, R.id.capture, "field 'btnCapture'", AppCompatButton.class);
    view7f080153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.statusWrapper = Utils.findRequiredViewAsType(source, R.id.statusWrapper, "field 'statusWrapper'", CardView.class);
    target.jobCard = Utils.findRequiredViewAsType(source, R.id.jobCard, "field 'jobCard'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.statusDate = Utils.findRequiredViewAsType(source, R.id.statusDate, "field 'statusDate'", TextView.class);
    target.statusTitle = Utils.findRequiredViewAsType(source, R.id.statusTitle, "field 'statusTitle'", TextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The save view has no field in the fragment, so it is only kept here for unbind.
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
    ChangeStatusFragment target = this.target;
    // A second unbind fails here rather than touching views that are already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAddSign = null;
    target.btnCapture = null;
    target.statusWrapper = null;
    target.jobCard = null;
    target.date = null;
    target.statusDate = null;
    target.statusTitle = null;
    target.note = null;
    target.recyclerView = null;

    // Listeners are removed so the released views no longer hold a reference to the fragment
    // through the anonymous listeners.
    view7f080080.setOnClickListener(null);
    view7f080080 = null;
    view7f080153.setOnClickListener(null);
    view7f080153 = null;
    view7f080222.setOnClickListener(null);
    view7f080222 = null;
  }
}
