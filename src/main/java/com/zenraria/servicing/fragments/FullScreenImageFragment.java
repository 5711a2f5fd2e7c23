/*
 * Shows one image full-screen from an "imageModel" JSON argument and lets the user delete it on
 * the server after confirming. onCreateView deserializes the model and has Glide load its image
 * center-cropped into the photo view. Tapping delete opens a confirmation dialog whose positive
 * button calls delete, which sends deleteFindingImage with the model's id. When the server reports
 * success, a sticky EventBus Bundle describes the removal and the activity finishes, so a
 * subscriber can update its own list after this screen closes.
 */
package com.zenraria.servicing.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenraria.servicing.FragmentHandlerActivity;
import com.zenraria.servicing.R;
import com.zenraria.servicing.models.ImageModel;
import com.zenraria.servicing.network.Remote;
import com.zenraria.servicing.utils.DialogHelper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class FullScreenImageFragment extends Fragment {

  View rootView;
  ImageModel imageModel;

  /**
   * Created lazily by delete and reused if the request is retried.
   */
  ProgressDialog pd;
  Context context;


    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.delete) TextView delete;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
      rootView = inflater.inflate(R.layout.fragment_fullscreen_image, container, false);
      ButterKnife.bind(this, rootView);

      context = getActivity();
      // Arguments must contain "imageModel"; the success path also reads "imagePosition", which
      // Bundle.getInt returns as 0 when it is absent.
      imageModel = new Gson().fromJson(getArguments()
          .getString("imageModel"), ImageModel.class);


      imageModel.type.equals("finding");

      // No placeholder drawable is given, so the view stays blank until Glide finishes loading.
      Glide.with(context)
          .load(imageModel.image)
          .centerCrop()
          .placeholder(null)
          .into(photo);

      return rootView;
  }

  @OnClick(R.id.delete) void onClick(){
      // The dialog cannot be dismissed by tapping outside it; the user must choose Delete, which
      // sends the request, or Cancel, which does nothing.
      DialogHelper.nativeBuilder(context)
              .setCancelable(false)
              .setMessage("Confirm Delete Image")
              .setPositiveButton("Delete", (dialog, which) -> {

                  delete();

              }).setNegativeButton("Cancel", (dialog, which) -> {})
              .show();
  }

    void delete(){
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
        }

        pd.setMessage("Deleting... Please wait");
        pd.show();

        // A retry calls delete again, which reuses the same dialog and sends a fresh request.
        Remote.with(context).setRetryListener(() -> {
            delete();
        }).setFailureListener(new Remote.OnFailureListener() {
            @Override
            public void onFailure() {
                pd.dismiss();
            }

            @Override
            public void onFailure(Throwable throwable) {
                Toast.makeText(context, "" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int code) {
                Toast.makeText(context, "" + code, Toast.LENGTH_LONG).show();

            }

            @Override
            public void onNullResponse() {
                Toast.makeText(context, "Null Response", Toast.LENGTH_LONG).show();

            }
        }).setSuccessListener(remoteResponse -> {
            pd.dismiss();

            // Only a true status builds the event and closes the screen; with a false status the
            // screen stays open and only the message toast appears.
            if (remoteResponse.status){
                Bundle bundle = new Bundle();
                bundle.putString("fragment", "VJFindingsFragment");
                // The position comes from this fragment's own arguments, so the caller must pass
                // the index the image had in its list.
                bundle.putInt("imagePosition", getArguments().getInt("imagePosition"));
                bundle.putString("imageParentId", imageModel.parentId);
                bundle.putString("op", "deleteFindingImage");

                // postSticky keeps the Bundle in EventBus after posting, so a subscriber that
                // registers after this activity finishes still receives it.
                EventBus.getDefault().postSticky(bundle);

                ((FragmentHandlerActivity) context).finish();
            }

            Toast.makeText(context, remoteResponse.message, Toast.LENGTH_SHORT).show();
        }).
                request(Remote.with(context).getApi().deleteFindingImage(imageModel.id));

    }
}
