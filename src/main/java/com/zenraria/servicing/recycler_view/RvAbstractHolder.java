/*
 * Base for RvAdapter's view holders; like AbstractHolder, but the list holds plain Objects because
 * RvAdapter's list does.
 */
package com.zenraria.servicing.recycler_view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RvAbstractHolder extends RecyclerView.ViewHolder {
    public RvAbstractHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(final int position, final List<Object> rows, final RvAdapter adapter);
}
