/*
 * Records a change of a job's status. onCreateView reads a Status and a Form from JSON arguments,
 * shows the status and job header, and reveals a photo-capture or add-signature button depending
 * on the status id. Camera photos and a signature returned by a separate activity arrive through
 * onActivityResult and are held in fields until save is tapped. onClick then checks the
 * attachments required for the status. If the arguments hold an "offline" key, it appends the
 * change to the form and returns it; otherwise it sends the change as a multipart request through
 * Remote.
 */
package com.zenraria.servicing.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenraria.servicing.FragmentHandlerActivity;
import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Customer;
import com.zenraria.servicing.models.Form;
import com.zenraria.servicing.models.Status;
import com.zenraria.servicing.network.Remote;
import com.zenraria.servicing.recycler_view.RvAdapter;
import com.zenraria.servicing.utils.BitmapUtil;
import com.zenraria.servicing.utils.Methods;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChangeStatusFragment extends Fragment {
    @BindView(R.id.addSign) AppCompatButton btnAddSign;
    @BindView(R.id.capture) AppCompatButton btnCapture;
    @BindView(R.id.statusWrapper) CardView statusWrapper;
    @BindView(R.id.jobCard) TextView jobCard;
    @BindView(R.id.date) TextView date;
    @BindView(R.id.statusDate) TextView statusDate;
    @BindView(R.id.statusTitle) TextView statusTitle;
    @BindView(R.id.note) EditText note;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    View rootView;
    Context context;
    Fragment fragment;
    ProgressDialog pd;
    Form form;
    Status status;
    Customer signature;
    RvAdapter adapter;

    int REQUEST_ADD_SIGN = 10101;
    List<MultipartBody.Part> attachments = new ArrayList<>();
    MultipartBody.Part signaturePart;
    /**
     * Entries are whatever BitmapUtil.resample returns; onClick and saveOffline cast each one to
     * String and use it as a file path, so it must stay a path string.
     */
    List<Object> photos;

    /**
     * Guards save against overlapping submissions: it is false from the moment a request starts
     * until the success listener or the no-argument onFailure sets it back.
     */
    boolean doSave = true;

    /**
     * These are the multipart text parts for changeJobStatus. jobIdRB and jobStatusIdRB are fixed
     * in onCreateView and notesRB is rebuilt on each save tap. The two customer parts stay null
     * until a signature comes back, which is also how a missing signature is detected.
     */
    RequestBody jobIdRB, jobStatusIdRB, notesRB, customerNameRB, customerNoteRB;

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_status, container, false);
        ButterKnife.bind(this, rootView);

        context = getActivity();
        fragment = this;

        // The arguments must hold "status" and "form" as JSON; the same bundle is later forwarded
        // to the signature activity and checked for the "offline" key.
        Bundle bundle = getArguments();
        status = new Gson().fromJson(bundle.getString("status"), Status.class);
        form = new Gson().fromJson(bundle.getString("form"), Form.class);

        // Status ids 4 and 5 need photos and 7 needs a signature; onClick enforces the same ids,
        // so these checks and the ones there must change together.
        if (status.id.equals("4") || status.id.equals("5")) {
            btnCapture.setVisibility(View.VISIBLE);
        }

        if (status.id.equals("7")) {
            btnAddSign.setVisibility(View.VISIBLE);
        }

        // Color.parseColor throws IllegalArgumentException if status.color is not a colour string
        // it understands, such as "#RRGGBB".
        statusWrapper.setCardBackgroundColor(Color.parseColor(status.color));
        statusTitle.setText(status.value);
        statusDate.setText(Methods.getDateToday("hh:mm a dd-MM-yyyy"));
        date.setText(Html.fromHtml("<b>DATE : </b>" + form.date));
        jobCard.setText(Html.fromHtml("<b>Job Card : </b>" + form.jobCardId));

        Log.e("ChangeStatusFragment", "STATUS "+bundle.getString("status"));
        Log.e("ChangeStatusFragment", "FORM "+bundle.getString("form"));

        jobIdRB = RequestBody.create(MediaType.parse("multipart/form-data"), form.jobId);
        jobStatusIdRB = RequestBody.create(MediaType.parse("multipart/form-data"), status.id);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = 30;
                outRect.top = 30;
            }
        });

        photos = new ArrayList<>();
        adapter = new RvAdapter(context, photos, RvAdapter.ROW_TYPE_IMAGE_LOCAL);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @OnClick({R.id.addSign, R.id.save, R.id.capture}) void onClick(View v) {
        if (v.getId() == R.id.save) {
            notesRB = RequestBody.create(MediaType.parse("multipart/form-data"), note.getText().toString());
            RequestBody requestBody;

            // The list is rebuilt on every tap so repeated taps do not accumulate parts; the
            // signature goes first, followed by one "image[]" part per photo path.
            attachments = new ArrayList<>();
            if (signaturePart != null) attachments.add(signaturePart);
            for (Object path : photos) {
                File file = new File((String) path);
                requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                attachments.add(MultipartBody.Part.createFormData("image[]", file.getName(), requestBody));
            }

            // customerNameRB is set only in onActivityResult, so for status 7 saving is blocked
            // until the signature activity has returned RESULT_OK.
            if (status.id.equals("7") && customerNameRB == null) {
                Toast.makeText(context, "Add Sign...", Toast.LENGTH_LONG).show();
                return;
            }

            // Any attachment satisfies this check, including the "signature" part from
            // onActivityResult.
            if ((status.id.equals("4") || status.id.equals("5")) && attachments.size() == 0) {
                Toast.makeText(context, "Add Photos...", Toast.LENGTH_LONG).show();
                return;
            }

            if (attachments.size() == 0) attachments = null;

            if (getArguments().containsKey("offline")) {
                saveOffline();
            } else {
                save();
            }
        } else if (v.getId() == R.id.capture) {
            ImagePicker.cameraOnly().start(fragment);
        } else {
            // Opens the host activity with the add_signature fragment and the current arguments;
            // onActivityResult reads the result extras customerName, customerNote and
            // customerSign.
            Intent intent = new Intent(context, FragmentHandlerActivity.class);
            intent.putExtra("title", "Add Signature");
            intent.putExtra("fragment", "add_signature");
            intent.putExtra("bundle", getArguments());
            startActivityForResult(intent, REQUEST_ADD_SIGN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ADD_SIGN && resultCode == Activity.RESULT_OK) {
            signature = new Customer();
            signature.fullname = data.getStringExtra("customerName");
            signature.note = data.getStringExtra("customerNote");
            // customerSign is used as a file path: it becomes both the offline signature
            // attachment and the file behind the multipart part below.
            signature.signature = data.getStringExtra("customerSign");
            form.signature = signature;
            btnAddSign.setText("Change Sign");

            customerNameRB = RequestBody.create(MediaType.parse("multipart/form-data"), signature.fullname);
            customerNoteRB = RequestBody.create(MediaType.parse("multipart/form-data"), signature.note);

            File file = new File(signature.signature);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The signature is sent under the "signature" part name, separate from the "image[]"
            // photos. onClick puts it into the attachments.
            signaturePart = MultipartBody.Part.createFormData("signature", file.getName(), requestBody);
        } else if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            photos.add(BitmapUtil.resample(image.getPath()));
            adapter.notifyDataChanged();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a status-history entry locally instead of calling the server. It copies the status,
     * note, any signature fields and the photo paths into a new Status and appends it to
     * form.statusHistories. It then returns the whole form as JSON with RESULT_OK and closes the
     * host, which must be a FragmentHandlerActivity.
     */
    void saveOffline() {
        Status s = new Status();
        s.id = status.id;
        s.status = status.value;
        s.color = status.color;
        s.date = Methods.getDateToday("yyyy-MM-dd HH:mm:ss");
        s.note = note.getText().toString();
        s.jobId = form.jobId;
        s.jobStatusId = status.id;
        s.notes = s.note;
        if (signature != null) {
            s.customerName = signature.fullname;
            s.customerNote = signature.note;
            s.signatureAttachment = signature.signature;
        }
        s.images = new ArrayList<>();
        for (Object object : photos) {
            s.images.add((String) object);
        }
        
        form.statusHistories.add(s);
        
        Intent intent = new Intent();
        intent.putExtra("form", new Gson().toJson(form));
        ((FragmentHandlerActivity) context).setResult(Activity.RESULT_OK, intent);
        ((FragmentHandlerActivity) context).finish();
    }

    void save() {
        if (!doSave) return;
        doSave = false;

        // The dialog is created once and reused across later calls; it cannot be cancelled by the
        // user, so only the listeners below close it.
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
        }

        pd.setMessage("Submitting... Please wait");
        pd.show();

        // Only the no-argument onFailure dismisses the dialog and clears doSave; the other failure
        // callbacks just show a toast with the error message, the HTTP code or "Null Response".
        Remote.with(context)
            .setRetryListener(() -> save())
            .setFailureListener(new Remote.OnFailureListener() {
                @Override public void onFailure() {
                    doSave = true;
                    pd.dismiss();
                }

                @Override public void onFailure(Throwable t) {
                    Toast.makeText(context, t.getMessage() + "", Toast.LENGTH_LONG).show();
                }

                @Override public void onFailure(int responseCode) {
                    Toast.makeText(context, responseCode + "", Toast.LENGTH_LONG).show();
                }

                @Override public void onNullResponse() {
                    Toast.makeText(context, "Null Response", Toast.LENGTH_LONG).show();
                }
            })
            .setSuccessListener(response -> {
                pd.dismiss();
                if (response.status) {
                    ((FragmentHandlerActivity) context).setResult(Activity.RESULT_OK);
                    ((FragmentHandlerActivity) context).finish();
                }
                Toast.makeText(context, response.message, Toast.LENGTH_LONG).show();
                doSave = true;
            })
            .request(Remote.with(context).getApi().changeJobStatus(jobIdRB, jobStatusIdRB, notesRB, customerNameRB, customerNoteRB, attachments));
    }
}
