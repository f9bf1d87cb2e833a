// Stand-in for the host runtime's application service: named client storages kept in SharedPreferences.
package com.artech.base.services;

import android.content.Context;

import com.artech.application.MyApplication;

public class ApplicationService {
	public ClientStorage getClientStorage(String name) {
		return new ClientStorage(MyApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE));
	}
}
