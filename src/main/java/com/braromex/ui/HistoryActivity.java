/*
 * Lets the user pick what to wipe: files under five external-storage folders, call-log and SMS
 * entries picked by a value chosen in a spinner, the clipboard and browser history. onCreate scans
 * the folders, shows a row with a file count for each non-empty one, and wires checkboxes whose
 * listeners keep the per-category counts, the clean button's label and its enabled state in step.
 * The two spinners store their chosen value in shared preferences and rerun CountLoaderTask to
 * refresh the log totals. The clean button snapshots the matching log entries, asks for
 * confirmation, then starts one background task per ticked category; each finished task unticks or
 * zeroes its category. A single cancelled flag, set from the progress dialog, is checked before
 * and during those tasks.
 */
package com.braromex.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.cleaner.chimploco.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.braromex.PaddyApplication;
import com.braromex.utils.FolderUtils;
import com.braromex.utils.CallLogUtils;
import com.braromex.utils.SmsLogUtils;
import com.braromex.model.CallLogEntry;
import com.braromex.model.SmsLogEntry;
import com.braromex.widget.TextViewRobotoMedium;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so one onClick, switching on the view id, serves the folder rows, the
 * two log rows and the clean button.
 */
public class HistoryActivity extends AppCompatActivity implements OnClickListener {

	/**
	 * Default shared preferences; the keys "call_log_over" and "sms_log_over" are written by the
	 * spinners and read back by the call and SMS checkbox listeners.
	 */
	private SharedPreferences prefs;
	/**
	 * One editor is kept for the whole activity and committed after each spinner change.
	 */
	private SharedPreferences.Editor prefsEditor;

	// UI
	private RelativeLayout allSmsLayout, allCallLayout;
	private LinearLayout smsLayout;
	private Spinner callSpinner, smsSpinner;
	/**
	 * Per-category item counts that are summed into the clean button label; each checkbox listener
	 * sets its count to 0 when unticked and recounts when ticked.
	 */
	private int callCount, smsCount, zaloCount, downCount, whatsappCount, viberCount, zingMp3Count;
	private TextViewRobotoMedium callCountTv, smsCountTv, downCountTv, zaloCountTv, whatsappCountTv, viberCountTv, zingMp3CountTv;
	private CheckBox cbCall, cbSms, cbZalo, cbDown, cbWhatsApp, cbViber, cbWeb, cbClip, cbZingMp3;
	private Button btnClean;
	/**
	 * The values passed to the log utilities when counting and fetching entries; both come from
	 * the date_ago_int array at the spinner's selected position.
	 */
	private int callLogOverDays, smsLogOverDays;

	private Tracker tracker;
	BroadcastReceiver localReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 342 is the request code both log rows use when opening LogCall_SmsActivity, so only a
		// successful return from that screen triggers a recount.
		if (requestCode == 342 && resultCode == RESULT_OK) {
			// The task reads the checkboxes only in onPostExecute, after they have been unticked
			// below, so callCount and smsCount end at 0 while the two labels show the fresh
			// totals.
			new CountLoaderTask().execute();
			cbCall.setChecked(false);
			cbSms.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Folder rows open their folder, the two log rows open the detail screen, and btnClean
		// runs the confirm-and-clean flow.
		switch (v.getId()) {
		case R.id.btnDownload:
			// The folder name passed here is the same directory name used to build the matching
			// path in onCreate.
			FolderUtils.openFolder(this, "Download");
			break;
		case R.id.btnZaloTrash:
			FolderUtils.openFolder(this, "zalo");
			break;
		case R.id.btnWhatsApp:
			FolderUtils.openFolder(this, "WhatsApp");
			break;
		case R.id.btnViber:
			FolderUtils.openFolder(this, "viber");
			break;
		case R.id.btnZingMp3Trash:
			FolderUtils.openFolder(this, "ZingMp3");
			break;
		case R.id.btnAllCall:
			Intent callLogIntent = new Intent(this, LogCall_SmsActivity.class);
			// The "index" extra picks the log to show in LogCall_SmsActivity: 0 for calls here, 1
			// for SMS below.
			callLogIntent.putExtra("index", 0);
			startActivityForResult(callLogIntent, 342);
			break;
		case R.id.btnAllSms:
			Intent smsLogIntent = new Intent(this, LogCall_SmsActivity.class);
			smsLogIntent.putExtra("index", 1);
			startActivityForResult(smsLogIntent, 342);
			break;
		case R.id.btnClean:
			// On KitKat and later the SMS section is hidden and unticked before anything else, so
			// the SMS deletion task below never starts on those versions.
			if (cbSms.isChecked()) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					smsLayout.setVisibility(View.GONE);
					cbSms.setChecked(false);
				}
			}
			// Both lists are fetched now, before the dialog opens, so the deletion tasks work from
			// this snapshot even if the spinner value changes while the dialog is up.
			final List<CallLogEntry> callLogs = CallLogUtils.getCallLogs(this, callLogOverDays);
			final List<SmsLogEntry> smsLogs = SmsLogUtils.getSmsLogs(this, smsLogOverDays);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.do_you_want_to_delete_these_file));
			builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling this dialog sets the shared cancelled flag, which each later step
					// and each running log loop checks.
					final ProgressDialog progressDialog = new ProgressDialog(HistoryActivity.this);
					progressDialog.setMessage(getString(R.string.cleaning));
					progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancelled = true;
						}
					});
					progressDialog.show();
					if (cbZalo.isChecked()) {
						// Returning here leaves the whole handler, so every later category in this
						// method is skipped too.
						if (cancelled)
							return;
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								FolderUtils.cleanFolder(HistoryActivity.this, zaloPath);
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								super.onPostExecute(result);
								// Unticking the box fires its change listener, which sets
								// zaloCount to 0 and rewrites the clean button label; the row is
								// then hidden.
								zaloLayout.post(new Runnable() {
									@Override
									public void run() {
										cbZalo.setChecked(false);
										zaloLayout.setVisibility(View.GONE);
									}
								});

							}
						}.execute();
					}
					if (cbDown.isChecked()) {
						if (cancelled)
							return;
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								FolderUtils.cleanFolder(HistoryActivity.this, downPath);
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								super.onPostExecute(result);
								downLayout.post(new Runnable() {
									@Override
									public void run() {
										cbDown.setChecked(false);
										downLayout.setVisibility(View.GONE);
									}
								});

							}
						}.execute();
					}
					// Zing MP3 files get a second confirmation, but the steps after this block go
					// on without waiting for the user's answer.
					if (cbZingMp3.isChecked()) {
						AlertDialog.Builder zingMp3Builder = new AlertDialog.Builder(HistoryActivity.this);
						zingMp3Builder.setMessage(getString(R.string.deletemp3));
						zingMp3Builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The flag is read when OK is pressed, which can be well after the
								// other tasks were started.
								if (cancelled)
									return;
								new AsyncTask<Void, Void, Void>() {
									@Override
									protected Void doInBackground(Void... params) {
										FolderUtils.cleanFolder(HistoryActivity.this, zingMp3Path);
										return null;
									}

									@Override
									protected void onPostExecute(Void result) {
										super.onPostExecute(result);
										zingMp3Layout.post(new Runnable() {
											@Override
											public void run() {
												cbZingMp3.setChecked(false);
												zingMp3Layout.setVisibility(View.GONE);
											}
										});

									}
								}.execute();
							}
						});
						zingMp3Builder.setNegativeButton("Cancel", null);
						zingMp3Builder.show();
					}
					if (cbWhatsApp.isChecked()) {
						if (cancelled)
							return;
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								FolderUtils.cleanFolder(HistoryActivity.this, whatsAppPath);
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								super.onPostExecute(result);
								whatsAppLayout.post(new Runnable() {
									@Override
									public void run() {
										cbWhatsApp.setChecked(false);
										whatsAppLayout.setVisibility(View.GONE);
									}
								});

							}
						}.execute();
					}
					if (cbViber.isChecked()) {
						if (cancelled)
							return;
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								FolderUtils.cleanFolder(HistoryActivity.this, viberPath);
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								super.onPostExecute(result);
								viberLayout.post(new Runnable() {
									@Override
									public void run() {
										cbViber.setChecked(false);
										viberLayout.setVisibility(View.GONE);
									}
								});

							}
						}.execute();
					}
					if (cbClip.isChecked()) {
						if (cancelled)
							return;
						// Replaces whatever is on the clipboard with a new plain-text clip.
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
					}
					if (cbWeb.isChecked()) {
						// The browser's history rows go; its bookmarks stay. A phone without
						// this provider throws, and that must not stop the rest of the clean.
						try {
							getContentResolver().delete(Uri.parse("content://browser/bookmarks"), "bookmark = ?", new String[] { "0" });
						} catch (Exception e) {
						}
					}
					if (cbSms.isChecked()) {
						new AsyncTask<Void, Void, Void>() {

							@Override
							protected Void doInBackground(Void... params) {
								// Deletes entries one id at a time from the snapshot list; a
								// cancel stops the loop between deletions, leaving the entries
								// already removed gone.
								for (int i = 0; i < smsLogs.size(); i++) {
									if (cancelled)
										break;
									SmsLogUtils.deleteSms(HistoryActivity.this, smsLogs.get(i).id);
								}
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								super.onPostExecute(result);
								// The count label is set to a bare number here, while folder
								// labels use the "(n)" form.
								smsCount = 0;
								smsCountTv.setText(smsCount + "");
								btnClean.setText(getString(R.string.clean) + " " + (callCount + smsCount + downCount + viberCount + zaloCount + whatsappCount + zingMp3Count) + " item");
							}

						}.execute();
					}
					if (cbCall.isChecked()) {
						new AsyncTask<Void, Void, Void>() {

							@Override
							protected Void doInBackground(Void... params) {
								for (int i = 0; i < callLogs.size(); i++) {
									if (cancelled)
										break;
									// Same pattern as the SMS loop: one deletion per snapshot
									// entry, stopping early once cancelled is true.
									CallLogUtils.deleteCallLog(HistoryActivity.this, callLogs.get(i).id);
								}
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								super.onPostExecute(result);
								callCount = 0;
								callCountTv.setText(callCount + "");
								btnClean.setText(getString(R.string.clean) + " " + (callCount + smsCount + downCount + viberCount + zaloCount + whatsappCount + zingMp3Count) + " item");
							}

						}.execute();
					}
					// Runs once the ticked steps have been started; the AsyncTasks keep running in
					// the background after the dialog closes.
					progressDialog.dismiss();
				}
			});
			// Choosing NO closes the dialog without touching any category.
			builder.setNegativeButton("NO", null);
			builder.show();
			break;
		default:
			break;
		}
	}

	// path
	private ArrayList<String> otherFolders;
	/**
	 * Names of the folders that exist on this device; filled once in onCreate and matched by exact
	 * name against the five known folders.
	 */
	private ArrayList<String> foundFolders = new ArrayList<>();
	private String[] downFiles, zaloFiles, whatsAppFiles, viberFiles, zingMp3Files;
	/**
	 * Absolute paths under the external storage root, built in onCreate and shared by the scan,
	 * the checkbox listeners and the clean tasks.
	 */
	private String downPath, zaloPath, zingMp3Path, whatsAppPath, viberPath;
	/**
	 * Each row starts hidden unless the scan finds files in its folder, and is hidden again after
	 * its folder has been cleaned.
	 */
	private RelativeLayout downLayout, zaloLayout, zingMp3Layout, whatsAppLayout, viberLayout;
	/**
	 * Shared by every clean task; only the progress dialog's cancel listener writes it, and only
	 * to true.
	 */
	private boolean cancelled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Analytics tracker from the application object, used in onResume to send a screen view.
		this.tracker = ((PaddyApplication) this.getApplication()).getTracker();
		// dates holds the spinner labels and valueDates the matching values; both spinners index
		// the two arrays by the same position, so the arrays must stay the same length.
		final String[] dates = getResources().getStringArray(R.array.date_ago);
		final int[] valueDates = getResources().getIntArray(R.array.date_ago_int);

		// hien thi phan Home
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.title_clean_history));

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		// The layout must be set before any findViewById call below, or every lookup would return
		// null.
		setContentView(R.layout.clean_history_activity);

		// Xoá file các lịch sử trên các mục rác
		btnClean = (Button) findViewById(R.id.btnClean);
		btnClean.setOnClickListener(this);

		// dong mo
		downLayout = (RelativeLayout) findViewById(R.id.btnDownload);
		zaloLayout = (RelativeLayout) findViewById(R.id.btnZaloTrash);
		zingMp3Layout = (RelativeLayout) findViewById(R.id.btnZingMp3Trash);
		whatsAppLayout = (RelativeLayout) findViewById(R.id.btnWhatsApp);
		viberLayout = (RelativeLayout) findViewById(R.id.btnViber);

		// textview
		downCountTv = (TextViewRobotoMedium) findViewById(R.id.numFileDownload);
		zaloCountTv = (TextViewRobotoMedium) findViewById(R.id.numFileZalo);
		zingMp3CountTv = (TextViewRobotoMedium) findViewById(R.id.numFileZingMp3);
		whatsappCountTv = (TextViewRobotoMedium) findViewById(R.id.numFileWhatsApp);
		viberCountTv = (TextViewRobotoMedium) findViewById(R.id.numFileViber);

		cbDown = (CheckBox) findViewById(R.id.cbDownload);
		cbZalo = (CheckBox) findViewById(R.id.cbZalo);
		cbZingMp3 = (CheckBox) findViewById(R.id.cbZingMp3);
		cbWhatsApp = (CheckBox) findViewById(R.id.cbWhatsApp);
		cbViber = (CheckBox) findViewById(R.id.cbViber);

		// Extra folder names to look for besides Download; each one that hasFolder confirms is
		// added to foundFolders.
		otherFolders = FolderUtils.getOtherFolders(this);
		downPath = Environment.getExternalStorageDirectory() + "/Download";
		zaloPath = Environment.getExternalStorageDirectory() + "/zalo";
		zingMp3Path = Environment.getExternalStorageDirectory() + "/ZingMp3";
		whatsAppPath = Environment.getExternalStorageDirectory() + "/WhatsApp";
		viberPath = Environment.getExternalStorageDirectory() + "/viber";
		// Download is tested by its full path, and the other folders through hasFolder.
		if (FolderUtils.isFolderExist(downPath))
			foundFolders.add("Download");
		for (int i = 0; i < otherFolders.size(); i++) {
			if (FolderUtils.hasFolder(otherFolders.get(i))) {
				foundFolders.add(otherFolders.get(i));
			}
		}

		for (int i = 0; i < foundFolders.size(); i++) {
			// compareTo is case-sensitive, so a found name only matches a block when it is spelled
			// exactly as the string here; names that match none of the five are ignored.
			if (foundFolders.get(i).compareTo("Download") == 0) {
				File file = new File(downPath);
				if (file.exists()) {
					downCount = FolderUtils.countFiles(downPath);
					// A folder with files gets a visible row; an empty one is deleted and its box
					// unticked. For example, 5 files in Download give the label "(5)".
					if (downCount != 0) {
						if (file.isDirectory()) {
							downFiles = file.list(); // danh sach item trong thu
													// muc
						}
						downCountTv.setText("(" + downCount + ")");
						downLayout.setVisibility(View.VISIBLE);
					} else {
						// These setChecked calls run before any listener is attached, so they
						// change no counts and do not touch the clean button.
						FolderUtils.deleteFolder(HistoryActivity.this, downPath);
						cbDown.setChecked(false);
					}
				} else {
					cbDown.setChecked(false);
				}
			}
			if (foundFolders.get(i).compareTo("Zalo") == 0) {
				File file = new File(zaloPath);
				if (file.exists()) {
					zaloCount = FolderUtils.countFiles(zaloPath);
					if (zaloCount != 0) {
						if (file.isDirectory()) {
							zaloFiles = file.list(); // danh sach item trong thu
														// muc
						}
						zaloCountTv.setText("(" + zaloCount + ")");
						zaloLayout.setVisibility(View.VISIBLE);
					} else {
						FolderUtils.deleteFolder(HistoryActivity.this, zaloPath);
						cbZalo.setChecked(false);
					}
				} else {
					cbZalo.setChecked(false);
				}

			}
			if (foundFolders.get(i).compareTo("Zing MP3") == 0) {
				File file = new File(zingMp3Path);
				if (file.exists()) {
					zingMp3Count = FolderUtils.countFiles(zingMp3Path);
					if (zingMp3Count != 0) {
						if (file.isDirectory()) {
							zingMp3Files = file.list();
						}
						zingMp3CountTv.setText("(" + zingMp3Count + ")");
						zingMp3Layout.setVisibility(View.VISIBLE);
					} else {
						FolderUtils.deleteFolder(HistoryActivity.this, zingMp3Path);
						cbZingMp3.setChecked(false);
					}
				} else {
					cbZingMp3.setChecked(false);
				}
			}
			if (foundFolders.get(i).compareTo("WhatsApp") == 0) {
				File file = new File(whatsAppPath);
				if (file.exists()) {
					whatsappCount = FolderUtils.countFiles(whatsAppPath);
					if (whatsappCount != 0) {
						if (file.isDirectory()) {
							whatsAppFiles = file.list();
						}
						whatsappCountTv.setText("(" + whatsappCount + ")");
						whatsAppLayout.setVisibility(View.VISIBLE);
					} else {
						FolderUtils.deleteFolder(HistoryActivity.this, whatsAppPath);
						cbWhatsApp.setChecked(false);
					}
				} else {
					cbWhatsApp.setChecked(false);
				}
			}
			if (foundFolders.get(i).compareTo("Viber") == 0) {
				File file = new File(viberPath);
				if (file.exists()) {
					viberCount = FolderUtils.countFiles(viberPath);
					if (viberCount != 0) {
						if (file.isDirectory()) {
							viberFiles = file.list();
						}
						viberCountTv.setText("(" + viberCount + ")");
						viberLayout.setVisibility(View.VISIBLE);
					} else {
						FolderUtils.deleteFolder(HistoryActivity.this, viberPath);
						cbViber.setChecked(false);
					}
				} else {
					cbViber.setChecked(false);
				}
			}
		}

		// Folder listeners are attached only after the scan so the scan's own setChecked calls do
		// not fire them; they reference cbCall, cbSms, cbWeb and cbClip, which are looked up
		// further down, which works because the listeners run only after onCreate returns.
		cbDown.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (cbDown.isChecked() == false) {
					downCount = 0;
				} else {
					// Ticking recounts from disk rather than reusing the scan's value, so files
					// added or removed since then are reflected.
					downCount = FolderUtils.countFiles(downPath);
				}
				// The button is enabled while any box is ticked. The label below is rewritten either
				// way, so it can show a total of 0 items.
				btnClean.setEnabled(!FolderUtils.noneChecked(cbCall, cbSms, cbViber, cbWhatsApp, cbClip, cbDown, cbWeb, cbZalo, cbZingMp3));
				// The label sums all seven counts; with callCount 3, downCount 5 and the rest 0 it
				// reads the clean string followed by "8 item".
				btnClean.setText(getString(R.string.clean) + " " + (callCount + smsCount + downCount + viberCount + zaloCount + whatsappCount + zingMp3Count) + " item");
			}
		});

		cbZalo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (cbZalo.isChecked() == false) {
					zaloCount = 0;
				} else {
					zaloCount = FolderUtils.countFiles(zaloPath);
				}
				btnClean.setEnabled(!FolderUtils.noneChecked(cbCall, cbSms, cbViber, cbWhatsApp, cbClip, cbDown, cbWeb, cbZalo, cbZingMp3));
				btnClean.setText(getString(R.string.clean) + " " + (callCount + smsCount + downCount + viberCount + zaloCount + whatsappCount + zingMp3Count) + " item");
			}
		});
		cbZingMp3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (cbZingMp3.isChecked() == false) {
					zingMp3Count = 0;
				} else {
					zingMp3Count = FolderUtils.countFiles(zingMp3Path);
				}
				btnClean.setEnabled(!FolderUtils.noneChecked(cbCall, cbSms, cbViber, cbWhatsApp, cbClip, cbDown, cbWeb, cbZalo, cbZingMp3));
				btnClean.setText(getString(R.string.clean) + " " + (callCount + smsCount + downCount + viberCount + zaloCount + whatsappCount + zingMp3Count) + " item");
			}
		});
		cbWhatsApp.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (cbWhatsApp.isChecked() == false) {
					whatsappCount = 0;
				} else {
					whatsappCount = FolderUtils.countFiles(whatsAppPath);
				}
				btnClean.setEnabled(!FolderUtils.noneChecked(cbCall, cbSms, cbViber, cbWhatsApp, cbClip, cbDown, cbWeb, cbZalo, cbZingMp3));
				btnClean.setText(getString(R.string.clean) + " " + (callCount + smsCount + downCount + viberCount + zaloCount + whatsappCount + zingMp3Count) + " item");
			}
		});
		cbViber.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (cbViber.isChecked() == false) {
					viberCount = 0;
				} else {
					viberCount = FolderUtils.countFiles(viberPath);
				}
				btnClean.setEnabled(!FolderUtils.noneChecked(cbCall, cbSms, cbViber, cbWhatsApp, cbClip, cbDown, cbWeb, cbZalo, cbZingMp3));
				btnClean.setText(getString(R.string.clean) + " " + (callCount + smsCount + downCount + viberCount + zaloCount + whatsappCount + zingMp3Count) + " item");
			}
		});

		// onclcik button
		downLayout.setOnClickListener(this);
		zaloLayout.setOnClickListener(this);
		zingMp3Layout.setOnClickListener(this);
		whatsAppLayout.setOnClickListener(this);
		viberLayout.setOnClickListener(this);

		// load All call, All sms
		callSpinner = (Spinner) findViewById(R.id.spinerCall);
		smsSpinner = (Spinner) findViewById(R.id.spinerSms);

		callCountTv = (TextViewRobotoMedium) findViewById(R.id.tvAllCall);
		smsCountTv = (TextViewRobotoMedium) findViewById(R.id.tvAllSms);

		allCallLayout = (RelativeLayout) findViewById(R.id.btnAllCall);
		allSmsLayout = (RelativeLayout) findViewById(R.id.btnAllSms);

		cbWeb = (CheckBox) findViewById(R.id.cbWeb);
		cbClip = (CheckBox) findViewById(R.id.cbClipboard);
		cbCall = (CheckBox) findViewById(R.id.cbCall);
		cbSms = (CheckBox) findViewById(R.id.cbSms);
		cbSms.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (cbSms.isChecked() == false) {
					smsCount = 0;
				} else {
					// The count uses the stored preference, with -1 when no SMS value has been
					// saved yet, rather than the smsLogOverDays field.
					smsCount = SmsLogUtils.countSmsLogs(HistoryActivity.this, prefs.getInt("sms_log_over", -1));
				}
				btnClean.setEnabled(!FolderUtils.noneChecked(cbCall, cbSms, cbViber, cbWhatsApp, cbClip, cbDown, cbWeb, cbZalo, cbZingMp3));
				btnClean.setText(getString(R.string.clean) + " " + (callCount + smsCount + downCount + viberCount + zaloCount + whatsappCount + zingMp3Count) + " item");
			}
		});
		cbCall.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (cbCall.isChecked() == false) {
					callCount = 0;
				} else {
					// Same as the SMS box: the stored "call_log_over" value is used, with -1 when
					// nothing has been saved.
					callCount = CallLogUtils.countCallLogs(HistoryActivity.this, prefs.getInt("call_log_over", -1));
				}
				btnClean.setEnabled(!FolderUtils.noneChecked(cbCall, cbSms, cbViber, cbWhatsApp, cbClip, cbDown, cbWeb, cbZalo, cbZingMp3));
				btnClean.setText(getString(R.string.clean) + " " + (callCount + smsCount + downCount + viberCount + zaloCount + whatsappCount + zingMp3Count) + " item");
			}
		});

		smsLayout = (LinearLayout) findViewById(R.id.sms);
		// On KitKat and later the SMS section is hidden and its box unticked; CountLoaderTask and
		// the clean flow apply the same version check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			smsLayout.setVisibility(View.GONE);
			cbSms.setChecked(false);
		} else {
			smsLayout.setVisibility(View.VISIBLE);
		}

		// Both values start at the first array entry, the one each spinner shows before any choice
		// is made.
		callLogOverDays = valueDates[0];
		smsLogOverDays = valueDates[0];

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_spiner, dates);
		adapter.setDropDownViewResource(R.layout.textview_spiner_drop_down);
		callSpinner.setAdapter(adapter);
		allCallLayout.setOnClickListener(this);
		allSmsLayout.setOnClickListener(this);
		// The first count runs before the spinner listeners are attached; each later spinner
		// choice starts another task.
		new CountLoaderTask().execute();
		callSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Stores the value at the chosen position, then recounts so the call label matches
				// it.
				callLogOverDays = valueDates[position];
				prefsEditor.putInt("call_log_over", callLogOverDays);
				// commit writes synchronously, so the call checkbox listener reads the new value
				// as soon as this returns.
				prefsEditor.commit();
				new CountLoaderTask().execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		adapter = new ArrayAdapter<String>(this, R.layout.textview_spiner, dates);
		adapter.setDropDownViewResource(R.layout.textview_spiner_drop_down);
		smsSpinner.setAdapter(adapter);
		smsSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Mirrors the call spinner for SMS, writing "sms_log_over" and starting a recount.
				smsLogOverDays = valueDates[position];
				prefsEditor.putInt("sms_log_over", smsLogOverDays);
				prefsEditor.commit();
				new CountLoaderTask().execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// At this point only the folder counts from the scan are non-zero; for example, 4 files in
		// Download and 10 in WhatsApp give a total of 14.
		btnClean.setText(getString(R.string.clean) + " " + (callCount + smsCount + downCount + viberCount + zaloCount + whatsappCount + zingMp3Count) + " item");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates no menu of its own; the action bar shows only the home arrow enabled in
		// onCreate.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Detaches localReceiver from the app-local broadcast manager before the activity is
		// destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow in the action bar closes this screen.
			finish();
			break;

		default:
			break;
		}
		// Returns true for every item, so no menu event is passed on to the superclass.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sends one screen view per resume, named after this class; any exception from the tracker
		// is swallowed so a failure there does not stop the screen from resuming.
		try {
			this.tracker.setScreenName(this.getClass().getName());
			this.tracker.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
		}
	}

	/**
	 * Counts both logs off the UI thread. onPostExecute then refreshes the two count labels and,
	 * on the UI thread, the counts of the ticked boxes and the clean button total.
	 */
	private class CountLoaderTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
		 * the UI thread.
		 */
		private int foundSms, foundCalls;

		@Override
		protected Void doInBackground(Void... params) {
			foundSms = SmsLogUtils.countSmsLogs(HistoryActivity.this, smsLogOverDays);
			foundCalls = CallLogUtils.countCallLogs(HistoryActivity.this, callLogOverDays);
			// SMS is not offered on KitKat and later, so the SMS total is forced to 0 there even
			// though it was counted.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				foundSms = 0;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Only a ticked box adds its total to the clean button sum; an unticked one
			// contributes 0.
			callCount = cbCall.isChecked() ? foundCalls : 0;
			smsCount = cbSms.isChecked() ? foundSms : 0;
			// The row labels always show the found totals, whether or not their boxes are ticked.
			callCountTv.setText(foundCalls + "");
			smsCountTv.setText(foundSms + "");
			btnClean.setText(getString(R.string.clean) + " " + (callCount + smsCount + downCount + viberCount + zaloCount + whatsappCount + zingMp3Count) + " item");
		}
	}
}
