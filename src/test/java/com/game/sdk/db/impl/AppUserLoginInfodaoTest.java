/*
 * Checks which rows AppUserLoginInfodao writes, reads and deletes. It works against the Accounts
 * provider, which setUp registers under com.example.box.appprovider after setting
 * SdkConstant.APP_PACKAGENAME to com.example.box. setUp also seeds one unrelated account row, so
 * every test starts with one row the DAO did not write. The test saves, looks up, lists and
 * deletes through the DAO, then reads the table directly through the resolver, using the same
 * authority.
 */
package com.game.sdk.db.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.game.sdk.SdkConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Saved logins in the box app's provider. The DES key is blank in the code, so names and passwords
 * are stored as the blank key leaves them; what is checked is which rows are written, read and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUserLoginInfodaoTest {
    /** The box app's account provider, as another app would hold it: one table, where clauses honoured. */
    public static class Accounts extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database, so each provider instance
            // starts with an empty table and nothing carries over between tests.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table account (_id integer primary key autoincrement, username text, password text)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The uri is ignored, and every query reads the one account table. Selection, args and
            // order are passed through, so the DAO's lookups by name filter as they would on a
            // real provider.
            return db.query("account", columns, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the caller's URI with the new row id appended; db.insert gives -1 on
            // failure, and that would then be the appended id.
            return ContentUris.withAppendedId(uri, db.insert("account", null, values));
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return db.delete("account", where, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            // Update always reports zero rows changed; nothing in this test updates.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final Uri accounts = Uri.parse("content://com.example.box.appprovider/account");

    @Before
    public void setUp() {
        SdkConstant.APP_PACKAGENAME = "com.example.box";
        // Registered per test, under the authority that the accounts URI also uses, so direct
        // resolver calls reach the table the DAO writes to.
        Robolectric.setupContentProvider(Accounts.class, "com.example.box.appprovider");
        // The seeded row does not belong to the DAO: it must be counted when listing and must
        // survive the delete of bob.
        ContentValues other = new ContentValues();
        other.put("username", "b3RoZXI=");
        other.put("password", "xcHdvdGhlcg==");
        context.getContentResolver().insert(accounts, other);
    }

    @Test
    public void aSavedLoginIsListedBesideTheOthersAndDeletedAlone() {
        AppUserLoginInfodao.saveUserLoginInfo(context, "bob", "pw");
        assertTrue(AppUserLoginInfodao.findUserLoginInfoByName(context, "bob"));
        // Two rows: the seeded one plus bob.
        assertEquals(2, AppUserLoginInfodao.getUserLoginInfo(context).size());

        AppUserLoginInfodao.deleteUserLoginByName(context, "bob");
        // The check reads straight through the resolver, bypassing the DAO, so it sees the raw
        // rows: exactly one left, and its stored username is the seeded one.
        try (Cursor rows = context.getContentResolver().query(accounts, null, null, null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("b3RoZXI=", rows.getString(rows.getColumnIndex("username")));
        }
    }
}
