/*
 * An EditText that sets itself up as a six-digit code field. Each of the three constructors ends
 * in init. That call puts up a numeric keyboard and caps the text at PIN_LENGTH characters.
 */
package com.melvevia.sv.digitalpay.Util;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Field for a 6-digit numeric code (email OTP or authenticator TOTP).
 */
public class PinEntryEditText extends AppCompatEditText {
    public static final int PIN_LENGTH = 6;

    public PinEntryEditText(Context context) {
        super(context);
        init();
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces every filter already on the view, so a maxLength set in XML is
        // overridden by this six-character cap.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
    }
}
