/*
 * Lets the user edit a finding passed in as JSON, attach camera photos, and then either hand the
 * finding back to the calling activity or submit it to the server. onCreateView deserializes the
 * "finding" argument, fills the three text fields and shows a 3-column grid backed by the photos
 * list. The capture button starts a camera-only picker, and onActivityResult appends the resampled
 * path to that same list. Save copies the edited text back into the finding, validates it and
 * builds one file part per photo. It then calls saveOffline when an "offline" argument key exists,
 * or save otherwise, where doSave blocks overlapping requests.
 */
package com.zenraria.servicing.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenraria.servicing.FragmentHandlerActivity;
import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Finding;
import com.zenraria.servicing.models.ImageModel;
import com.zenraria.servicing.network.Remote;
import com.zenraria.servicing.recycler_view.RvAdapter;
import com.zenraria.servicing.utils.BitmapUtil;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditFindingFragment  extends Fragment {
    View rootView;
    Finding finding;

    /**
     * Holds local image paths typed as Object because RvAdapter takes a List<Object>; onClick
     * casts every entry to String, so only strings may be added here.
     */
    List<Object> photos;
    RvAdapter adapter;

    Context context;
    Fragment fragment;
    ProgressDialog pd;

    /**
     * Rebuilt on every save from the current photos; set to null when there are no photos.
     */
    List<MultipartBody.Part> attachments = new ArrayList<>();
    /**
     * True while no server submission is in flight; save clears it, and it is set back only by the
     * success listener or the no-argument onFailure.
     */
    boolean doSave = true;

    @BindView(R.id.recommendation) TextView recommendation;
    @BindView(R.id.description) TextView description;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_finding,container,false);
        ButterKnife.bind(this,rootView);

        context = getActivity();
        fragment = this;
        Bundle bundle =  getArguments();
        // The fragment must be created with arguments holding a "finding" JSON string; without
        // arguments the bundle is null and this call throws.
        finding = new Gson().fromJson(bundle.getString("finding"),Finding.class);

        title.setText(finding.title);
        description.setText(finding.description);
        recommendation.setText(finding.recommendation);

        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Gives every grid cell a 30px gap on its right and top only; left and bottom get none.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = 30;
                outRect.top = 30;
            }
        });


        photos = new ArrayList<>();
        // The adapter gets this same list instance, so paths added later in onActivityResult
        // appear once the adapter is notified.
        adapter = new RvAdapter(context,photos,RvAdapter.ROW_TYPE_IMAGE_LOCAL);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @OnClick({R.id.save,R.id.capture})
    void onClick(View view){
        // Save path: validate, collect attachments, then route to offline or server submission.
        if (view.getId() == R.id.save){
            finding.title = title.getText().toString();
            finding.description = description.getText().toString();
            finding.recommendation = recommendation.getText().toString();

            // Validation is left to Finding.hasValueError; on failure nothing is sent and
            // finding.images is left as it was.
            if (finding.hasValueError()){
                Toast.makeText(context,"Add All required fields",Toast.LENGTH_SHORT).show();
                return;
            }


            attachments = new ArrayList<>();
            // Each path feeds two outputs: an ImageModel("0", path) appended to finding.images,
            // which the offline result JSON carries, and a multipart file part under the
            // "finding[]" field. For example, two photos give two parts and two new ImageModels.
            for (Object photo : photos){
                String src = (String) photo;
                File file = new File(src);
                finding.images.add(new ImageModel("0",src));
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                attachments.add(MultipartBody.Part.createFormData("finding[]", file.getName(), requestBody));
            }



            // no file parts are sent when there are no photos
            if (attachments.size() == 0){
                attachments = null;
            }

            // Only the presence of the "offline" key matters; its value is never read.
            if (getArguments().containsKey("offline")){
                saveOffline();
            }else{
                save();
            }

        }
        else if (view.getId() == R.id.capture){

            // Started with this fragment so the picker result is delivered to this fragment's
            // onActivityResult.
            ImagePicker.cameraOnly().start(fragment);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results not meant for the picker skip this block and go only to super.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);

            // The resampled path is stored, not the picker's original path, so the grid and the
            // upload both use the resampled file.
            photos.add(BitmapUtil.resample(image.getPath()));
            adapter.notifyDataChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the whole finding as JSON in the "finding" extra with RESULT_OK and closes the
     * activity, so the caller does the saving; the host must be a FragmentHandlerActivity or the
     * cast throws.
     */
    void saveOffline(){
        Intent data = new Intent();
        data.putExtra("finding",new Gson().toJson(finding));
        Log.e("FINDING",new Gson().toJson(finding));
        ((FragmentHandlerActivity)context).setResult(Activity.RESULT_OK,data);
        ((FragmentHandlerActivity)context).finish();
    }
    void save() {
        // Re-entrancy guard: a second tap while a request is running returns at once.
        if (!doSave)
            return;

        doSave = false;

        // The dialog is created once and reused on later saves and retries; it is non-cancelable
        // so it stays up until a callback dismisses it.
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
        }

        pd.setMessage("Submitting... Please wait");
        pd.show();

        Remote.with(context).setRetryListener(() -> {
            save();
        }).setFailureListener(new Remote.OnFailureListener() {
            @Override
            public void onFailure() {
                doSave = true;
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

            // Only a true status sets RESULT_OK and closes the activity; otherwise the screen
            // stays open and doSave is reset, so the user can submit again.
            if (remoteResponse.status) {
                ((FragmentHandlerActivity) context).setResult(Activity.RESULT_OK);
                ((FragmentHandlerActivity) context).finish();
            }

            // The server message is shown for both success and a false status.
            Toast.makeText(context, remoteResponse.message, Toast.LENGTH_LONG).show();

            doSave = true;
        }).

                request(Remote.with(context).getApi().editFinding(rb(finding.id), rb(finding.title), rb(
                        finding.description), rb(finding.recommendation), attachments));

    }

    /**
     * Wraps a text field as a multipart body with the same media type as the file parts, e.g.
     * rb(finding.id) for the id field.
     */
    RequestBody rb(String param){
        return RequestBody.create(MediaType.parse("multipart/form-data"), param);
    }
}
