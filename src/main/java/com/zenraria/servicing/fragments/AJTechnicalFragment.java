/*
 * Collects the equipment and job details for the second page of the add-job form into one
 * Technical object. Free text comes from the edit fields, while volt, phase and hz are picked from
 * dialogs, and the three radio groups write their choice into technical as soon as a button is
 * clicked. getData copies the text fields across, remembers non-empty brand and model entries as
 * future suggestions, and runs validate, whose result becomes technical.hasError. The Next button
 * stores that object in the host activity's formData and moves the pager on only when validation
 * found no error.
 */
package com.zenraria.servicing.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenraria.servicing.MainActivity;
import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Technical;
import com.zenraria.servicing.models.Volt;
import com.zenraria.servicing.utils.DialogHelper;
import com.zenraria.servicing.utils.Pref;
import com.zenraria.servicing.utils.Validate;

import java.util.List;

public class AJTechnicalFragment extends Fragment {

    View rootView;

    @BindView(R.id.brandName)
    AppCompatAutoCompleteTextView brandName;

    @BindView(R.id.modelNo)
    AppCompatAutoCompleteTextView modelNo;

    @BindView(R.id.serialNo)
    EditText serialNo;

    @BindView(R.id.hpKw)
    EditText hpKw;

    @BindView(R.id.volt)
    TextView volt;

    @BindView(R.id.phase)
    TextView phase;

    @BindView(R.id.hz)
    TextView hz;

    @BindView(R.id.fla)
    EditText fla;

    @BindView(R.id.lra)
    EditText lra;

    @BindView(R.id.rgWarrantyStatus)
    RadioGroup rgWarrantyStatus;

    @BindView(R.id.rgJobLocation)
    RadioGroup rgJobLocation;

    @BindView(R.id.rgTypeOfWork)
    RadioGroup rgTypeOfWork;

    @BindView(R.id.labelWarrantyStatus)
    TextView labelWarrantyStatus;

    @BindView(R.id.labelJobLocation)
    TextView labelJobLocation;

    @BindView(R.id.labelTypeOfWork)
    TextView labelTypeOfWork;

    Context context;

    /**
     * Created in onCreateView, so it must not be read before the view exists. The dialog and radio
     * handlers fill some of its fields directly, and getData fills the rest on the same instance.
     */
    public Technical technical;

    public AJTechnicalFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_aj_technical, container, false);
        ButterKnife.bind(this, rootView);
        // The host activity serves as the Context for preferences and dialogs and is cast to
        // MainActivity in onClick, so this fragment only works inside that activity.
        context = getActivity();
        technical = new Technical();

        // A threshold of 1 shows suggestions after the first typed character. The list is the
        // brands saved by earlier getData calls, copied into an array once here, so a brand saved
        // while this view is alive appears only after the view is built again.
        brandName.setThreshold(1);
        brandName.setAdapter(new ArrayAdapter<>(context, android.R.layout.select_dialog_item, Pref.with(context).getBrands().toArray(new String[]{})));

        modelNo.setThreshold(1);
        modelNo.setAdapter(new ArrayAdapter<>(context, android.R.layout.select_dialog_item, Pref.with(context).getModels().toArray(new String[]{})));
        return rootView;
    }

    @OnClick({R.id.next, R.id.previous,
            R.id.phase, R.id.volt, R.id.hz,
            R.id.rbWarranty, R.id.rbContract,
            R.id.rbOutOfWarranty,
            R.id.rbElectrical, R.id.rbMechanical,
            R.id.rbWorkshop, R.id.rbOnSite})
    void onClick(View view) {
        if (view.getId() == R.id.next) {
            ((MainActivity)context).formData.technical = getData();
            if (technical.hasError) {
                Toast.makeText(context, "Enter Required Fields", Toast.LENGTH_SHORT).show();
            } else {
                ViewPager viewPager = getActivity().findViewById(R.id.viewPager);
                // Index 2 is the findings page in AddJobFragment's list. Moving the pager also
                // selects that tab, and the tab's unselect handler calls getData on this page a
                // second time.
                viewPager.setCurrentItem(2);
            }
        } else if (view.getId() == R.id.previous) {
            ViewPager viewPager = getActivity().findViewById(R.id.viewPager);
            viewPager.setCurrentItem(0);
        } else if (view.getId() == R.id.phase) {
            // Only the label is set here; getData reads the label text back, so the chosen string
            // itself is what ends up in technical.phase.
            final CharSequence[] items = {"1PH","3PH"};
            DialogHelper.nativeBuilder(context).setCancelable(true)
                    .setTitle("Choose Phase")
                    .setItems(items, (dialog, which) ->
                        phase.setText(items[which])
                    ).show();
        } else if (view.getId() == R.id.volt) {
            List<Volt> voltList = Pref.with(context).getVolts();
            // items is filled in the same order as voltList, so the dialog index which picks both
            // the shown value and the matching id.
            CharSequence[] items = new CharSequence[voltList.size()];
            for (int i=0 ; i<voltList.size() ; i++) {
                items[i] = voltList.get(i).value;
            }
            DialogHelper.nativeBuilder(context).setCancelable(true)
                    .setTitle("Choose Volt")
                    .setItems(items, (dialog, which) -> {
                        volt.setText(items[which]);
                        // Only the id is stored. getData never copies volt from the label, so this
                        // dialog is the only place technical.volt is set.
                        technical.volt = voltList.get(which).id;
                    }
            ).show();
        } else if (view.getId() == R.id.hz) {
            final CharSequence[] items = {"50Hz", "60Hz", "50/60Hz"};
            DialogHelper.nativeBuilder(context).setCancelable(true)
                    .setTitle("Choose HZ")
                    .setItems(items, (dialog, which) ->
                        hz.setText(items[which])
                    ).show();
        } else {
            // Every id that reaches this branch is one of the radio buttons listed in @OnClick, so
            // the cast holds. The checked guard stops a click that leaves a button unchecked from
            // overwriting the group's value.
            boolean checked = ((RadioButton) view).isChecked();
            switch(view.getId()) {
                case R.id.rbOutOfWarranty:
                    if (checked)
                        technical.warrantyStatus = "Out Of Warranty";
                    break;
                case R.id.rbContract:
                    if (checked)
                        technical.warrantyStatus = "Contract";
                    break;
                case R.id.rbWarranty:
                    if (checked)
                        technical.warrantyStatus = "Warranty";
                    break;
                case R.id.rbElectrical:
                    if (checked)
                        technical.typeOfWork = "Electrical";
                    break;
                case R.id.rbMechanical:
                    if (checked)
                        technical.typeOfWork = "Mechanical";
                    break;
                case R.id.rbWorkshop:
                    if (checked)
                        technical.jobLocation = "Workshop";
                    break;
                case R.id.rbOnSite:
                    if (checked)
                        technical.jobLocation = "Onsite";
                    break;
            }
        }
    }

    public Technical getData() {
        // Text is copied before validation, so technical holds whatever was typed even when
        // hasError ends up true.
        technical.brandName = brandName.getText().toString();
        // Empty input is never saved, so blank entries do not show up as suggestions.
        if (!TextUtils.isEmpty(brandName.getText().toString())) {
            Pref.with(context).saveBrand(brandName.getText().toString());
        }

        technical.modelNo = modelNo.getText().toString();
        if (!TextUtils.isEmpty(modelNo.getText().toString())) {
            Pref.with(context).saveModelNo(modelNo.getText().toString());
        }

        technical.serialNo = serialNo.getText().toString();
        technical.hpKw = hpKw.getText().toString();
        technical.phase = phase.getText().toString();
        technical.hz = hz.getText().toString();
        technical.fla = fla.getText().toString();
        technical.lra = lra.getText().toString();

        // true means at least one check failed; onClick reads this to decide whether to leave the
        // page.
        technical.hasError = validate();
        return technical;
    }

    boolean validate() {
        Validate validate = Validate.getInstance();
        // Validate comes from a shared instance, so the colours it keeps are set from brandName
        // before each run instead of being left over from an earlier caller.
        validate.hintTextDefaultColor = brandName.getCurrentHintTextColor();
        validate.textDefaultColor = brandName.getCurrentTextColor();
        validate.required(brandName, "Required");
        validate.required(modelNo, "Required");
        validate.required(serialNo, "Required");
        validate.required(hpKw, "Required");
        // volt, phase and hz are labels filled only by the dialogs, so these checks confirm that a
        // choice was made in each dialog.
        validate.required(volt, "Required");
        validate.required(phase, "Required");
        validate.required(hz, "Required");

        validate.required(fla, "Required");
        validate.required(lra, "Required");
        // Each radio group is checked together with its label view. The warranty, location and
        // work type strings that onClick sets are not checked here themselves.
        validate.required(rgWarrantyStatus, labelWarrantyStatus);
        validate.required(rgJobLocation, labelJobLocation);
        validate.required(rgTypeOfWork, labelTypeOfWork);
        // The method returns whatever hasError Validate holds after these calls, and getData
        // passes it on unchanged.
        return validate.hasError;
    }
}
