/*
 * An EditText that tells a registered listener when the back key is released while the text field
 * still sees key events ahead of the input method, so a screen can react to back being pressed
 * while typing.
 */
package com.zenraria.servicing.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextPlus extends AppCompatEditText {

    OnBackPressedListener backPressedListener;

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    public EditTextPlus(Context context) {
        super(context);
    }

    public EditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextPlus(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of back fires the listener, so one press calls it once; returning false
        // leaves the event unconsumed, so the input method still handles back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (backPressedListener != null)
                backPressedListener.onBackPressed();
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnBackPressedListener(OnBackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }
}
