package com.braromex.model;

/** One row of the phone's call log. */
public class CallLogEntry {
	public final long id;
	public final String number;
	/** When the call was made, in milliseconds since the epoch. */
	public final long date;

	public CallLogEntry(long id, String number, long date) {
		this.id = id;
		this.number = number;
		this.date = date;
	}
}
