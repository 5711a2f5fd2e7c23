/*
 * Final page of the form: it gathers site details and site photos, completes the activity's shared
 * formData, and either submits it or stores it for later. Photos taken with the camera come back
 * through onActivityResult into both the grid adapter and siteInfo.images. The next button stamps
 * id, date and user on the form and checks the error flags left by the earlier pages. It then
 * builds multipart parts for finding and site photos plus a JSON body, and calls post when online
 * or saveForLater when not. Saving for later, and a successful response whose status is true, both
 * end in reset.
 */
package com.zenraria.servicing.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenraria.servicing.MainActivity;
import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Customer;
import com.zenraria.servicing.models.Finding;
import com.zenraria.servicing.models.Form;
import com.zenraria.servicing.models.ImageModel;
import com.zenraria.servicing.models.SiteInfo;
import com.zenraria.servicing.models.Technical;
import com.zenraria.servicing.network.Remote;
import com.zenraria.servicing.recycler_view.RvAdapter;
import com.zenraria.servicing.utils.BitmapUtil;
import com.zenraria.servicing.utils.Methods;
import com.zenraria.servicing.utils.Pref;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AJSiteInfoFragment extends Fragment {

    @BindView(R.id.nsv)
    NestedScrollView view;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.siteInformation)
    EditText siteInformation;
    @BindView(R.id.purposeOfWork)
    EditText purposeOfWork;
    @BindView(R.id.remarks)
    EditText remarks;
    @BindView(R.id.deliveryTime)
    EditText deliveryTime;

    Context context;
    Fragment fragment;
    View rootView;
    RvAdapter adapter;
    SiteInfo siteInfo;
    ProgressDialog pd;
    /**
     * Guards post against overlapping submissions: it is false while a request is in flight and
     * set back to true on success or on the no-argument failure callback.
     */
    boolean doSave = true;
    /**
     * Backs the photo grid; it holds the same paths as siteInfo.images.
     */
    List<Object> photos;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_aj_site_info, container, false);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        fragment = this;
        siteInfo = new SiteInfo();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every grid cell gets 30 pixels of space on its right and top.
                outRect.right = 30;
                outRect.top = 30;
            }
        });

        photos = new ArrayList<>();
        adapter = new RvAdapter(context, photos, RvAdapter.ROW_TYPE_IMAGE_LOCAL);

        // The scroll view takes focus before its children, so none of the text fields is focused
        // just because the page is shown.
        view.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            // Paths are resampled before use; the grid shows the resampled file, and the same path
            // is added to siteInfo.images.
            String path = BitmapUtil.resample(image.getPath());
            photos.add(path);
            siteInfo.images.add(path);
            adapter.notifyDataChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.capture, R.id.previous, R.id.next})
    void onClick(View v) {
        if (v.getId() == R.id.capture) {
            ImagePicker.cameraOnly().start(fragment);
        } else if (v.getId() == R.id.previous) {
            ((ViewPager) getActivity().findViewById(R.id.viewPager)).setCurrentItem(2);
        } else {

            ((MainActivity) context).formData.id = System.currentTimeMillis();
            ((MainActivity) context).formData.date = Methods.getDateToday("yyyy-MM-dd");
            ((MainActivity) context).formData.usr_id = Pref.with(context).getUser().id;
            ((MainActivity) context).formData.siteInfo = getData();

            Customer customer = ((MainActivity) context).formData.customer;
            Technical technical = ((MainActivity) context).formData.technical;
            List<Finding> findings = ((MainActivity) context).formData.findings;


            // The customer and technical hasError flags were set when those pages' next buttons
            // last ran, while findings are checked again here; any one failing blocks submission.
            if (customer.hasError || technical.hasError || isFindingsInvalid(findings)) {
                Toast.makeText(context, "Enter All the required fields", Toast.LENGTH_LONG).show();
                return;
            }

            // Each finding's photos go under its own field name, e.g. finding 0 with two images
            // gives two parts named "finding_0[]"; fileName is set on the finding before the form
            // is serialized below.
            List<MultipartBody.Part> parts = new ArrayList<>();
            for (int i=0; i < findings.size(); i++) {
                findings.get(i).fileName = "finding_" + i;
                for (ImageModel im : findings.get(i).images)
                    parts.add(Remote.with(context).createMultiPart(findings.get(i).fileName + "[]", im.image));
            }

            // All site photos share one field name, site_image[].
            for (String img : ((MainActivity) context).formData.siteInfo.images) {
                parts.add(Remote.with(context).createMultiPart("site_image[]", img));
            }

            Log.e("FORM_DATA", new Gson().toJson(((MainActivity) context).formData));

            RequestBody body = Remote.with(context).createRequestBody(new Gson().toJson(((MainActivity) context).formData));

            // Offline, the whole form object is saved instead, without the parts built above.
            if (Methods.hasInternetConnection(context)) {
                post(body, parts);
            } else saveForLater(((MainActivity) context).formData);
        }
    }

    void saveForLater(Form form) {
        Pref.with(context).saveForm(form);
        reset();
        Toast.makeText(context, "No Internet, Saved for later", Toast.LENGTH_LONG).show();
    }

    /**
     * Shared by success and offline saving: switches the activity to menu item 1 and refreshes its
     * offline sync status.
     */
    void reset() {
        ((MainActivity) context).selectMenu(1);
        ((MainActivity) context).showOfflineSyncStat();
    }

    void post(RequestBody body, List<MultipartBody.Part> parts) {
        if (!doSave) return;

        doSave = false;
        // The dialog is created once and reused, and the user cannot cancel it while submitting.
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
        }

        pd.setMessage("Submitting... Please wait");
        pd.show();

        Remote.with(context)
                .setRetryListener(() -> post(body, parts))
                .setFailureListener(new Remote.OnFailureListener() {
                    @Override
                    public void onFailure() {
                        doSave = true;
                        pd.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(int responseCode) {
                        Toast.makeText(context, "" + responseCode, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNullResponse() {
                        Toast.makeText(context, "Null Response", Toast.LENGTH_LONG).show();
                    }
                })
                .setSuccessListener(response -> {
                    // The dialog closes and submission is re-enabled whatever the status, but the
                    // form is reset only when the server reports status true.
                    pd.dismiss();
                    if (response.status) reset();
                    Toast.makeText(context, response.message, Toast.LENGTH_LONG).show();
                    doSave = true;
                }).request(Remote.with(context).getApi().addJob(body, parts));
    }

    /**
     * Copies the four text fields into the same SiteInfo instance that collects photo paths, and
     * returns it.
     */
    public SiteInfo getData() {
        siteInfo.siteInformation = siteInformation.getText().toString();
        siteInfo.purposeOfWork = purposeOfWork.getText().toString();
        siteInfo.remarks = remarks.getText().toString();
        siteInfo.deliveryTime = deliveryTime.getText().toString();
        return siteInfo;
    }

    public boolean isFindingsInvalid(List<Finding> findings) {
        // Same check as on the findings page: true at the first finding with hasError.
        for (Finding f : findings)
            if (f.hasError()) return true;
        return false;
    }
}
