package com.zenraria.servicing.recycler_view.rv_holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenraria.servicing.R;

/**
 * Photo cell for local file paths not yet uploaded; shown like ImageHolder, never opened full
 * screen since a path String is no server photo.
 */
public class ImageLocalHolder extends ImageHolder {

    public ImageLocalHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static ImageLocalHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_photo_preview, parent, false);
        return new ImageLocalHolder(view);
    }
}
