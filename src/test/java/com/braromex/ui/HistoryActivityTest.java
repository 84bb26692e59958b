/*
 * Drives the app's launch screen under Robolectric and checks what it counts, shows, opens and
 * deletes. Before each test the device providers are registered. The test body then seeds files
 * under shared storage and rows in the call log, SMS and browser tables, and only after that calls
 * start(), because the screen counts on start. Background tasks run at once, and the helpers idle
 * the main looper so that their results reach the views before the assertions read them.
 */
package com.braromex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog.Calls;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.braromex.host.Launch;
import com.cleaner.chimploco.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

	/**
	 * Milliseconds in a day, the same as in CallLogUtils: a call from 10 days ago falls before a
	 * 7-day cut-off, and one from 2 days ago does not.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * The controller is kept so that a test can drive the lifecycle later, as with pause and
	 * resume.
	 */
	private ActivityController<? extends Activity> controller;
	private Activity screen;

	@Before
	public void registerDevice() {
		Launch.registerDevice();
	}

	private void start() throws Exception {
		controller = Launch.start();
		screen = controller.get();
	}

	/**
	 * Makes an empty file, creating its parent folders first; even with zero bytes it counts as
	 * one file for the screen.
	 */
	private static File file(String path) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	/**
	 * The arguments alternate column name and value, and each value is stored as its text. The
	 * INTEGER columns of the table turn a date's digits back into a number.
	 */
	private void insert(String uri, Object... columnsAndValues) {
		ContentValues values = new ContentValues();
		// An odd count of arguments fails at i + 1 with an index out of bounds.
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
		}
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse(uri), values);
	}

	/**
	 * For example, daysAgo 10 stores now minus 864,000,000 ms.
	 */
	private void call(String number, int daysAgo) {
		insert(Calls.CONTENT_URI.toString(), Calls.NUMBER, number, Calls.DATE, System.currentTimeMillis() - daysAgo * DAY);
	}

	/**
	 * Counts every row of uri, with no selection; the try closes the cursor.
	 */
	private int rows(Uri uri) {
		try (Cursor cursor = screen.getContentResolver().query(uri, null, null, null, null)) {
			return cursor.getCount();
		}
	}

	private <T extends View> T view(int id) {
		return screen.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/**
	 * Idling after the click lets posted work finish, so the assertions see its result.
	 */
	private void click(int id) {
		view(id).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * button is one of the DialogInterface.BUTTON_ constants; the click goes to the dialog shown
	 * last.
	 */
	private static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	@Test
	public void startShowsActionBarAndSendsOneScreenHitPerResume() throws Exception {
		start();
		ActionBar bar = ((HistoryActivity) screen).getSupportActionBar();
		assertEquals("Clean history", bar.getTitle());
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// Each hit is one log line under the tag Analytics, so counting lines counts hits: one at
		// start, one more after each pause and resume.
		assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());
		controller.pause().resume();
		assertEquals(2, ShadowLog.getLogsForTag("Analytics").size());
	}

	@Test
	public void folderScanCountsShownFoldersDeletesEmptyOnesAndHidesMissingOnes() throws Exception {
		file("zalo/a.jpg");
		file("ZingMp3/b.mp3");
		file("Download/c.pdf");
		file("Download/sub/d.pdf");
		// The test expects the empty WhatsApp folder to be deleted, its box unticked and its row
		// hidden. Viber is never created, so its row is hidden as well.
		File emptyWhatsApp = new File(Environment.getExternalStorageDirectory(), "WhatsApp");
		emptyWhatsApp.mkdirs();
		start();
		assertEquals("(1)", text(R.id.numFileZalo));
		assertEquals("(1)", text(R.id.numFileZingMp3));
		// "(2)" because the count goes down into Download/sub; the folder sub itself is not
		// counted.
		assertEquals("(2)", text(R.id.numFileDownload));
		assertEquals(View.VISIBLE, view(R.id.btnDownload).getVisibility());
		assertFalse(emptyWhatsApp.exists());
		assertFalse(((CheckBox) view(R.id.cbWhatsApp)).isChecked());
		assertEquals(View.GONE, view(R.id.btnWhatsApp).getVisibility());
		assertEquals(View.GONE, view(R.id.btnViber).getVisibility());
	}

	@Test
	public void choosingAWindowStoresItAndCountsTheOlderCalls() throws Exception {
		call("111", 2);
		call("222", 10);
		start();
		// The default window counts both calls; selection 1 stores 7, and only the call from 10
		// days ago is before now minus 7 days.
		assertEquals("2", text(R.id.tvAllCall));
		((Spinner) view(R.id.spinerCall)).setSelection(1);
		idle();
		assertEquals(7, PreferenceManager.getDefaultSharedPreferences(screen).getInt("call_log_over", -1));
		assertEquals("1", text(R.id.tvAllCall));
	}

	@Test
	public void tickingABoxChangesTheTotal() throws Exception {
		call("111", 10);
		file("zalo/a.jpg");
		file("zalo/b.jpg");
		start();
		// 3 is the one call plus the two zalo files; unticking the call box brings the total down
		// to 2.
		assertEquals("Clean 3 item", text(R.id.btnClean));
		click(R.id.cbCall);
		assertEquals("Clean 2 item", text(R.id.btnClean));
		// A new window recounts the calls, but an unticked box adds nothing to the total.
		((Spinner) view(R.id.spinerCall)).setSelection(1);
		idle();
		assertEquals("Clean 2 item", text(R.id.btnClean));
		click(R.id.cbCall);
		assertEquals("Clean 3 item", text(R.id.btnClean));
	}

	@Test
	public void cleanButtonComesBackWhenABoxIsTickedAgain() throws Exception {
		// A missing folder's row is hidden with its box still ticked: every folder is there.
		for (String folder : new String[] { "Download", "zalo", "ZingMp3", "WhatsApp", "viber" }) {
			file(folder + "/a.jpg");
		}
		start();
		for (int box : new int[] { R.id.cbWeb, R.id.cbClipboard, R.id.cbDownload, R.id.cbZalo, R.id.cbZingMp3, R.id.cbWhatsApp,
				R.id.cbViber, R.id.cbCall }) {
			click(box);
		}
		// With all these boxes unticked, the clean button is expected to be disabled.
		assertFalse(view(R.id.btnClean).isEnabled());
		click(R.id.cbCall);
		assertTrue(view(R.id.btnClean).isEnabled());
		click(R.id.btnClean);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void tappingAFolderRowAsksToShowThatFolder() throws Exception {
		file("zalo/a.jpg");
		start();
		click(R.id.btnZaloTrash);
		// The app starts a chooser, and the view intent it asks for travels inside EXTRA_INTENT.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "zalo").getPath(), view.getData().getPath());
	}

	@Test
	public void allCallsListsTheLogsAndComingBackCountsAgain() throws Exception {
		call("111", 2);
		insert("content://sms", "address", "333", "body", "hello", "date", System.currentTimeMillis());
		start();
		click(R.id.btnAllCall);
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(342, started.requestCode);
		assertEquals(LogCall_SmsActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(0, started.intent.getIntExtra("index", -1));

		// Robolectric only records a started activity, so the log screen is built here from the
		// recorded intent.
		Activity logs = Robolectric.buildActivity(LogCall_SmsActivity.class, started.intent).setup().get();
		assertEquals(0, ((TabHost) logs.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertTrue(((ListView) logs.findViewById(R.id.lvCall)).getAdapter().getItem(0).toString().startsWith("111"));
		Intent smsTab = new Intent(started.intent).putExtra("index", 1);
		logs = Robolectric.buildActivity(LogCall_SmsActivity.class, smsTab).setup().get();
		assertEquals(1, ((TabHost) logs.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertTrue(((ListView) logs.findViewById(R.id.lvSms)).getAdapter().getItem(0).toString().startsWith("333\nhello"));
		assertEquals(Activity.RESULT_OK, shadowOf(logs).getResultCode());

		assertEquals("1", text(R.id.tvAllCall));
		// Deleting the calls before the result comes back shows that the count is taken again: "0"
		// instead of the "1" above.
		screen.getContentResolver().delete(Calls.CONTENT_URI, null, null);
		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);
		idle();
		assertFalse(((CheckBox) view(R.id.cbCall)).isChecked());
		assertFalse(((CheckBox) view(R.id.cbSms)).isChecked());
		assertEquals("0", text(R.id.tvAllCall));
	}

	@Test
	public void cleanDeletesWhatIsTickedOnYesAndNothingOnNo() throws Exception {
		File zalo = file("zalo/a.jpg");
		File song = file("ZingMp3/b.mp3");
		File viber = file("viber/c.jpg");
		call("111", 2);
		call("222", 10);
		start();
		((Spinner) view(R.id.spinerCall)).setSelection(1);
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("", "secret"));
		// Unticking Viber keeps viber/c.jpg through the clean.
		click(R.id.cbViber);

		click(R.id.btnClean);
		// Answering no leaves every file and row in place.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(zalo.exists());
		assertEquals(2, rows(Calls.CONTENT_URI));

		click(R.id.btnClean);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(zalo.exists());
		// The folder's contents go but the folder itself stays, as cleanFolder does.
		assertTrue(zalo.getParentFile().exists());
		assertEquals(View.GONE, view(R.id.btnZaloTrash).getVisibility());
		assertTrue(viber.exists());
		assertEquals(1, rows(Calls.CONTENT_URI));
		// "0" is the recount within the 7-day window after the delete.
		assertEquals("0", text(R.id.tvAllCall));
		assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(song.exists());
		// The ZingMp3 file is only deleted after a second yes, on the dialog that follows.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(song.exists());
	}

	@Test
	public void webCleanDeletesHistoryAndKeepsBookmarks() throws Exception {
		// bookmark 0 marks a history row and bookmark 1 a bookmark; the clean should leave only
		// the bookmark.
		insert("content://browser/bookmarks", "url", "http://visited.example", "bookmark", 0);
		insert("content://browser/bookmarks", "url", "http://kept.example", "bookmark", 1);
		start();
		click(R.id.btnClean);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, rows(Uri.parse("content://browser/bookmarks")));
	}

	@Test
	public void upArrowClosesTheScreen() throws Exception {
		start();
		// android.R.id.home is the up arrow in the action bar.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}
}
