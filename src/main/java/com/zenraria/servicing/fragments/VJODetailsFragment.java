/*
 * Shows a read-only summary of a job taken from the host's ViewJobOfflineFragment, filling text
 * views from the form's customer, technical and siteInfo sections. The site photos are shown in a
 * three-column grid through RvAdapter. Tapping moreDetails shows or hides the extra-details
 * section. All data is read once, in onCreateView.
 */
package com.zenraria.servicing.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenraria.servicing.FragmentHandlerActivity;
import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Form;
import com.zenraria.servicing.recycler_view.RvAdapter;

import java.util.ArrayList;
import java.util.List;

public class VJODetailsFragment extends Fragment {

    View rootView;
    Context context;

    @BindView(R.id.customerName)
    TextView customerName;
    @BindView(R.id.contactPerson)
    TextView contactPerson;
    @BindView(R.id.phoneNumber)
    TextView phoneNumber;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.reference)
    TextView reference;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.warrantyStatus)
    TextView warrantyStatus;
    @BindView(R.id.jobStatus)
    TextView jobStatus;
    @BindView(R.id.typeOfWork)
    TextView typeOfWork;
    @BindView(R.id.brand)
    TextView brand;
    @BindView(R.id.modelNo)
    TextView modelNo;
    @BindView(R.id.serialNo)
    TextView serialNo;
    @BindView(R.id.hpKw)
    TextView hpKw;
    @BindView(R.id.volt)
    TextView volt;
    @BindView(R.id.phase)
    TextView phase;
    @BindView(R.id.hz)
    TextView hz;
    @BindView(R.id.fla)
    TextView fla;
    @BindView(R.id.lra)
    TextView lra;
    @BindView(R.id.siteInformation)
    TextView siteInformation;
    @BindView(R.id.purposeOfWork)
    TextView purposeOfWork;
    @BindView(R.id.remarks)
    TextView remarks;
    @BindView(R.id.deliveryTime)
    TextView deliveryTime;
    @BindView(R.id.siteInfoPhotos)
    RecyclerView siteInfoPhotos;
    @BindView(R.id.moreDetailsWrapper)
    LinearLayout moreDetailsWrapper;
    @BindView(R.id.subRoot)
    LinearLayout subRoot;
    @BindView(R.id.root)
    NestedScrollView root;
    RvAdapter rvAdapter;
    List<Object> photos;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vj_details, container, false);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        // The host must be a FragmentHandlerActivity whose current fragment is a
        // ViewJobOfflineFragment; otherwise the casts throw ClassCastException.
        Form form = ((ViewJobOfflineFragment) ((FragmentHandlerActivity)context).fragment).form;
        // form.customer, form.technical and form.siteInfo must all be non-null, since each field
        // is read from them directly.
        customerName.setText(form.customer.name);
        contactPerson.setText(form.customer.contactPerson);
        phoneNumber.setText(form.customer.phoneNumber);
        email.setText(form.customer.email);
        reference.setText(form.customer.reference);
        address.setText(form.customer.address);
        warrantyStatus.setText(form.technical.warrantyStatus);
        typeOfWork.setText(form.technical.typeOfWork);
        brand.setText(form.technical.brandName);
        modelNo.setText(form.technical.modelNo);
        serialNo.setText(form.technical.serialNo);
        hpKw.setText(form.technical.hpKw);
        volt.setText(form.technical.volt);
        phase.setText(form.technical.phase);
        hz.setText(form.technical.hz);
        fla.setText(form.technical.fla);
        lra.setText(form.technical.lra);
        siteInformation.setText(form.siteInfo.siteInformation);
        purposeOfWork.setText(form.siteInfo.purposeOfWork);
        remarks.setText(form.siteInfo.remarks);
        deliveryTime.setText(form.siteInfo.deliveryTime);
        siteInfoPhotos.setHasFixedSize(true);
        // Three photos per row.
        siteInfoPhotos.setLayoutManager(new GridLayoutManager(context, 3));
        // Adds 30 pixels to the right of and above every photo cell, including cells in the last
        // column and the first row.
        siteInfoPhotos.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = 30;
                outRect.top = 30;
            }
        });
        photos = new ArrayList<>();

        // siteInfo.images must be non-null. Each path string is copied into the Object list that
        // the adapter is given.
        for (String photo : form.siteInfo.images){
            photos.add(photo);
        }
        // ROW_TYPE_IMAGE makes the adapter show each entry as a photo.
        rvAdapter = new RvAdapter(context, photos, RvAdapter.ROW_TYPE_IMAGE);
        siteInfoPhotos.setAdapter(rvAdapter);
        return rootView;
    }

    /**
     * Shows or hides the extra-details section. GONE removes it from the layout, and any state
     * other than VISIBLE, including INVISIBLE, switches it to VISIBLE.
     */
    @OnClick(R.id.moreDetails)
    void onClick(){
        if (moreDetailsWrapper.getVisibility() == View.VISIBLE){
            moreDetailsWrapper.setVisibility(View.GONE);
        }else {
            moreDetailsWrapper.setVisibility(View.VISIBLE);
        }
    }
}
