package com.melvevia.sv.digitalpay.Util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public enum Utility {
    INSTANCE;

    /**
     * Backend date forms, tried in order. Text after the seconds (fractions, zone) is ignored.
     */
    private static final String[] BACKEND_DATE_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd HH:mm"};

    public String formatedAmountNinePlace(String amount) {
        return formatUpTo(amount, 9);
    }

    public String formatedAmountSixPlace(String amount) {
        return formatUpTo(amount, 6);
    }

    /**
     * Exactly two decimals, no currency sign: "12.5" gives "12.50", "1.0E-5" gives "0.00".
     */
    public String formatedAmountWithOutRupees(String amount) {
        BigDecimal value = parse(amount);
        return value == null ? amount : value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * "2026-12-16T18:05:33" (or with a space instead of T) gives "16/12/2026 06:05 PM".
     */
    public String formatedDateTimeOfSlash2(String date) {
        if (date == null) {
            return null;
        }
        for (String pattern : BACKEND_DATE_PATTERNS) {
            try {
                SimpleDateFormat input = new SimpleDateFormat(pattern, Locale.US);
                input.setLenient(false);
                Date parsed = input.parse(date.trim());
                return new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).format(parsed);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return date;
    }

    public void setClipboard(Activity activity, String text, String label) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
            Toast.makeText(activity, label + " copied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rounds half up to at most places decimals and drops trailing zeros; plain notation even for
     * exponent input ("1.0E-5" gives "0.00001").
     */
    private String formatUpTo(String amount, int places) {
        BigDecimal value = parse(amount);
        if (value == null) {
            return amount;
        }
        BigDecimal rounded = value.setScale(places, RoundingMode.HALF_UP);
        // Android's stripTrailingZeros leaves a zero's scale unchanged, so zero is handled here.
        return rounded.signum() == 0 ? "0" : rounded.stripTrailingZeros().toPlainString();
    }

    private BigDecimal parse(String amount) {
        if (amount == null) {
            return null;
        }
        try {
            return new BigDecimal(amount.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
