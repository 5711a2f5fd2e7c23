/*
 * Shows the signed-in user's name and photo from Pref and a fixed version label, and forwards taps
 * on three shortcut views to MainActivity.selectMenu.
 */
package com.zenraria.servicing.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenraria.servicing.MainActivity;
import com.zenraria.servicing.R;
import com.zenraria.servicing.models.User;
import com.zenraria.servicing.utils.Pref;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

public class DashboardFragment extends Fragment {
    @BindView(R.id.username) TextView username;
    @BindView(R.id.version) TextView version;
    @BindView(R.id.photo) CircleImageView photo;

    View rootView;
    Context context;

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        ButterKnife.bind(this, rootView);

        context = getActivity();

        // Pref must already hold a user, since username is read without a null check.
        User user = Pref.with(context).getUser();
        username.setText(user.username);

        // Any exception while setting the label or starting the Glide load is caught and ignored,
        // leaving the layout's own defaults; Glide shows user_dp while loading and when loading
        // fails.
        try {
            version.setText("Version 2.0");

            Glide.with(this)
                .load(Uri.parse(user.image))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(R.drawable.user_dp)
                .error(R.drawable.user_dp)
                .into(photo);
        } catch (Exception e) {
        }

        return rootView;
    }

    /**
     * addJob maps to 1, viewJobs to 2 and any other id, here reJob, to 3; the cast means the
     * fragment must be hosted by MainActivity.
     */
    @OnClick({R.id.addJob, R.id.viewJobs, R.id.reJob}) void onClick(View v) {
        int pos = v.getId() == R.id.addJob ? 1 : v.getId() == R.id.viewJobs ? 2 : 3;
        ((MainActivity) context).selectMenu(pos);
    }
}
