/*
 * Requests Android runtime permissions for phone state, images or storage, and camera, and handles
 * the outcome. Each check method picks a permission array and a request code and passes them to
 * requestAppPermissions. That method does nothing when every permission is granted; otherwise it
 * either asks directly or first shows an explanation dialog. The activity's own permission
 * callback is expected to forward to onRequestPermissionsResult, which reports the device id on
 * success or offers the app settings screen on denial. One shared dialog reference keeps a second
 * dialog from opening while one is on screen.
 */
package com.melvevia.sv.digitalpay.Util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.melvevia.sv.digitalpay.ApiHits.ApiFintechUtilMethods;
import com.melvevia.sv.digitalpay.R;

public class RunTimePermissionCheck {
    /**
     * Request codes come back to the activity's permission callback. The picker has its own code
     * so the caller can tell it apart from a storage check that asks for the same permission.
     */
    public static final int REQUEST_PERMISSIONS = 20;
    public static final int REQUEST_PERMISSIONS_PICKER = 2308;
    public static final int REQUEST_READ_PHONE_STATE = 10;
    public Snackbar mSnackBar;
    private AlertDialog permisssionDialog;

    public void checkPhonePermission(Activity activity) {
        try {
            String[] permission = {Manifest.permission.READ_PHONE_STATE};
            requestAppPermissions(activity, permission, R.string.str_ShowOnPermisstion, REQUEST_PERMISSIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void checkStoragePermission(Activity activity) {
        try {
            // From API 33 (TIRAMISU) image access is the separate READ_MEDIA_IMAGES permission;
            // older versions ask for WRITE_EXTERNAL_STORAGE instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                String[] permission = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                requestAppPermissions(activity, permission, R.string.str_ShowOnPermisstion, REQUEST_PERMISSIONS);
            } else {
                String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestAppPermissions(activity, permission, R.string.str_ShowOnPermisstion, REQUEST_PERMISSIONS);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkPickerPermission(Activity activity) {
        try {
            // As for storage: READ_MEDIA_IMAGES from API 33, WRITE_EXTERNAL_STORAGE before.
            String[] permission = {Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestAppPermissions(activity, permission, R.string.str_ShowOnPermisstion, REQUEST_PERMISSIONS_PICKER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void checkPermissionCamera(Activity activity) {
        try {
            String[] perms = {Manifest.permission.CAMERA};
            requestAppPermissions(activity, perms, R.string.str_ShowOnPermisstion, REQUEST_PERMISSIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestAppPermissions(Activity activity, final String[] requestedPermissions,
                                      final int stringId, final int requestCode) {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only if every
        // permission is granted; two permissions with one denied sum to -1. The rationale dialog
        // is chosen if any single permission needs it.
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : requestedPermissions) {
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(activity, permission);
            shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale ||
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        // When everything is already granted, nothing is requested and no success callback runs
        // through this path.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale) {
                permissionDenyDialog(activity, "Grant permissions", activity.getString(stringId), "Grant", false, requestedPermissions, requestCode);
            } else {
                ActivityCompat.requestPermissions(activity, requestedPermissions, requestCode);
            }
        }
    }

    public interface RequestSucess {
        void sucess(String deviceId);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults, RequestSucess sucess) {
        // Grant results are summed the same way. The length check matters because an empty array,
        // which Android delivers when a request is interrupted, would also sum to 0. Success is
        // decided from grantResults alone, whatever the request code.
        int sum = 0;
        for (int i : grantResults) {
            sum = sum + i;
        }
        if (grantResults.length > 0 && sum == PackageManager.PERMISSION_GRANTED) {
            if (sucess != null) sucess.sucess(ApiFintechUtilMethods.INSTANCE.getDeviceId(activity));
        } else {
            // Null permissions and code 0 are passed because the enable variant of the dialog
            // opens settings and never re-requests.
            permissionDenyDialog(activity, "Permission denied", activity.getString(R.string.str_ShowOnPermisstionDenied), "Enable", true, null, 0);
        }

    }


    void permissionDenyDialog(final Activity mActivity, String title, String message,
                              String positiveText, final boolean isEnable, final String[] requestedPermissions, final int requestCode) {
        // A dialog already on screen suppresses the new one, so repeated checks or denials do not
        // stack dialogs.
        if (permisssionDialog != null) {
            if (permisssionDialog.isShowing()) return;
        }

        permisssionDialog = new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The enable variant opens this app's details page in system settings,
                        // where the user can grant permissions by hand. Otherwise the button asks
                        // again with the original permissions and request code.
                        if (isEnable) {
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mActivity.startActivity(intent);
                        } else {
                            ActivityCompat.requestPermissions(mActivity, requestedPermissions, requestCode);
                        }
                    }
                }).show();
    }

}
