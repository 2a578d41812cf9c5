/*
 * Reports whether a package with the given name is installed by asking PackageManager for its
 * info; NameNotFoundException means it is not installed.
 */
package com.obtalia.reloaded.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

	public static boolean isAppInstalled(Context context, String uri) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
}
