package com.braromex.model;

/** One message of the phone's SMS store. */
public class SmsLogEntry {
	public final long id;
	public final String address;
	public final String body;
	/** When the message was received or sent, in milliseconds since the epoch. */
	public final long date;

	public SmsLogEntry(long id, String address, String body, long date) {
		this.id = id;
		this.address = address;
		this.body = body;
		this.date = date;
	}
}
