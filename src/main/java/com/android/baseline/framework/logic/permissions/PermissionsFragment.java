/*
 * Checks a set of runtime permissions, asks the system only for those still missing, and reports
 * the outcome through a PermissionCallback. requestPermissions stores the rationale, permissions
 * and callback in fields that the later steps read. If everything is already held, it calls
 * onGranted at once; otherwise it narrows the list and issues the system request. The result
 * handler calls onGranted when every result is granted. Otherwise it shows a snackbar carrying the
 * rationale and a settings action, and any dismissal other than that action calls onDenied. The
 * fragment must be attached first, because every check goes through getActivity().
 */
package com.android.baseline.framework.logic.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import com.android.baseline.R;
import com.android.baseline.framework.logic.permissions.callback.PermissionCallback;
import com.android.baseline.keyvalue.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

public class PermissionsFragment extends Fragment {

    /**
     * Results arriving with any other request code take the denial path in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 42;

    /**
     * Set by requestPermissions and read by the result, snackbar and settings steps; permissions
     * is later overwritten with the denied subset.
     */
    PermissionCallback callback;
    String[] permissions;
    String rationale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps callback, rationale and permissions across configuration
        // changes, so the pending result can still reach the callback.
        setRetainInstance(true);
    }

    void requestPermissions(@Nullable String rationale, @NonNull String[] permissions, @NonNull PermissionCallback callback) {
        this.rationale = rationale;
        this.permissions = permissions;
        this.callback = callback;

        // When every permission is already held, no dialog appears and onGranted runs
        // synchronously.
        if (hasPermissions(permissions)) {
            callback.onGranted();
        } else {
            requestMissingPermissions();
        }
    }

    private void requestMissingPermissions() {
        // Only missing permissions reach the system dialog: asking for camera and location with
        // camera already granted requests location alone.
        permissions = getDeniedPermissions();
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as delivered for an interrupted request, takes the denial
        // path.
        if (requestCode == REQUEST_CODE && grantResults.length > 0 && allGranted(grantResults)) {
            callback.onGranted();
        } else {
            showPermissionDeniedSnackbar();
        }
    }

    private void showPermissionDeniedSnackbar() {
        // The format argument is the caller's rationale, or a fixed fallback word when the
        // rationale is null or empty.
        String text = String.format(getString(R.string.permission_desc_text2), TextUtils.isEmpty(rationale) ? "必要" : rationale);
        Snackbar.make(
                getActivity().getWindow().getDecorView(),
                text,
                Snackbar.LENGTH_LONG)
                .setAction(R.string.settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAppSettings();
                    }
                }).addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // dismissed through the settings action
                if (event != DISMISS_EVENT_ACTION) {
                    // Timeout, swipe or replacement by another snackbar all report denial; tapping
                    // the action leaves the outcome to the settings screen.
                    callback.onDenied();
                }
            }
        }).show();
    }

    private boolean allGranted(@NonNull int[] grantResults) {
        for (int result : grantResults) {
            // Only PERMISSION_DENIED fails the check; any other value counts as granted.
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private boolean hasPermissions(@NonNull String[] permissions) {
        for (String p : permissions) {
            if (!isPermissionGranted(getActivity(), p)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isPermissionGranted(Context context, String permission) {
        // On API 23 and above for this manufacturer, the app-op check replaces the plain check
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return isGrantedOnXiaomi(context, permission);
        }
        try {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }

    // On Xiaomi devices the matching app-op has to be allowed as well
    private static boolean isGrantedOnXiaomi(Context context, String permission) {
        String op = AppOpsManagerCompat.permissionToOp(permission);
        // A permission with no mapped op counts as granted outright. Otherwise noteOp must return
        // 0, the value shared by MODE_ALLOWED and PERMISSION_GRANTED, and checkSelfPermission must
        // also pass.
        return (op == null ||
                (AppOpsManagerCompat.noteOp(context, op,
                        Process.myUid(), context.getPackageName()) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED));
    }

    private String[] getDeniedPermissions() {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (!isPermissionGranted(getActivity(), p)) {
                list.add(p);
            }
        }
        // The array is sized exactly to the list so that toArray fills it in place.
        String[] array = new String[list.size()];
        list.toArray(array);
        return array;
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
        intent.setData(uri);
        // With no activity able to show the app details screen, the user has no way to grant the
        // permission, so the flow ends in onDenied.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            callback.onDenied();
        } else {
            IntentNavigator.launch(intent, getActivity());
        }
    }
}
