/*
 * Caches the current user's uploads in one static list, loaded from the local_upload table on
 * first use and written back only by flush. Each row holds the upload id, the owner's mobile and
 * the whole LocalUploadInfo as Gson JSON. All methods synchronize on the class. reset must follow
 * any change of user; otherwise the cached list stays, and flush writes it under the new mobile.
 */
package com.brinevan.ccschool.logic.upload.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.baseline.database.DatabaseManager;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The uploads of the logged-in user (matched by mobile), kept in memory and written to the app
 * database on flush(). queryAll() hands out the kept list itself: what a caller removes from it
 * is gone from the next flush on.
 */
public class LocalUploadDao {

	private static final String TABLE = "local_upload";

	private static final Gson gson = new Gson();

	/**
	 * null means not loaded yet; load fills the list once, and later calls reuse it until reset.
	 */
	private static List<LocalUploadInfo> uploads;

	/**
	 * Falls back to an empty mobile when no user or no mobile is known, so the queries still get a
	 * non-null argument.
	 */
	private static String currentTel() {
		UserInfo user = MyDroid.getInstance().getUserInfo();
		return user == null || user.getUserMobile() == null ? "" : user.getUserMobile();
	}

	private static synchronized List<LocalUploadInfo> load() {
		if (uploads == null) {
			uploads = new ArrayList<>();
			DatabaseManager db = DatabaseManager.getInstance();
			db.executeSql("CREATE TABLE IF NOT EXISTS " + TABLE + " (uploadId TEXT PRIMARY KEY, tel TEXT, info TEXT)");
			Cursor cursor = db.query(TABLE, new String[]{"info"}, "tel = ?", new String[]{currentTel()}, null, null, null);
			try {
				while (cursor.moveToNext()) {
					// Each info column is parsed back into a full LocalUploadInfo; the uploadId
					// and tel columns serve only as key and filter and are not read back.
					uploads.add(gson.fromJson(cursor.getString(0), LocalUploadInfo.class));
				}
			} finally {
				cursor.close();
			}
		}
		return uploads;
	}

	public static synchronized List<LocalUploadInfo> queryAll() {
		return load();
	}

	public static synchronized LocalUploadInfo findByUploadId(String uploadId) {
		for (LocalUploadInfo info : load()) {
			if (info.getUploadId() != null && info.getUploadId().equals(uploadId)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Adds the upload, or keeps it in place when it is already kept under its id.
	 */
	public static synchronized void save(LocalUploadInfo info) {
		// findByUploadId calls load first, so uploads is non-null in the lines below. An upload
		// whose id is null is never found, so save always appends it.
		LocalUploadInfo kept = findByUploadId(info.getUploadId());
		if (kept != info) {
			if (kept != null) {
				uploads.set(uploads.indexOf(kept), info);
			} else {
				uploads.add(info);
			}
		}
	}

	/**
	 * Removes every entry with that id, not only the first; only the cached list changes until
	 * flush.
	 */
	public static synchronized void deleteByUploadId(String uploadId) {
		Iterator<LocalUploadInfo> iterator = load().iterator();
		while (iterator.hasNext()) {
			LocalUploadInfo info = iterator.next();
			if (info.getUploadId() != null && info.getUploadId().equals(uploadId)) {
				iterator.remove();
			}
		}
	}

	/**
	 * Writes the kept uploads of the current user to the database, replacing what it held for them.
	 */
	public static synchronized void flush() {
		final List<LocalUploadInfo> list = load();
		final String tel = currentTel();
		final DatabaseManager db = DatabaseManager.getInstance();
		db.runInTransaction(() -> {
			// This mobile's rows are all deleted first, so entries removed from the list also
			// disappear from the table.
			db.delete(TABLE, "tel = ?", new String[]{tel});
			for (LocalUploadInfo info : list) {
				ContentValues values = new ContentValues();
				values.put("uploadId", info.getUploadId());
				values.put("tel", tel);
				values.put("info", gson.toJson(info));
				db.insert(TABLE, values);
			}
		});
	}

	/**
	 * Forgets the kept list, so the next call reads the uploads of the user now logged in.
	 */
	public static synchronized void reset() {
		uploads = null;
	}
}
