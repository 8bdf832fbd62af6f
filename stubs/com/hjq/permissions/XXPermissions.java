// Stand-in for XXPermissions: asks Android for runtime permissions through a headless fragment and reports granted/denied; the grant rules are the app's permission.helper ones.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import permission.helper.PermissionHelper;

public final class XXPermissions {

    private static final int REQUEST_CODE = 1025;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public static boolean isGranted(Context context, String... permissions) {
        PermissionHelper helper = PermissionHelper.forDevice();
        for (String permission : permissions) {
            if (!helper.isGranted(context, permission, true)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the system settings page where the given permissions can be granted.
     */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        String permission = permissions == null || permissions.isEmpty() ? "" : permissions.get(0);
        Intent intent = PermissionHelper.forDevice().getPermissionIntent(context, permission);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Answers at once when everything is granted; otherwise asks Android for the missing
     * permissions and answers when the user has chosen.
     */
    public void request(OnPermissionCallback callback) {
        PermissionHelper helper = PermissionHelper.forDevice();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!helper.isGranted(context, permission, true)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        FragmentActivity activity = findActivity(context);
        // Without a FragmentActivity the stub reports each missing permission as denied through
        // the callback, unlike XXPermissions, which needs an Activity and, without one, throws in
        // debug mode and otherwise calls no callback.
        if (activity == null) {
            // Nothing can show the system dialog, so the missing permissions stay denied.
            report(null, helper, callback);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.callback = callback;
        fragment.missing = missing.toArray(new String[0]);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    private void report(@Nullable Activity activity, PermissionHelper helper, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean neverAskAgain = false;
        for (String permission : permissions) {
            if (helper.isGranted(context, permission, true)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (activity != null && helper.isPermanentlyDenied(activity, permission)) {
                    neverAskAgain = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, neverAskAgain);
        }
    }

    @Nullable
    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Asks for the permissions once it is attached, reports the answer and removes itself.
     */
    public static final class RequestFragment extends Fragment {

        XXPermissions request;
        OnPermissionCallback callback;
        String[] missing;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // Re-created by the system without a pending request.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || request == null) {
                return;
            }
            XXPermissions done = request;
            request = null;
            done.report(requireActivity(), PermissionHelper.forDevice(), callback);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
