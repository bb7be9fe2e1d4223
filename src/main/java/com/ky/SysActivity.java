/*
 * Base activity that requests runtime permissions and calls goLogin once the answer for its own
 * request code comes back. Activity results are forwarded to sysOnResult for subclasses.
 */
package com.ky;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 权限申请与页面结果的基础 Activity：申请结果返回后继续登录
 */
public abstract class SysActivity extends Activity {
    /**
     * Default permission list and request code, which subclasses can replace.
     */
    protected String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    protected int permissionRequestCode = 1001;

    /**
     * @return 权限尚未授予时为 true
     */
    protected boolean checkPermission(String permission) {
        return checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    protected void sysRequestPermissions(String[] permissions, int requestCode) {
        // requestPermissions needs API 23, and its answer arrives in onRequestPermissionsResult.
        requestPermissions(permissions, requestCode);
    }

    protected abstract void goLogin();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is compared and grantResults is not read, so login goes on whether
        // or not permission was granted.
        if (requestCode == permissionRequestCode) {
            goLogin();
        }
    }

    protected void sysOnResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The hook has an empty default, so subclasses can read results without overriding
        // onActivityResult.
        sysOnResult(requestCode, resultCode, data);
    }
}
