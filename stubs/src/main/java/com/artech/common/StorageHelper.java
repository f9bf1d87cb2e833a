// Stand-in for the host runtime's storage helper: app files and cache directories, and local-file detection.
package com.artech.common;

import com.artech.application.MyApplication;

import java.io.File;

public class StorageHelper {
	public static File getStorageDirectory(String subdirectory) {
		File directory = new File(MyApplication.getAppContext().getFilesDir(), subdirectory);
		directory.mkdirs();
		return directory;
	}

	public static File getCacheStorageDirectory(boolean external) {
		return MyApplication.getAppContext().getCacheDir();
	}

	public static boolean isLocalFile(String path) {
		return path != null && (path.startsWith("/") || path.startsWith("file:"));
	}
}
