/*
 * Collects a customer's details on the first page of a ViewPager form, validates them and hands
 * them to the activity's shared form data. On create it inflates and binds the layout and offers
 * company-name suggestions. Pressing next copies every field into one Customer object through
 * getData, which runs validate and stores the result in hasError. It then either shows a toast or
 * moves the pager to page 1.
 */
package com.zenraria.servicing.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.zenraria.servicing.models.Customer;
import com.zenraria.servicing.utils.Pref;
import com.zenraria.servicing.utils.Validate;

public class AJCustomerFragment extends Fragment {
    @BindView(R.id.customerName)
    AppCompatAutoCompleteTextView customerName;
    @BindView(R.id.contactPerson)
    EditText contactPerson;
    @BindView(R.id.phoneNumber)
    EditText phoneNumber;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.reference)
    EditText reference;
    @BindView(R.id.address)
    EditText address;

    View rootView;
    Context context;

    /**
     * Created anew in each onCreateView and filled in place by getData, so the activity's
     * formData.customer and this field point to the same object.
     */
    public Customer customer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_aj_customer, container, false);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        customer = new Customer();
        // Suggestions appear after a single typed character, drawn from the company names held in
        // Pref.
        customerName.setThreshold(1);
        customerName.setAdapter(new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, Pref.with(context).getCompanies()));
        return rootView;
    }

    @OnClick(R.id.next)
    void onClick(View v) {
        ((MainActivity) context).formData.customer = getData();
        // hasError was just set by getData, so it reflects the current field contents; on error
        // the pager stays on this page.
        if (customer.hasError) {
            Toast.makeText(context, "Enter Required Fields", Toast.LENGTH_SHORT).show();
            return;
        }
        ((ViewPager) getActivity().findViewById(R.id.viewPager)).setCurrentItem(1);
    }

    public Customer getData() {
        customer.name = customerName.getText().toString();
        customer.contactPerson = contactPerson.getText().toString();
        customer.phoneNumber = phoneNumber.getText().toString();
        customer.email = email.getText().toString();
        customer.reference = reference.getText().toString();
        customer.address = address.getText().toString();

        customer.hasError = validate();
        return customer;
    }

    boolean validate() {
        Validate validate = Validate.getInstance();

        // The validator is one shared instance, so its default colors are set from the customer
        // name field before each round of checks.
        validate.hintTextDefaultColor = customerName.getCurrentHintTextColor();
        validate.textDefaultColor = customerName.getCurrentTextColor();

        validate.required(customerName, "Required");
        validate.required(contactPerson, "Required");
        validate.required(phoneNumber, "Required");
        validate.required(email, "Required");
        // Email gets both the required check and a format check.
        validate.email(email, "Email not valid");
        validate.required(reference, "Required");
        validate.required(address, "Required");
        return validate.hasError;
    }
}
