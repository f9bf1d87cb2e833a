// Stand-in for the host runtime's permission helper: whether every listed permission is granted.
package com.artech.android;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {
	public static boolean checkSelfPermissions(Context context, String[] permissions) {
		for (String permission : permissions)
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
				return false;
		return true;
	}
}
