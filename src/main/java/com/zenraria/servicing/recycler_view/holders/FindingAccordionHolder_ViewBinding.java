/*
 * Wires FindingAccordionHolder's annotated fields and click handler to the views of its inflated
 * layout. The constructor looks up each required view by id and casts it to the field's type. If a
 * view is missing, it fails with a message that names the field. statusWrapper serves as both a
 * field and a click source. unbind undoes all of this once, releasing views and listeners.
 */
package com.zenraria.servicing.recycler_view.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;

public class FindingAccordionHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and a second unbind then throws.
   */
  private FindingAccordionHolder target;

  /**
   * Click sources are kept so unbind can detach their listeners.
   */
  private View statusWrapperView;

  private View titleWrapperView;

  private View editView;

  private View deleteView;

  @UiThread
  public FindingAccordionHolder_ViewBinding(final FindingAccordionHolder target, View source) {
    this.target = target;

    View view;
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.recommendation = Utils.findRequiredViewAsType(source, R.id.recommendation, "field 'recommendation'", TextView.class);
    // statusWrapper is looked up once and used for both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.statusWrapper, "field 'statusWrapper' and method 'onClick'");
    target.statusWrapper = Utils.castView(view, R.id.statusWrapper, "field 'statusWrapper'", CardView.class);
    statusWrapperView = view;
    // DebouncingOnClickListener collapses quick repeated taps, so a fast double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.statusText = Utils.findRequiredViewAsType(source, R.id.statusText, "field 'statusText'", TextView.class);
    target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recyclerViewHistory, "field 'recyclerViewHistory'", RecyclerView.class);
    target.recyclerViewPhotos = Utils.findRequiredViewAsType(source, R.id.recyclerViewPhotos, "field 'recyclerViewPhotos'", RecyclerView.class);
    // titleWrapper, edit and delete have no field; they serve only as click sources.
    view = Utils.findRequiredView(source, R.id.titleWrapper, "method 'onClick'");
    titleWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "method 'onClick'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'onClick'");
    deleteView = view;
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
    // Copied to a local before the field is nulled, so the holder's fields can still be cleared
    // through it.
    FindingAccordionHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the views lets them be released even while the holder object is kept.
    target.content = null;
    target.icon = null;
    target.title = null;
    target.description = null;
    target.recommendation = null;
    target.statusWrapper = null;
    target.statusText = null;
    target.recyclerViewHistory = null;
    target.recyclerViewPhotos = null;

    // Removing each listener drops the anonymous class that refers to the holder.
    statusWrapperView.setOnClickListener(null);
    statusWrapperView = null;
    titleWrapperView.setOnClickListener(null);
    titleWrapperView = null;
    editView.setOnClickListener(null);
    editView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
