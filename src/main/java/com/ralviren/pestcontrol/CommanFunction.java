/*
 * Stateless static helpers that the screens call for dialogs, input checks, ids and files in the
 * app's album folder. getFileLocation is the one place that resolves that folder, and saveBitmap
 * builds on it. The only shared state is postParameters, so a caller must fill it right before it
 * posts. isMyServiceRunning lets a caller start UploadingService only when it is not already
 * running.
 */
package com.ralviren.pestcontrol;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.ralviren.backgroundservices.UploadingService;
import com.sysatec.commanfunction.AlbumStorageDirFactory;
import com.sysatec.commanfunction.BaseAlbumDirFactory;
import com.sysatec.commanfunction.FroyoAlbumDirFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

/**
 * Helpers shared by every screen: the request parameters, alerts, ids and the album folder.
 */
public class CommanFunction {

	/**
	 * Every screen refills this list before it posts a request.
	 */
	public static ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

	private static final String ALBUM_NAME = "PestControl";

	public static boolean haveInternet(Context context) {
		return LoginActivity.haveInternet(context);
	}

	public static void AlertBox(String message, Context context) {
		// The OK button has no listener, so a tap only dismisses the dialog; the context must be
		// able to show a window, such as an Activity.
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	public static void AboutBox(String message, Context context) {
		AlertBox(message, context);
	}

	public static boolean eMailValidation(String email) {
		return Pattern.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}", email);
	}

	/**
	 * A random nine-digit id; MasterControllerClass.getNewAutoId retries until it is unused.
	 */
	public static String creatAutoId() {
		// nextInt(900000000) gives 0 to 899999999, so the sum runs from 100000000 to 999999999 and
		// always has nine digits; two calls can return the same value.
		return String.valueOf(100000000 + new Random().nextInt(900000000));
	}

	/**
	 * Closes the tabs that host the screen, or the screen itself when it stands alone.
	 */
	public static void AppExit(Activity activity) {
		Activity host = activity.getParent() != null ? activity.getParent() : activity;
		host.finish();
	}

	/**
	 * The file of that name in the app's album folder; the folder is made when missing.
	 */
	public static File getFileLocation(Context context, String name) {
		AlbumStorageDirFactory factory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
				? new FroyoAlbumDirFactory() : new BaseAlbumDirFactory();
		File dir = factory.getAlbumStorageDir(ALBUM_NAME);
		// A failed mkdirs is only logged and the File is still returned, so the failure shows up
		// later, when the caller writes to it.
		if (!dir.exists() && !dir.mkdirs()) {
			Log.e("getFileLocation", "Cannot create dir " + dir);
		}
		return new File(dir, name);
	}

	public static String CreateImageName() {
		return "IMG_" + UUID.randomUUID() + ".jpg";
	}

	public static void saveBitmap(Bitmap bitmap, Context context, String name) {
		try {
			FileOutputStream out = new FileOutputStream(getFileLocation(context, name));
			// Quality 90 of 100; any error is logged and swallowed, so the caller cannot tell
			// whether the file was written.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			Log.e("saveBitmap", e.toString());
		}
	}

	public static boolean isSdPresent() {
		// Only MEDIA_MOUNTED counts, so a card mounted read-only reports as absent.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String removeLastChar(String value, char last) {
		// Drops at most one character: removeLastChar("a,,", ',') gives "a,"; null, an empty
		// string or a different last character comes back unchanged.
		if (value != null && value.length() > 0 && value.charAt(value.length() - 1) == last) {
			return value.substring(0, value.length() - 1);
		}
		return value;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static boolean isMyServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (UploadingService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
