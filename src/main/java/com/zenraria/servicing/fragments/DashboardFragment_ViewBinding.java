/*
 * Connects DashboardFragment to its layout. The constructor fills the username, version and photo
 * fields by id and routes clicks on the addJob, viewJobs and reJob views to the fragment's onClick
 * through debouncing listeners. unbind clears the fields and listeners and may be called only
 * once.
 */
package com.zenraria.servicing.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DashboardFragment_ViewBinding implements Unbinder {
  private DashboardFragment target;

  private View view7f080069;

  private View view7f080256;

  private View view7f080341;

  @UiThread
  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    View view;
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", CircleImageView.class);
    // The three shortcut views have no fields in the fragment; they are held here only so unbind
    // can remove their listeners. Each uses the same onClick, which picks the menu position from
    // the view id.
    view = Utils.findRequiredView(source, R.id.addJob, "method 'onClick'");
    view7f080069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewJobs, "method 'onClick'");
    view7f080256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reJob, "method 'onClick'");
    view7f080341 = view;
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
    DashboardFragment target = this.target;
    // Throws on a second call, since this.target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username = null;
    target.version = null;
    target.photo = null;

    // Removing the listeners drops the last references from these views back to the fragment.
    view7f080069.setOnClickListener(null);
    view7f080069 = null;
    view7f080256.setOnClickListener(null);
    view7f080256 = null;
    view7f080341.setOnClickListener(null);
    view7f080341 = null;
  }
}
