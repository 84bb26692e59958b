package com.braromex.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;

import com.braromex.model.CallLogEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and deletes the phone's call log. A window of overDays keeps the entries dated before now
 * less that many days: 0 takes all up to now, and -1 puts the cut-off a day ahead, so all.
 */
public class CallLogUtils {

	private static final long DAY = 24L * 60 * 60 * 1000;

	public static int countCallLogs(Context context, int overDays) {
		return count(context, Calls.CONTENT_URI, overDays);
	}

	public static List<CallLogEntry> getCallLogs(Context context, int overDays) {
		List<CallLogEntry> logs = new ArrayList<>();
		Cursor cursor = olderThan(context, Calls.CONTENT_URI, new String[] { Calls._ID, Calls.NUMBER, Calls.DATE }, overDays);
		if (cursor == null)
			return logs;
		try {
			while (cursor.moveToNext()) {
				logs.add(new CallLogEntry(cursor.getLong(0), cursor.getString(1), cursor.getLong(2)));
			}
		} finally {
			cursor.close();
		}
		return logs;
	}

	public static void deleteCallLog(Context context, long id) {
		delete(context, Calls.CONTENT_URI, id);
	}

	/** The rows of uri whose "date" column is before the window's cut-off, newest first. */
	static Cursor olderThan(Context context, Uri uri, String[] columns, int overDays) {
		String cutOff = String.valueOf(System.currentTimeMillis() - overDays * DAY);
		return context.getContentResolver().query(uri, columns, "date < ?", new String[] { cutOff }, "date DESC");
	}

	static int count(Context context, Uri uri, int overDays) {
		Cursor cursor = olderThan(context, uri, new String[] { "_id" }, overDays);
		if (cursor == null)
			return 0;
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	static void delete(Context context, Uri uri, long id) {
		context.getContentResolver().delete(uri, "_id = ?", new String[] { String.valueOf(id) });
	}
}
