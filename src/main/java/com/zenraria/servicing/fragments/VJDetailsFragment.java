/*
 * Shows a job's customer, technical and site details as read-only text, with site photos in a
 * 3-column grid. The data comes from the Form held by the hosting FragmentHandlerActivity's
 * current fragment, which must be a ViewJobFragment whose form is set before this view is created.
 * Each text view gets one form field, and the site image strings are copied into the adapter's
 * list. Tapping the job status toggles the moreDetailsWrapper section between shown and hidden.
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

public class VJDetailsFragment extends Fragment {
    View rootView;

    @BindView(R.id.subRoot) LinearLayout subRoot;

    /**
     * The section that the jobStatus tap shows and hides; its starting visibility comes from the
     * layout.
     */
    @BindView(R.id.moreDetailsWrapper) LinearLayout moreDetailsWrapper;
    @BindView(R.id.siteInfoPhotos) RecyclerView siteInfoPhotos;

    @BindView(R.id.customerName) TextView customerName;
    @BindView(R.id.contactPerson) TextView contactPerson;
    @BindView(R.id.phoneNumber) TextView phoneNumber;
    @BindView(R.id.email) TextView email;
    @BindView(R.id.reference) TextView reference;
    @BindView(R.id.address) TextView address;
    @BindView(R.id.siteInformation) TextView siteInformation;
    @BindView(R.id.purposeOfWork) TextView purposeOfWork;
    @BindView(R.id.remarks) TextView remarks;
    @BindView(R.id.deliveryTime) TextView deliveryTime;


    @BindView(R.id.warrantyStatus) TextView warrantyStatus;
    @BindView(R.id.typeOfWork) TextView typeOfWork;
    @BindView(R.id.brand) TextView brand;
    @BindView(R.id.modelNo) TextView modelNo;
    @BindView(R.id.serialNo) TextView serialNo;
    @BindView(R.id.hpKw) TextView hpKw;
    @BindView(R.id.volt) TextView volt;
    @BindView(R.id.phase) TextView phase;
    @BindView(R.id.hz) TextView hz;
    @BindView(R.id.fla) TextView fla;
    @BindView(R.id.lra) TextView lra;
    /**
     * Image strings copied from form.siteInfo.images; the adapter shows them in list order.
     */
    List<Object> photos;
    Context context;

    @BindView(R.id.jobStatus) TextView jobStatus;
    @BindView(R.id.root) NestedScrollView root;

    RvAdapter rvAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_vj_details,container,false);
        ButterKnife.bind(this,rootView);

        context = getActivity();
        // The host activity must be a FragmentHandlerActivity whose fragment field is a
        // ViewJobFragment, or a cast throws ClassCastException; form and its customer, technical
        // and siteInfo parts must be non-null for the lines below.
        Form form = ((ViewJobFragment)((FragmentHandlerActivity)context).fragment).form;

        // TextView shows a null string as empty text, so missing form values leave blank fields
        // instead of failing.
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
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
        siteInfoPhotos.setLayoutManager(gridLayoutManager);
        // Same spacing as elsewhere: 30px on the right and top of every cell, none on the left or
        // bottom.
        siteInfoPhotos.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = 30;
                outRect.top = 30;
            }
        });

        photos = new ArrayList<>();
        // The list must be non-null; an empty list gives an empty grid.
        for (String img : form.siteInfo.images){
            photos.add(img);
        }

        // Uses ROW_TYPE_IMAGE, not the ROW_TYPE_IMAGE_LOCAL that EditFindingFragment uses for
        // paths it captured itself.
        rvAdapter = new RvAdapter(context,photos, RvAdapter.ROW_TYPE_IMAGE);
        siteInfoPhotos.setAdapter(rvAdapter);


        return rootView;
    }

    /**
     * Two-state toggle driven by the current visibility.
     */
    @OnClick(R.id.jobStatus)  void onClick(){

        // Only VISIBLE counts as shown: VISIBLE becomes GONE, while GONE or INVISIBLE becomes
        // VISIBLE.
        if (moreDetailsWrapper.getVisibility() == View.VISIBLE){
            moreDetailsWrapper.setVisibility(View.GONE);
        }else{
            moreDetailsWrapper.setVisibility(View.VISIBLE);
        }

    }
}
