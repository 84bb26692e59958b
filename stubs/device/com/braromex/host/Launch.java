/*
 * The start: plays Android's part and no more. It registers the device's stand-in providers,
 * starts the app through the launcher intent of its manifest (Robolectric makes the application
 * from it), takes the screen to resumed and prints what it shows. Run it by name (see README);
 * `mvn test` alone does not pick it up.
 */
package com.braromex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** Gives the device its call log, SMS and browser history, empty. */
	public static void registerDevice() {
		for (String authority : new String[] { "call_log", "sms", "browser" }) {
			Robolectric.setupContentProvider(DeviceProvider.class, authority);
		}
	}

	/** Starts the app as its launcher icon does; background tasks run at once, results on idle. */
	public static ActivityController<? extends Activity> start() throws ClassNotFoundException {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void run() throws Exception {
		registerDevice();
		Activity screen = start().get();
		System.out.println("== " + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
		System.out.println(describe(screen.findViewById(android.R.id.content)));
	}

	/** The shown views: a row on one line, its parts split by " | ". */
	private static String describe(View view) {
		if (view instanceof CheckBox) {
			CheckBox box = (CheckBox) view;
			return (box.isChecked() ? "[x] " : "[ ] ") + box.getText();
		}
		if (view instanceof Button) {
			return "<" + ((Button) view).getText() + ">" + (view.isEnabled() ? "" : " (disabled)");
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		if (view instanceof Spinner) {
			return "window: " + ((Spinner) view).getSelectedItem();
		}
		StringBuilder out = new StringBuilder();
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				out.append(out.length() == 0 ? "" : view instanceof RelativeLayout ? " | " : "\n").append(describe(child));
			}
		}
		return out.toString();
	}
}
