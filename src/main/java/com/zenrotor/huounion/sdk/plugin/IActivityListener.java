/*
 * Mirrors the game Activity's lifecycle, activity results, permission answers and new intents to a
 * channel plugin; onBackPressed alone returns a value.
 */
package com.zenrotor.huounion.sdk.plugin;

import android.content.Intent;

/**
 * 渠道接收游戏 Activity 生命周期
 */
public interface IActivityListener {
    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    boolean onBackPressed();
}
