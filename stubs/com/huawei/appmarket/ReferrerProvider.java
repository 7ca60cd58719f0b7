/*
 * Stand-in for Huawei AppGallery's referrer provider (content://com.huawei.appmarket.commondata/item/5),
 * which tells an app the ad campaign it was installed from. The host registers it with Robolectric
 * (authority com.huawei.appmarket.commondata) and records installs with install().
 */
package com.huawei.appmarket;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ReferrerProvider extends ContentProvider {

	private final Map<String, String[]> installs = new HashMap<>();

	/** The market records that packageName was installed through the ad referrer. */
	public void install(String packageName, String referrer) {
		String now = String.valueOf(System.currentTimeMillis());
		installs.put(packageName, new String[]{referrer, now, now});
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** One row (referrer, click time, install time) for the package in selectionArgs[0]. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!"/item/5".equals(uri.getPath())) {
			return null;
		}
		MatrixCursor cursor = new MatrixCursor(new String[]{"referrer", "clickTime", "installTime"});
		String[] row = selectionArgs == null || selectionArgs.length == 0 ? null : installs.get(selectionArgs[0]);
		if (row != null) {
			cursor.addRow(row);
		}
		return cursor;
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
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
