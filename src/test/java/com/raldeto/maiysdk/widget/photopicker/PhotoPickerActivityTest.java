/*
 * Checks PhotoPickerActivity in multi-select mode with a cap of two. It lists the media store's
 * pictures and refuses a pick past the cap with a toast. When done is tapped, it returns the
 * caller's preselected path followed by the new pick in EXTRA_RESULT. Pictures plays the media
 * store and returns the same two paths for any query.
 */
package com.raldeto.maiysdk.widget.photopicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.raldeto.maiysdk.widget.photopicker.intent.PhotoPickerIntent;
import com.syvavia.aiquyouxi.mlFloatBall.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {
    /** The device's media store, holding two pictures. */
    public static class Pictures extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, and each row holds one value. MatrixCursor
            // rejects a row whose length differs from the projection, so the picker must ask for
            // exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            // b.jpg comes before a.jpg, and the list keeps this query order.
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void returnsTheChosenPathsUpToTheLimit() {
        // Registered under MediaStore.AUTHORITY, so media content queries from the picker reach
        // Pictures.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures());
        PhotoPickerIntent intent = new PhotoPickerIntent(RuntimeEnvironment.getApplication());
        intent.setSelectModel(SelectModel.MULTI);
        intent.setMaxTotal(2);
        // c.jpg is preselected although the store does not hold it; with a cap of two, only one
        // more pick fits.
        intent.setSelectedPaths(new ArrayList<>(List.of("/sdcard/DCIM/c.jpg")));
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        ListView list = picker.findViewById(ResourceUtil.getId(picker, "lv_photos"));
        // Three rows for two store pictures. By the clicks below, position 2 is a.jpg, so one row
        // comes before the pictures.
        assertEquals(3, list.getCount());
        list.performItemClick(null, 2, 2);
        // This pick would make three together with c.jpg, over the cap, so it is refused with the
        // toast and b.jpg is not added.
        list.performItemClick(null, 1, 1);
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        picker.findViewById(ResourceUtil.getId(picker, "bt_done")).performClick();
        // The preselected path comes first, then the one accepted pick.
        assertEquals(List.of("/sdcard/DCIM/c.jpg", "/sdcard/DCIM/a.jpg"),
                shadowOf(picker).getResultIntent().getStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT));
    }
}
