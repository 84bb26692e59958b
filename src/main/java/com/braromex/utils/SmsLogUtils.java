package com.braromex.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.braromex.model.SmsLogEntry;

import java.util.ArrayList;
import java.util.List;

/** Reads and deletes the phone's SMS, in the same windows as {@link CallLogUtils}. */
public class SmsLogUtils {

	/** The SMS store; Telephony.Sms.CONTENT_URI names it only from API 19 on. */
	private static final Uri SMS_URI = Uri.parse("content://sms");

	public static int countSmsLogs(Context context, int overDays) {
		return CallLogUtils.count(context, SMS_URI, overDays);
	}

	public static List<SmsLogEntry> getSmsLogs(Context context, int overDays) {
		List<SmsLogEntry> logs = new ArrayList<>();
		Cursor cursor = CallLogUtils.olderThan(context, SMS_URI, new String[] { "_id", "address", "body", "date" }, overDays);
		if (cursor == null)
			return logs;
		try {
			while (cursor.moveToNext()) {
				logs.add(new SmsLogEntry(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
			}
		} finally {
			cursor.close();
		}
		return logs;
	}

	public static void deleteSms(Context context, long id) {
		CallLogUtils.delete(context, SMS_URI, id);
	}
}
