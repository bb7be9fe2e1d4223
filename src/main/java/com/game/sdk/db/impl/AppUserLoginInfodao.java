/*
 * Stores saved account names and passwords through the main application's content provider, at an
 * account URI built from SdkConstant.APP_PACKAGENAME. Both values are encrypted with DesCipher
 * before being written or matched, and the stored password carries one extra leading character
 * that readers strip before decrypting. saveUserLoginInfo deletes any row with the same name and
 * then inserts, so each name holds at most one row and the newest save gets the highest _id. The
 * readers rely on that _id for their most-recent-first "_id desc" order. Every provider call
 * catches and prints its exceptions and returns its default value instead.
 */
package com.game.sdk.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.game.sdk.SdkConstant;
import com.game.sdk.db.DbConfig;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.util.crypto.DesCipher;

import java.util.ArrayList;
import java.util.List;

public class AppUserLoginInfodao {
    private String key = "";

    private static final String TAG = "UserLoginInfodao";
    public static final String TABLENAME = "userlogin";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	private static final String LOGIN_FLAG = "loginFlag";

	/**
	 * 当前数据库是否应该使用外部数据
	 */
	public boolean canUseOutDb() {
		return DbConfig.useOutDb;
	}
	/**
	 * 主应用删除用户信息
	 */
	public static void deleteUserLoginByName(Context context, String name) {
		// The name is encrypted first because rows store the encrypted form, so the selection
		// matches against ciphertext.
		String newName = DesCipher.encrypt(name);

		// Every method rebuilds the same URI, whose authority is the main app's package name
		// followed by ".appprovider".
		String uriStr = "content://" + SdkConstant.APP_PACKAGENAME + ".appprovider/account";
		Uri uri = Uri.parse(uriStr);

		try {
			context.getContentResolver().delete(uri, USERNAME + "=?",
					new String[] { newName });
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 主应用根据用户名查询用户信息
	 */
	public static boolean findUserLoginInfoByName(Context context, String name) {
		String newName = DesCipher.encrypt(name);
		boolean isExistingAccount = false;

		String uriStr = "content://" + SdkConstant.APP_PACKAGENAME + ".appprovider/account";
		Uri uri = Uri.parse(uriStr);

		Cursor cur = null;
		try {
			cur = context.getContentResolver().query(uri, null,
					USERNAME + "=?", new String[] { newName }, null);

			// The account exists only if the cursor has a first row; with no row or on any
			// exception the result stays false.
			if (cur.moveToFirst()) {

				isExistingAccount = true;

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				try {
					cur.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

		return isExistingAccount;
	}

	/**
	 * 主应用根据用户名查询密码
	 */
	public static String getPwdByUsername(Context context, String name) {
		String newName = DesCipher.encrypt(name);
		String pwd = "";

		String uriStr = "content://" + SdkConstant.APP_PACKAGENAME + ".appprovider/account";
		Uri uri = Uri.parse(uriStr);

		Cursor cur = null;
		try {
			cur = context.getContentResolver().query(uri, null,
					USERNAME + "=?", new String[] { newName }, null);

			// The loop returns on the first matching row; with no row or on an exception the empty
			// default is returned.
			while (cur.moveToNext()) {
				// 存储的密码首字符不参与解密
				String storedPwd = cur.getString(cur.getColumnIndex(PASSWORD));
				// For a stored value of "0" followed by ciphertext, substring(1) drops the "0" and
				// only the ciphertext is decrypted.
				return DesCipher.decrypt(storedPwd.substring(1, storedPwd.length()));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				try {
					cur.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

		return pwd;
	}

	/**
	 * 主应用获取最后一个用户信息
	 */
	public static UserInfo getUserInfoLast(Context context) {
		UserInfo userInfo = new UserInfo();

		String uriStr = "content://" + SdkConstant.APP_PACKAGENAME + ".appprovider/account";
		Uri uri = Uri.parse(uriStr);

		Cursor cur = null;
		try {
			cur = context.getContentResolver().query(uri, null, null, null,
					"_id desc");

			// Only the newest row by _id is read; with no rows the returned UserInfo keeps its
			// default fields.
			if (cur.moveToFirst()) {
				String name = cur.getString(cur.getColumnIndex(USERNAME));

				String pwd = cur.getString(cur.getColumnIndex(PASSWORD));

				pwd = pwd.substring(1, pwd.length());

				userInfo.username = DesCipher.decrypt(name);
				userInfo.password = DesCipher.decrypt(pwd);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				try {
					cur.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

		return userInfo;
	}
	/**
	 * 主应用获取全部用户信息，最近保存的在前
	 */
	public static List<UserInfo> getUserLoginInfo(Context context) {
		List<UserInfo> userInfos = new ArrayList<UserInfo>();
		String uriStr = "content://" + SdkConstant.APP_PACKAGENAME + ".appprovider/account";
		Uri uri = Uri.parse(uriStr);


		Cursor cur = null;
		try {
			cur = context.getContentResolver().query(uri, null, null, null,
					"_id desc");
			// An exception on any row stops the loop but keeps the rows already added to the list.
			while (cur.moveToNext()) {
				UserInfo userInfo = new UserInfo();
				userInfo.username = cur.getString(cur
						.getColumnIndex(AppUserLoginInfodao.USERNAME));
				userInfo.password = cur.getString(cur
						.getColumnIndex(AppUserLoginInfodao.PASSWORD));
				
				userInfo.password = userInfo.password.substring(1, userInfo.password.length());
				userInfo.username = DesCipher
						.decrypt(userInfo.username);
				userInfo.password = DesCipher
						.decrypt(userInfo.password);
				
				userInfos.add(userInfo);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cur != null) {
				try {
					cur.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}




		return userInfos;
	}

	/**
	 * 保存用户信息
	 */
	public static void saveUserLoginInfo(Context context, String username,
			String password) {
		// Called with the plain name, since deleteUserLoginByName encrypts the name itself before
		// matching.
		deleteUserLoginByName(context, username);

		username = DesCipher.encrypt(username);
		// 读取时首字符不参与解密，写入时补一个
		password = "0" + DesCipher.encrypt(password);

		String uriStr = "content://" + SdkConstant.APP_PACKAGENAME + ".appprovider/account";
		Uri uri = Uri.parse(uriStr);

		ContentValues values = new ContentValues();
		values.put(AppUserLoginInfodao.USERNAME, username);
		values.put(AppUserLoginInfodao.PASSWORD, password);

		try {
			// The provider assigns the new row's _id, which the readers order by in descending
			// order.
			context.getContentResolver().insert(uri, values);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
