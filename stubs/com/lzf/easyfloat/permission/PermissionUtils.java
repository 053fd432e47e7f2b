// Stands in for EasyFloat's PermissionUtils (EasyFloat is not served by Maven Central).
package com.lzf.easyfloat.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import com.lzf.easyfloat.interfaces.OnPermissionResult;

/** The "draw over other apps" permission that app float windows need. */
public class PermissionUtils {
    public static boolean checkPermission(Context context) { return Settings.canDrawOverlays(context); }

    /** Opens the system setting and reports whether the permission is on once the user comes back. */
    public static void requestPermission(Activity activity, OnPermissionResult onPermissionResult) {
        if (checkPermission(activity)) {
            onPermissionResult.permissionResult(true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.onResult = onPermissionResult;
        activity.getFragmentManager().beginTransaction().add(fragment, "easyfloat_permission").commitAllowingStateLoss();
    }

    @SuppressWarnings("deprecation")
    public static class PermissionFragment extends Fragment {
        OnPermissionResult onResult;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, 199);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != 199) return;
            if (onResult != null) onResult.permissionResult(checkPermission(getActivity()));
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
