// Stand-in for the Crittercism crash-report agent (com.crittercism.app.Crittercism): reports nothing.
package com.crittercism.app;

import android.content.Context;

public class Crittercism {

	public static void initialize(Context context, String appId) {
	}
}
