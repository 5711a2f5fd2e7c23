package com.zenraria.servicing.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Field checks that mark each failing view. getInstance returns the shared validator with
 * hasError cleared, and every failing check sets hasError, so a caller reads it after its checks.
 */
public class Validate {
    private static Validate instance;

    public boolean hasError;
    /**
     * The caller's normal colours, taken from one of its fields. textDefaultColor restores a radio
     * group's label once the group has a choice.
     */
    public int hintTextDefaultColor, textDefaultColor;

    public static Validate getInstance() {
        if (instance == null) instance = new Validate();
        instance.hasError = false;
        return instance;
    }

    public void required(TextView view, String message) {
        if (TextUtils.isEmpty(view.getText().toString().trim())) {
            view.setError(message);
            hasError = true;
        } else {
            view.setError(null);
        }
    }

    public void required(TextView view) {
        required(view, "Required");
    }

    /**
     * A radio group with nothing checked turns its label red.
     */
    public void required(RadioGroup group, TextView label) {
        if (group.getCheckedRadioButtonId() == -1) {
            label.setTextColor(Color.RED);
            hasError = true;
        } else {
            label.setTextColor(textDefaultColor);
        }
    }

    /**
     * Marks a filled field whose text is not an e-mail address; an empty one is left to required.
     */
    public void email(TextView view, String message) {
        String text = view.getText().toString().trim();
        if (!TextUtils.isEmpty(text) && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            view.setError(message);
            hasError = true;
        }
    }
}
