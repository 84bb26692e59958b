/*
 * Reads every call and every SMS dated before now through CallLogUtils and SmsLogUtils, both
 * newest first, turns each entry into one text row, and shows the two lists as the two tabs of the
 * layout's TabHost. Each row puts the number or address on its first line, the SMS body under it,
 * and the date last.
 */
package com.braromex.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.braromex.model.CallLogEntry;
import com.braromex.model.SmsLogEntry;
import com.braromex.utils.CallLogUtils;
import com.braromex.utils.SmsLogUtils;
import com.cleaner.chimploco.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists all calls and all SMS in two tabs; the "index" extra picks the tab (0 calls, 1 SMS). Its
 * result is always RESULT_OK, so that the history screen counts again on coming back.
 */
public class LogCall_SmsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_call_sms_activity);
		// One formatter serves both lists, so calls and messages show their dates in the same
		// locale style.
		DateFormat format = DateFormat.getDateTimeInstance();

		List<String> calls = new ArrayList<>();
		// A window of 0 puts the cut-off at this moment, so only entries dated in the future are
		// left out.
		for (CallLogEntry call : CallLogUtils.getCallLogs(this, 0)) {
			calls.add(call.number + "\n" + format.format(new Date(call.date)));
		}
		List<String> messages = new ArrayList<>();
		for (SmsLogEntry sms : SmsLogUtils.getSmsLogs(this, 0)) {
			messages.add(sms.address + "\n" + sms.body + "\n" + format.format(new Date(sms.date)));
		}
		((ListView) findViewById(R.id.lvCall)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, calls));
		((ListView) findViewById(R.id.lvSms)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages));

		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() has to come before addTab, because it looks up the tab widget and content frame
		// that the tabs are attached to.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("calls").setIndicator(getString(R.string.calls)).setContent(R.id.lvCall));
		tabHost.addTab(tabHost.newTabSpec("sms").setIndicator(getString(R.string.sms)).setContent(R.id.lvSms));
		// Without the extra this falls back to 0, the calls tab.
		tabHost.setCurrentTab(getIntent().getIntExtra("index", 0));
		setResult(RESULT_OK);
	}
}
