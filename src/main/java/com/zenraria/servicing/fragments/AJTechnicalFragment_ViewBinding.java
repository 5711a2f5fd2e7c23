/*
 * Connects AJTechnicalFragment's fields to the views of its inflated layout and routes clicks on
 * twelve views to the fragment's single onClick method. The constructor finds each view by id,
 * casts it to the field's type and assigns it to the target. For every clickable view it keeps a
 * reference, so that view's listener can be removed later. unbind reverses this: it drops the
 * target, nulls each bound field and clears each listener, and it can succeed only once per
 * binding.
 */
package com.zenraria.servicing.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenraria.servicing.R;

public class AJTechnicalFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null target is how a second unbind call is detected.
     */
    private AJTechnicalFragment target;

    /**
     * These references are kept only so unbind can detach the click listener from each view. The
     * fragment does not read them.
     */
    private View viewVolt;
    private View viewPhase;
    private View viewHz;
    private View viewNext;
    private View viewPrevious;
    private View viewWarranty;
    private View viewContract;
    private View viewOutOfWarranty;
    private View viewWorkshop;
    private View viewOnSite;
    private View viewElectrical;
    private View viewMechanical;

    @UiThread
    public AJTechnicalFragment_ViewBinding(final AJTechnicalFragment target, View source) {
        this.target = target;

        // view is reused for each view that needs both a field and a listener, so each block
        // finds, casts, stores and wires it before the next lookup replaces it.
        View view;
        // For views that only need a field, findRequiredViewAsType does the lookup and the cast in
        // one step.
        target.brandName = Utils.findRequiredViewAsType(source, R.id.brandName, "field 'brandName'", AppCompatAutoCompleteTextView.class);
        target.modelNo = Utils.findRequiredViewAsType(source, R.id.modelNo, "field 'modelNo'", AppCompatAutoCompleteTextView.class);
        target.serialNo = Utils.findRequiredViewAsType(source, R.id.serialNo, "field 'serialNo'", EditText.class);
        target.hpKw = Utils.findRequiredViewAsType(source, R.id.hpKw, "field 'hpKw'", EditText.class);
        // volt, phase and hz need both a field and a listener. They are found first as a plain
        // View so the same object can be cast into the field and also given a listener.
        view = Utils.findRequiredView(source, R.id.volt, "field 'volt' and method 'onClick'");
        target.volt = Utils.castView(view, R.id.volt, "field 'volt'", TextView.class);
        viewVolt = view;
        // The debouncing listener filters rapid repeated taps before it calls the fragment, so a
        // quick double tap does not open two chooser dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phase, "field 'phase' and method 'onClick'");
        target.phase = Utils.castView(view, R.id.phase, "field 'phase'", TextView.class);
        viewPhase = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hz, "field 'hz' and method 'onClick'");
        target.hz = Utils.castView(view, R.id.hz, "field 'hz'", TextView.class);
        viewHz = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views are only read by the fragment, so they get a field and no listener.
        target.fla = Utils.findRequiredViewAsType(source, R.id.fla, "field 'fla'", EditText.class);
        target.lra = Utils.findRequiredViewAsType(source, R.id.lra, "field 'lra'", EditText.class);
        target.rgWarrantyStatus = Utils.findRequiredViewAsType(source, R.id.rgWarrantyStatus, "field 'rgWarrantyStatus'", RadioGroup.class);
        target.rgJobLocation = Utils.findRequiredViewAsType(source, R.id.rgJobLocation, "field 'rgJobLocation'", RadioGroup.class);
        target.rgTypeOfWork = Utils.findRequiredViewAsType(source, R.id.rgTypeOfWork, "field 'rgTypeOfWork'", RadioGroup.class);
        target.labelWarrantyStatus = Utils.findRequiredViewAsType(source, R.id.labelWarrantyStatus, "field 'labelWarrantyStatus'", TextView.class);
        target.labelJobLocation = Utils.findRequiredViewAsType(source, R.id.labelJobLocation, "field 'labelJobLocation'", TextView.class);
        target.labelTypeOfWork = Utils.findRequiredViewAsType(source, R.id.labelTypeOfWork, "field 'labelTypeOfWork'", TextView.class);
        // next and previous have listeners but no fields in the fragment, so their description
        // names only the method.
        view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // All twelve listeners forward the same clicked View, and the fragment's onClick tells
        // them apart by view id.
        view = Utils.findRequiredView(source, R.id.previous, "method 'onClick'");
        viewPrevious = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The radio buttons have no fields either. The fragment learns the chosen option from
        // these clicks, while the groups themselves are bound above only for validation.
        view = Utils.findRequiredView(source, R.id.rbWarranty, "method 'onClick'");
        viewWarranty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbContract, "method 'onClick'");
        viewContract = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbOutOfWarranty, "method 'onClick'");
        viewOutOfWarranty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbWorkshop, "method 'onClick'");
        viewWorkshop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbOnSite, "method 'onClick'");
        viewOnSite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbElectrical, "method 'onClick'");
        viewElectrical = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbMechanical, "method 'onClick'");
        viewMechanical = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AJTechnicalFragment target = this.target;
        // Calling unbind twice fails at once instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so any later unbind call hits the check above.
        this.target = null;

        // Nulling each field means the fragment no longer refers to views of the old layout.
        target.brandName = null;
        target.modelNo = null;
        target.serialNo = null;
        target.hpKw = null;
        target.volt = null;
        target.phase = null;
        target.hz = null;
        target.fla = null;
        target.lra = null;
        target.rgWarrantyStatus = null;
        target.rgJobLocation = null;
        target.rgTypeOfWork = null;
        target.labelWarrantyStatus = null;
        target.labelJobLocation = null;
        target.labelTypeOfWork = null;

        // Each listener is removed before its reference is dropped, so a late click on an old view
        // cannot reach the fragment.
        viewVolt.setOnClickListener(null);
        viewVolt = null;
        viewPhase.setOnClickListener(null);
        viewPhase = null;
        viewHz.setOnClickListener(null);
        viewHz = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewPrevious.setOnClickListener(null);
        viewPrevious = null;
        viewWarranty.setOnClickListener(null);
        viewWarranty = null;
        viewContract.setOnClickListener(null);
        viewContract = null;
        viewOutOfWarranty.setOnClickListener(null);
        viewOutOfWarranty = null;
        viewWorkshop.setOnClickListener(null);
        viewWorkshop = null;
        viewOnSite.setOnClickListener(null);
        viewOnSite = null;
        viewElectrical.setOnClickListener(null);
        viewElectrical = null;
        viewMechanical.setOnClickListener(null);
        viewMechanical = null;
    }
}
