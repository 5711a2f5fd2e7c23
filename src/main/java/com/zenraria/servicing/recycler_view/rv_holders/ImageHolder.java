package com.zenraria.servicing.recycler_view.rv_holders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenraria.servicing.FragmentHandlerActivity;
import com.zenraria.servicing.R;
import com.zenraria.servicing.models.ImageModel;
import com.zenraria.servicing.recycler_view.RvAbstractHolder;
import com.zenraria.servicing.recycler_view.RvAdapter;

import java.util.List;

/**
 * One photo cell. A row is a path String or an ImageModel, and its image is a server URL or a
 * local file path. Tapping a server photo held in an ImageModel opens it full screen, where it
 * can be deleted.
 */
public class ImageHolder extends RvAbstractHolder {
    ImageView photo;
    Context context;

    public ImageHolder(@NonNull View itemView) {
        super(itemView);
        photo = itemView.findViewById(R.id.photo);
        context = itemView.getContext();
    }

    @Override
    public void bind(int position, List<Object> rows, RvAdapter adapter) {
        Object row = rows.get(position);
        String image = row instanceof ImageModel ? ((ImageModel) row).image : (String) row;

        // Glide reads a String that starts with "/" as a local file and anything else as a URL.
        Glide.with(context)
                .load(image)
                .centerCrop()
                .placeholder(R.drawable.user_dp)
                .into(photo);

        photo.setOnClickListener(null);
        if (row instanceof ImageModel && image.startsWith("http")) {
            photo.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("imageModel", new Gson().toJson(row));
                bundle.putInt("imagePosition", position);
                Intent intent = new Intent(context, FragmentHandlerActivity.class);
                intent.putExtra("title", "Photo");
                intent.putExtra("fragment", "full_photo");
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            });
        }
    }

    public static ImageHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_photo_preview, parent, false);
        return new ImageHolder(view);
    }
}
