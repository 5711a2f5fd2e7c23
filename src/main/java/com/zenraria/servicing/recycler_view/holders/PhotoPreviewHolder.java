package com.zenraria.servicing.recycler_view.holders;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Row;
import com.zenraria.servicing.recycler_view.AbstractHolder;
import com.zenraria.servicing.recycler_view.RowAdapter;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class PhotoPreviewHolder extends AbstractHolder {

    @BindView(R.id.photo)
    ImageView photo;

    int position;
    Row row;
    Context context;

    public PhotoPreviewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    @Override
    public void bind(final int position, List<Row> rows, RowAdapter adapter) {
        this.position = position;
        row = rows.get(position);

        if(row.getImage().startsWith("http://") || row.getImage().startsWith("https://")) {
            Glide
                .with(context)
                .load(row.getImage())
                .centerCrop()
                .into(photo);
        } else {
            // Converts a plain path to a file Uri before loading, and sets no placeholder
            // drawable.
            Glide
                .with(context)
                .load(Uri.fromFile(new File(row.getImage())))
                .centerCrop()
                .placeholder(null)
                .into(photo);
        }

    }

    public static PhotoPreviewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_photo_preview, parent, false);
        return new PhotoPreviewHolder(view);
    }

}
