/*
 * Builds and shows standard AppCompat alert dialogs. Each method first checks isGone and does
 * nothing when its activity is null or finishing. Two methods take the activity as an argument;
 * the others use the one given to the constructor. A callback may be null, in which case the click
 * just closes the dialog. The three interfaces carry the result of the dialogs back to the caller.
 */
package com.melvevia.sv.digitalpay.Util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.melvevia.sv.digitalpay.Api.Shopping.Object.StatesCities;

import java.util.List;

/**
 * Plain AlertDialog helpers shared by the screens.
 */
public class CustomAlertDialog {
    /**
     * Used by showVpnEnableDialog, showTwoBtnDialogWithCallBack and SuccessfulWithSingleCallBack.
     * If it is null, those three methods do nothing.
     */
    private final Activity mActivity;

    public CustomAlertDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * One action only; showTwoBtnDialogWithCallBack uses it, and its negative button reports
     * nothing.
     */
    public interface DialogSingleCallBack {
        void onPositiveClick();
    }

    /**
     * In SuccessfulWithSingleCallBack, onNegativeClick fires when the dialog is cancelled, not
     * when a button is pressed.
     */
    public interface DialogCallBack {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * Receives the list element itself, not its name or its index.
     */
    public interface StateCityCallBack {
        void onSelect(StatesCities item);
    }

    public void ErrorVPN(Activity activity) {
        if (isGone(activity)) {
            return;
        }
        // A null listener means OK only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("VPN Connected")
                .setMessage("A VPN connection is active. Please disconnect the VPN and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Same warning as ErrorVPN, with a button that opens the system VPN settings.
     */
    public void showVpnEnableDialog() {
        if (isGone(mActivity)) {
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setTitle("VPN Connected")
                .setMessage("A VPN connection is active. Please disconnect the VPN and try again.")
                .setPositiveButton("Settings", (dialog, which) -> {
                    try {
                        // Some devices have no screen for the VPN settings action. There, the
                        // general settings screen is opened instead.
                        mActivity.startActivity(new Intent(Settings.ACTION_VPN_SETTINGS));
                    } catch (ActivityNotFoundException e) {
                        mActivity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void showTwoBtnDialogWithCallBack(String title, String msg, String positive, String negative,
                                             boolean cancelable, DialogSingleCallBack callBack) {
        if (isGone(mActivity)) {
            return;
        }
        // Cancelling by back or by an outside tap, when allowed, closes the dialog without calling
        // the callback.
        new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(positive, (dialog, which) -> {
                    if (callBack != null) {
                        callBack.onPositiveClick();
                    }
                })
                .setNegativeButton(negative, null)
                .show();
    }

    /**
     * One button, which calls onPositiveClick; cancelling (when cancelable) calls onNegativeClick.
     */
    public void SuccessfulWithSingleCallBack(String title, String msg, String button, boolean cancelable,
                                             DialogCallBack callBack) {
        if (isGone(mActivity)) {
            return;
        }
        // create() is used instead of show() so that the outside-touch rule can be set before the
        // dialog appears.
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(button, (d, which) -> {
                    if (callBack != null) {
                        callBack.onPositiveClick();
                    }
                })
                .setOnCancelListener(d -> {
                    if (callBack != null) {
                        callBack.onNegativeClick();
                    }
                })
                .create();
        // The same flag governs back presses and outside taps, so false blocks both ways of
        // cancelling.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    /**
     * Lists the items' state names (isState) or city names; a tap passes the chosen item on.
     */
    public void openStateCitiesListDialog(Activity activity, List<StatesCities> list, boolean isState,
                                          StateCityCallBack callBack) {
        // A null list shows nothing. An empty list still shows a dialog with only the title and
        // Cancel.
        if (isGone(activity) || list == null) {
            return;
        }
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // The names are read straight from the stateName and cityName fields.
            names[i] = isState ? list.get(i).stateName : list.get(i).cityName;
        }
        new AlertDialog.Builder(activity)
                .setTitle(isState ? "Select State" : "Select City")
                .setItems(names, (dialog, which) -> {
                    if (callBack != null) {
                        // The names array is built in list order, so the tapped index points to
                        // the same element in the list.
                        callBack.onSelect(list.get(which));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private boolean isGone(Activity activity) {
        return activity == null || activity.isFinishing();
    }
}
