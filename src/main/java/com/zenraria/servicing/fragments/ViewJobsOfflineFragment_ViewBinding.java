/*
 * Connects ViewJobsOfflineFragment to its layout. The constructor finds each required view in
 * source, stores it in the fragment's field, and routes clicks on the download, filter and sync
 * views to the fragment's single onClick, which tells them apart by view id. unbind undoes this
 * and may run only once.
 */
package com.zenraria.servicing.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;

public class ViewJobsOfflineFragment_ViewBinding implements Unbinder {
  private ViewJobsOfflineFragment target;

  /**
   * Kept so unbind can detach the click listeners; filter and sync are not stored on the target at
   * all.
   */
  private View downloadClickView;

  private View filterClickView;

  private View syncClickView;

  @UiThread
  public ViewJobsOfflineFragment_ViewBinding(final ViewJobsOfflineFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.searchBox = Utils.findRequiredViewAsType(source, R.id.searchBox, "field 'searchBox'", EditText.class);
    View view;
    // The download view is looked up once and used both as the target's TextView field and as a
    // click source.
    view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'onClick'");
    target.download = Utils.castView(view, R.id.download, "field 'download'", TextView.class);
    downloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter, "method 'onClick'");
    filterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sync, "method 'onClick'");
    syncClickView = view;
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
    ViewJobsOfflineFragment target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.searchBox = null;
    target.download = null;

    // Removing the listeners drops the anonymous listeners that hold the fragment, so the views no
    // longer reach it.
    downloadClickView.setOnClickListener(null);
    downloadClickView = null;
    filterClickView.setOnClickListener(null);
    filterClickView = null;
    syncClickView.setOnClickListener(null);
    syncClickView = null;
  }
}
