/*
 * Lists a job's findings in a RecyclerView and, when the job status is "8", lets the user add new
 * findings with camera photos and submit them in one multipart request. The rows list is shared by
 * load, the row click listener, onActivityResult and the EventBus handler, and each of them
 * refreshes the adapter after changing it. Status changes, deletes and the submit each run through
 * a Remote chain of retry, failure and success listeners, and they share one progress dialog. The
 * isSaving and doSave flags stop a second status change or submit from starting while one is
 * already in flight.
 */
package com.zenraria.servicing.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenraria.servicing.FragmentHandlerActivity;
import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Finding;
import com.zenraria.servicing.models.Form;
import com.zenraria.servicing.models.ImageModel;
import com.zenraria.servicing.models.Row;
import com.zenraria.servicing.models.Status;
import com.zenraria.servicing.network.Remote;
import com.zenraria.servicing.recycler_view.RowAdapter;
import com.zenraria.servicing.utils.BitmapUtil;
import com.zenraria.servicing.utils.DialogHelper;
import com.zenraria.servicing.utils.Pref;
import com.esafirm.imagepicker.features.ImagePicker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VJFindingsFragment extends Fragment {
    View rootView;
    Context context;
    Fragment fragment;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    RowAdapter adapter;
    List<Row> rows;
    /**
     * Index of the row clicked most recently. The status-change success handler and delete both
     * act on this index, so a click made while a request is pending changes which row they update.
     */
    int currentPosition = 0;
    /**
     * Row whose capture button started the camera. It stays -1 until a capture click, and the
     * camera result is stored into the row at this index.
     */
    int capturedFindingPosition = -1;
    /**
     * Request codes checked in onActivityResult; any other code is treated as a camera result from
     * ImagePicker.
     */
    int REQ_EDIT_FINDING = 8989;
    int REQ_VIEW_IMAGE = 8990;
    /**
     * Created on first use and reused for the status-change, submit and delete requests.
     */
    ProgressDialog pd;
    /**
     * form is the job read in load; updateForm is built fresh on each save with only the user id
     * and the new findings.
     */
    Form form, updateForm;
    /**
     * isSaving guards changeFindingStatus and doSave guards post. Each is reset on a success
     * response or by the no-argument onFailure.
     */
    boolean isSaving = false, doSave = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vj_findings, container, false);
        // Binding must happen before recyclerView is used below.
        ButterKnife.bind(this, rootView);
        // The host activity, cast later to FragmentHandlerActivity to read the job form and to
        // switch fragments.
        context = getActivity();
        fragment = this;
        rows = new ArrayList<>();
        adapter = new RowAdapter(context, rows);
        // The view id is checked before the row type, so taps on the title, status, edit or delete
        // views are handled the same on any row. Only other views fall through to the row-type
        // branches.
        adapter.setOnRowClickListener((pos, view) -> {
            currentPosition = pos;
            if (view.getId() == R.id.titleWrapper) {
                // Flips the expanded flag on the finding itself, so the state persists across
                // adapter refreshes.
                rows.get(pos).getFinding().isExpanded = !rows.get(pos).getFinding().isExpanded;
                adapter.notifyDataChanged();
            } else if (view.getId() == R.id.statusWrapper) {
                // The dialog always offers exactly the first four statusMaster entries, so
                // statusMaster must hold at least four.
                CharSequence[] items = new CharSequence[4];
                for (int i = 0; i < items.length; i++) {
                    items[i] = form.statusMaster.get(i).value;
                }
                DialogHelper.nativeBuilder(context)
                        .setCancelable(true)
                        .setTitle("Change Status")
                        .setItems(items, (dialog, which) -> changeFindingStatus(rows.get(pos).getFinding().id, form.statusMaster.get(which)))
                        .show();
            } else if (view.getId() == R.id.edit) {
                // The finding is sent to FragmentHandlerActivity as Gson JSON inside a bundle, and
                // the result comes back to onActivityResult under REQ_EDIT_FINDING.
                Bundle bundle = new Bundle();
                bundle.putString("finding", new Gson().toJson(rows.get(pos).getFinding()));
                Intent intent = new Intent(context, FragmentHandlerActivity.class);
                intent.putExtra("title", "Edit Finding");
                intent.putExtra("fragment", "edit_finding");
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, REQ_EDIT_FINDING);
            } else if (view.getId() == R.id.delete) {
                // The dialog cannot be cancelled; Delete runs delete(), which acts on
                // currentPosition set at the top of this listener.
                DialogHelper.nativeBuilder(context)
                        .setCancelable(false)
                        .setMessage("Confirm Delete")
                        .setPositiveButton("Delete", (dialog, which) -> delete())
                        .setNegativeButton("Cancel", (dialog, which) -> {
                        }).show();
            } else if (rows.get(pos).getType() == RowAdapter.ROW_TYPE_FINDING_ADD) {
                Row row = new Row(RowAdapter.ROW_TYPE_FINDING);
                row.setFinding(new Finding());
                // Both inserts use pos, so the space row ends up before the new finding row, and
                // both sit before the tapped add row. Example: [accordion, finding, add, save],
                // tap at 2 → [accordion, finding, space, finding, add, save].
                rows.add(pos, row);
                rows.add(pos, new Row(RowAdapter.ROW_TYPE_SPACE));
                adapter.notifyDataChanged();
                // After the insert the list ends with the new finding, the add row and SAVE, so
                // size()-3 is the new finding. Example: 6 rows gives index 3. The scroll is posted
                // so it runs after the adapter change is laid out.
                recyclerView.post(() -> recyclerView.smoothScrollToPosition(rows.size() - 3));
            } else if (rows.get(pos).getType() == RowAdapter.ROW_TYPE_FINDING) {
                if (view.getId() == R.id.capture) {
                    // Remembered so the photo returned to onActivityResult is attached to this
                    // row.
                    capturedFindingPosition = pos;
                    // Started from the fragment, so the result arrives in this fragment's
                    // onActivityResult.
                    ImagePicker.cameraOnly().start(fragment);
                }
            } else if (rows.get(pos).getType() == RowAdapter.ROW_TYPE_NEXT_BUTTON) {
                updateForm = new Form();
                updateForm.usr_id = Pref.with(context).getUser().id;
                // Also sets doValidation on each new finding, so the refreshed rows are validated
                // even if the save stops here.
                updateForm.findings = getFindingsData();
                if (isFindingsInvalid(updateForm.findings)) {
                    Toast.makeText(context, "Enter All the required fields & Choose Photo", Toast.LENGTH_LONG).show();
                } else {
                    List<MultipartBody.Part> parts = new ArrayList<>();
                    for (int i = 0; i < updateForm.findings.size(); i++) {
                        // fileName is set before the form is serialized, so the JSON carries the
                        // same "finding_i" name used for that finding's photo parts. Example: two
                        // findings, the first with two photos, give parts finding_0[], finding_0[]
                        // and then finding_1[] for the second finding's photos.
                        updateForm.findings.get(i).fileName = "finding_" + i;
                        for (ImageModel model : updateForm.findings.get(i).images) {
                            parts.add(Remote.with(context).createMultiPart(updateForm.findings.get(i).fileName+"[]", model.image));
                        }
                    }
                    // Sends the form JSON, the job id and every photo part together in one
                    // request.
                    post(
                            Remote.with(context).createRequestBody(new Gson().toJson(updateForm)),
                            Remote.with(context).createRequestBody(form.jobId),
                            parts);
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Rows are filled only after the adapter is attached, and load ends with its own refresh.
        load();
        return rootView;
    }

    void load() {
        // The host must be a FragmentHandlerActivity whose current fragment is a ViewJobFragment;
        // otherwise these casts throw ClassCastException.
        form = ((ViewJobFragment) ((FragmentHandlerActivity) context).fragment).form;
        for (int i = 0; i < form.findings.size(); i++) {
            Row row = new Row(RowAdapter.ROW_TYPE_FINDING_ACCORDION);
            Finding f = form.findings.get(i);
            // Only the first existing finding starts expanded.
            f.isExpanded = i == 0;
            row.setFinding(f);
            rows.add(row);
        }
        // jobCurrentStatus must be non-null. Only for "8" are a blank editable finding, an add row
        // and a SAVE button appended. Example: two saved findings give [accordion, accordion,
        // finding, add, save].
        if (form.jobCurrentStatus.equals("8")) {

            Row row = new Row(RowAdapter.ROW_TYPE_FINDING);
            row.setFinding(new Finding());
            rows.add(row);

            rows.add(new Row(RowAdapter.ROW_TYPE_FINDING_ADD));

            row = new Row(RowAdapter.ROW_TYPE_NEXT_BUTTON);
            row.setTitle("SAVE");
            rows.add(row);
        }
        adapter.notifyDataChanged();
    }

    void changeFindingStatus(String id, Status status) {
        // Ignores a new status change while one is still pending.
        if (isSaving) return;
        isSaving = true;
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
        }
        pd.setMessage("Changing Status... Please wait");
        pd.show();
        Remote.with(context)
                .setRetryListener(() -> changeFindingStatus(id, status))
                .setFailureListener(new Remote.OnFailureListener() {
                    @Override
                    public void onFailure() {
                        isSaving = false;
                        pd.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Toast.makeText(context, "" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        Toast.makeText(context, "" + errorCode, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNullResponse() {
                        Toast.makeText(context, "Null Response", Toast.LENGTH_LONG).show();
                    }
                })
                .setSuccessListener(response -> {
                    pd.dismiss();
                    if (response.status) {
                        // Updates the row at currentPosition rather than searching by id, copying
                        // the chosen status's id, name and colour into it.
                        rows.get(currentPosition).getFinding().statusId = status.id;
                        rows.get(currentPosition).getFinding().statusName = status.value;
                        rows.get(currentPosition).getFinding().statusColor = status.color;
                        adapter.notifyDataChanged();
                    }
                    // The server message is shown whether or not the status changed.
                    Toast.makeText(context, "" + response.message, Toast.LENGTH_LONG).show();
                    isSaving = false;
                })
                .request(Remote.with(context).getApi().changeFindingStatus(id, status.id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A successful edit makes the host switch to fragment 1 instead of updating this list in
        // place.
        if (requestCode == REQ_EDIT_FINDING) {
            if (resultCode == Activity.RESULT_OK) {
                ((FragmentHandlerActivity) context).setFragment(1);
            }
        } else if (requestCode == REQ_VIEW_IMAGE) {
            // nothing to update after viewing an image
        } else {
            // capturedFindingPosition must already be set by a capture click. The images list is
            // created even when ImagePicker then ignores the result.
            if (rows.get(capturedFindingPosition).getFinding().images == null)
                rows.get(capturedFindingPosition).getFinding().images = new ArrayList<>();
            if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
                // The first picked image must be non-null here. Its resampled path is stored with
                // id "0".
                String resample = BitmapUtil.resample(ImagePicker.getFirstImageOrNull(data).getPath());
                rows.get(capturedFindingPosition).getFinding().images.add(new ImageModel("0", resample));
                adapter.notifyDataChanged();
            }
        }
        // The parent handler runs after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Collects only ROW_TYPE_FINDING rows, the new findings, so existing findings are not sent
     * again.
     */
    public List<Finding> getFindingsData() {
        List<Finding> findings = new ArrayList<>();

        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getType() == RowAdapter.ROW_TYPE_FINDING) {
                findings.add(rows.get(i).getFinding());
                // Flags each new finding for validation; the refresh below rebinds the rows with
                // this flag set.
                rows.get(i).getFinding().doValidation = true;
            }
        }

        adapter.notifyDataChanged();

        return findings;
    }

    /**
     * Returns true at the first finding whose hasError is true, and false for an empty list.
     */
    public boolean isFindingsInvalid(List<Finding> findings) {
        for (Finding finding : findings) {
            if (finding.hasError()) return true;
        }
        return false;
    }

    void post(RequestBody data, RequestBody id, List<MultipartBody.Part> photos) {

        // Drops a second submit while one is already pending.
        if (!doSave) return;
        doSave = false;
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
        }
        pd.setMessage("Submitting... Please wait");
        pd.show();
        Remote.with(context)
                .setRetryListener(() -> post(data, id, photos))
                .setFailureListener(new Remote.OnFailureListener() {
                    @Override
                    public void onFailure() {
                        // Only this failure callback re-enables submitting and dismisses the
                        // dialog.
                        doSave = true;
                        pd.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Toast.makeText(context, "" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        Toast.makeText(context, "" + errorCode, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNullResponse() {
                        Toast.makeText(context, "Null Response", Toast.LENGTH_LONG).show();
                    }
                })
                .setSuccessListener(response -> {
                    pd.dismiss();
                    // On success the host switches to fragment 1; doSave is re-enabled after
                    // either outcome.
                    if (response.status) {
                        ((FragmentHandlerActivity) context).setFragment(1);
                    }
                    Toast.makeText(context, response.message, Toast.LENGTH_LONG).show();
                    doSave = true;
                })
                .request(Remote.with(context).getApi().rejob(data, id, photos));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Events are received only while the fragment is started. A sticky Bundle posted earlier
        // is delivered at this registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Runs on the main thread. Being sticky, it also receives the latest Bundle posted before
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBundleEvent(Bundle bundle) {
        Log.e("in", "VJFindingsFragment");
        if (bundle == null) return;
        // The "fragment" key must be present. Bundles meant for other fragments are left sticky
        // for them.
        if (bundle.getString("fragment").equals("VJFindingsFragment")) {
            if (bundle.getString("op").equals("deleteFindingImage")) {

                int deletedPosition = -1;

                // The loop does not stop at a match, so the last row whose finding id matches
                // wins.
                for (int i = 0; i < rows.size(); i++) {
                    if (rows.get(i).getFinding() != null && bundle.getString("imageParentId").equals(rows.get(i).getFinding().id)) {
                        deletedPosition = i;
                    }
                }

                Log.e("deletedPosition",""+deletedPosition);
                Log.e("imagePosition",""+bundle.getInt("imagePosition"));
                if (deletedPosition == -1) return;
                // getInt returns an int, so List.remove(int) removes the image at that index, not
                // a matching object. A missing key reads as 0.
                rows.get(deletedPosition).getFinding().images.remove(bundle.getInt("imagePosition"));
                adapter.notifyDataChanged();

            }
            // The sticky event is cleared for every bundle addressed to this fragment, whatever
            // its op.
            EventBus.getDefault().removeStickyEvent(Bundle.class);
        }
    }

    /**
     * Unlike the other requests there is no in-flight flag, and a retry simply runs delete again.
     */
    void delete(){
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
        }
        pd.setMessage("Deleting... Please wait");
        pd.show();

        Remote.with(context)
                .setRetryListener(this::delete)
                .setFailureListener(new Remote.OnFailureListener() {
                    @Override
                    public void onFailure() {
                        pd.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Toast.makeText(context, "" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        Toast.makeText(context, "" + errorCode, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNullResponse() {
                        Toast.makeText(context, "Null Response", Toast.LENGTH_LONG).show();
                    }
                })
                .setSuccessListener(response -> {
                    pd.dismiss();
                    if (response.status) {
                        // Removes only the finding row at currentPosition; a space row next to it
                        // stays.
                        rows.remove(currentPosition);
                        adapter.notifyDataChanged();
                    }
                    Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                })
                .request(Remote.with(context).getApi().deleteFinding(rows.get(currentPosition).getFinding().id));
    }
}
