package com.braromex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;

import com.cleaner.chimploco.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The folders of shared storage that the history screen counts, opens and cleans. */
public class FolderUtils {

	public static boolean isFolderExist(String path) {
		return new File(path).isDirectory();
	}

	/** The names of the app folders looked for beside Download. */
	public static ArrayList<String> getOtherFolders(Context context) {
		return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.other_folders)));
	}

	/**
	 * Whether shared storage holds a folder of that name, spaces dropped and case ignored, so that
	 * "Zing MP3" finds "ZingMp3".
	 */
	public static boolean hasFolder(String name) {
		File[] children = Environment.getExternalStorageDirectory().listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory() && child.getName().equalsIgnoreCase(name.replace(" ", "")))
					return true;
			}
		}
		return false;
	}

	/** The files under path, in its subfolders too; folders do not count. */
	public static int countFiles(String path) {
		File[] children = new File(path).listFiles();
		int count = 0;
		if (children != null) {
			for (File child : children) {
				count += child.isDirectory() ? countFiles(child.getPath()) : 1;
			}
		}
		return count;
	}

	/** Deletes all that the folder holds and keeps the folder. */
	public static void cleanFolder(Context context, String path) {
		File[] children = new File(path).listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFolder(context, child.getPath());
			}
		}
	}

	/** Deletes the folder (or file) at path with all it holds. */
	public static void deleteFolder(Context context, String path) {
		cleanFolder(context, path);
		new File(path).delete();
	}

	/** Asks another app to show that folder of shared storage, through a chooser. */
	public static void openFolder(Context context, String name) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), name)), "resource/folder");
		context.startActivity(Intent.createChooser(intent, name));
	}

	public static boolean noneChecked(CheckBox... boxes) {
		for (CheckBox box : boxes) {
			if (box.isChecked())
				return false;
		}
		return true;
	}
}
