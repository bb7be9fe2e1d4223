/*
 * Asks the SDK's current Activity for runtime permissions through a view-less fragment that makes
 * the request, sorts the answers and removes itself. Callers build a request with permission(...),
 * may attach a FullCallback with callback(...), then call request(). The fragment's onCreate sends
 * the system request, and onRequestPermissionsResult reports one outcome. isGranted only checks
 * the Application and never prompts.
 */
package com.zenrotor.huounion.sdk.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限：向游戏 Activity 申请，结果只回调一次 onGranted（全部允许）或 onDenied
 */
public class PermissionUtils {
    private static final String TAG = "huounion_permission";

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    private final String[] permissions;
    private FullCallback callback;

    private PermissionUtils(String[] permissions) {
        this.permissions = permissions;
    }

    /**
     * Stops at the first permission not granted; called with no permissions, it returns true.
     */
    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (HuoUnionSDK.getInstance().getApplication().checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        Activity activity = HuoUnionSDK.getInstance().getContext();
        RequestFragment fragment = new RequestFragment();
        // Must be set before the commit, since the fragment reads this field in its onCreate.
        fragment.request = this;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Asks once it is attached, hands the answer back and removes itself. */
    public static class RequestFragment extends Fragment {
        PermissionUtils request;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system recreates comes back through its no-argument constructor
            // without this field, so it removes itself instead of asking.
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(request.permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            List<String> deniedForever = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    // A denial the system would no longer explain also goes into deniedForever, so
                    // deniedForever is always a subset of denied.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        deniedForever.add(permissions[i]);
                    }
                }
            }
            // The fragment is removed before any callback runs, even when no callback was
            // attached.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request.callback == null) {
                return;
            }
            // One denial is enough for onDenied: answers GRANTED, DENIED give onDenied with one
            // entry in denied, while GRANTED, GRANTED give onGranted with both names.
            if (denied.isEmpty()) {
                request.callback.onGranted(granted);
            } else {
                request.callback.onDenied(deniedForever, denied);
            }
        }
    }
}
