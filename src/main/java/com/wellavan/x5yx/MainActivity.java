/*
 * Launch activity that stores itself in both static main fields before BaseActivity.onCreate runs,
 * and supplies the permission check that gates the SDK login.
 */
package com.wellavan.x5yx;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.wellavan.sdk.SDKFactory;

/**
 * 主Activity
 */

public class MainActivity extends BaseActivity {

	public static MainActivity main;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		main = this;
		BaseActivity.main = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void checkPermission() {
		super.checkPermission();
		String[] permissions = GetPermissions();
		// Below Android M, or when no permissions are requested, login happens at once.
		if (permissions.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				for (int i = 0; i < permissions.length; i++) {
							// 检查是否已授权
					if (ContextCompat.checkSelfPermission(this,
							permissions[i]) != PackageManager.PERMISSION_GRANTED) {
						unauthorizedPermissions.add(permissions[i]);
					}
				}
				// The request lists every permission, not only the missing ones; BaseActivity's
				// result handler logs in once all pending ones come back.
				if (unauthorizedPermissions.size() > 0) {
					// 请求授权，全部授权后登录
					ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
				} else {
					// 已经授权
					SDKFactory.GetSDK().Login();
				}
			} catch (Exception e) {
				// If a check throws, the full list is requested anyway.
				ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
			}
		} else {
			SDKFactory.GetSDK().Login();
		}
	}
}
