package com.android.baseline.framework.logic.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.aa;
import android.support.annotation.z;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.d;
import android.support.v4.app.r;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.R;
import com.android.baseline.framework.logic.permissions.callback.PermissionCallback;
import com.android.baseline.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionsFragment extends Fragment {

    /**
     * Results arriving with any other request code take the denial path in a(...).
     */
    private static final int REQUEST_CODE = 42;

    PermissionCallback callback;
    String[] permissions;
    String rationale;

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        e(true);
    }

    /**
     * Checks all permissions first and calls onGranted at once when none are missing; an empty
     * array counts as fully granted.
     */
    void requestPermissions(@aa String rationale, @z String[] permissions, @z PermissionCallback callback) {
        this.rationale = rationale;
        this.permissions = permissions;
        this.callback = callback;

        if (hasPermissions(permissions)) {
            callback.onGranted();
        } else {
            requestMissingPermissions();
        }
    }

    private void requestMissingPermissions() {
        // Narrows the stored array to the denied entries before asking, so later reads of
        // permissions see only those.
        permissions = getDeniedPermissions();
        a(permissions, REQUEST_CODE);
    }

    @Override
    public void a(int requestCode, @z String[] permissions, @z int[] grantResults) {
        super.a(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE && allGranted(grantResults)) {
            callback.onGranted();
        } else {
            showPermissionDeniedSnackbar();
        }
    }

    private void showPermissionDeniedSnackbar() {
        // Falls back to a fixed word when no rationale was given, so the format argument is never
        // empty.
        String text = String.format(b(R.string.permission_desc_text2), TextUtils.isEmpty(rationale) ? "必要" : rationale);
        Snackbar.a(
                r().getWindow().getDecorView(),
                text,
                0) // long duration
                .a(R.string.settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAppSettings();
                    }
                }).a(new Snackbar.a() {
            @Override
            public void a(Snackbar snackbar, int event) {
                // 1: dismissed through the settings action
                if (event != 1) {
                    callback.onDenied();
                }
            }
        }).d();
    }

    /**
     * An empty result array counts as all granted.
     */
    private boolean allGranted(@z int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private boolean hasPermissions(@z String[] permissions) {
        for (String p : permissions) {
            if (!isPermissionGranted(r(), p)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isPermissionGranted(Context context, String permission) {
        // On this manufacturer the regular check alone is not used; the app-op is consulted as
        // well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return isGrantedOnXiaomi(context, permission);
        }
        try {
            if (d.b(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (RuntimeException e) {
            // A check that throws counts as not granted rather than letting the exception escape.
            return false;
        }
        return false;
    }

    // On Xiaomi devices the matching app-op has to be allowed as well
    private static boolean isGrantedOnXiaomi(Context context, String permission) {
        String op = r.a(permission);
        // If no app-op maps to the permission, it counts as granted without the regular permission
        // check.
        return (op == null ||
                (r.a(context, op,
                        Process.myUid(), context.getPackageName()) == PackageManager.PERMISSION_GRANTED
                        && d.b(context, permission) == PackageManager.PERMISSION_GRANTED));
    }

    private String[] getDeniedPermissions() {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (!isPermissionGranted(r(), p)) {
                list.add(p);
            }
        }
        // Sized exactly to the list, so toArray fills this array instead of allocating a new one.
        String[] array = new String[list.size()];
        list.toArray(array);
        return array;
    }

    /**
     * The Snackbar callback skips onDenied when dismissed through the settings action, so onDenied
     * must be called here if no activity can show the settings page. The data URI has the form
     * "package:" followed by this app's package name.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + r().getPackageName());
        intent.setData(uri);
        if (intent.resolveActivity(r().getPackageManager()) == null) {
            callback.onDenied();
        } else {
            IntentUtils.startActivity(intent, r());
        }
    }
}
