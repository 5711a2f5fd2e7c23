/*
 * Stores the fragment's date text, tab strip and pager, all found under the given root view, in
 * the fragment's fields. Unbind sets all three back to null and throws if it is called a second
 * time.
 */
package com.zenraria.servicing.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;
import com.zenraria.servicing.custom_views.NoSwipeViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds AddJobFragment's date line, tab strip and pager.
 */
public class AddJobFragment_ViewBinding implements Unbinder {
  private AddJobFragment target;

  @UiThread
  public AddJobFragment_ViewBinding(AddJobFragment target, View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // The view with id viewPager must be a NoSwipeViewPager. A plain ViewPager fails this typed
    // lookup, and the fragment's field expects the subclass.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoSwipeViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddJobFragment target = this.target;
    // Null means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
