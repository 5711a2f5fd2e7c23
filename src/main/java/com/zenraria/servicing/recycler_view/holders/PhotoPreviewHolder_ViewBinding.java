/*
 * Looks up the photo ImageView by id for a PhotoPreviewHolder and fails if it is missing or is not
 * an ImageView. unbind clears it and throws on a second call. No click listeners are attached.
 */
package com.zenraria.servicing.recycler_view.holders;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;

public class PhotoPreviewHolder_ViewBinding implements Unbinder {
  private PhotoPreviewHolder target;

  @UiThread
  public PhotoPreviewHolder_ViewBinding(PhotoPreviewHolder target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoPreviewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
  }
}
