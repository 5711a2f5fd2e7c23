/*
 * Serializable customer contact and sign-off record; _isInvalid combines a required-field check
 * with an email format check.
 */
package com.zenraria.servicing.models;

import android.text.TextUtils;
import android.util.Patterns;

import java.io.Serializable;

public class Customer implements Serializable {
    public String name, contactPerson, phoneNumber, email,
            reference, address, signature, fullname, note;
    public boolean hasError;

    public Customer() {
        hasError = false;
    }

    public boolean _hasAnyEmptyProperty() {
        return TextUtils.isEmpty(name) ||
            TextUtils.isEmpty(contactPerson) ||
            TextUtils.isEmpty(phoneNumber) ||
            TextUtils.isEmpty(email) ||
            TextUtils.isEmpty(reference) ||
            TextUtils.isEmpty(address);
    }

    public boolean _isValidEmail() {
        return !TextUtils.isEmpty(email) &&
            Patterns.EMAIL_ADDRESS
                .matcher(email)
                .matches();
    }

    /**
     * True if any of the six required fields is empty or the email fails the platform email
     * pattern; signature, fullname and note are never checked.
     */
    public boolean _isInvalid() {
        return _hasAnyEmptyProperty() || !_isValidEmail();
    }

}
