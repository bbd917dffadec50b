// Stands in for the MM SDK's protection loader (com.secneo.mmb.Helper): install logs the application it runs for.
package com.secneo.mmb;

import android.app.Application;
import android.util.Log;

public class Helper {
	public static void install(Application application) {
		Log.d("Helper", "installed for " + application.getPackageName());
	}
}
