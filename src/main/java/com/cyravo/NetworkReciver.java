/*
 * On each broadcast it receives, stores the result of GeneralClass.getConnectivityStatusString in
 * the shared flag GeneralClass.isHaveInternet and logs whether the device is connected.
 */
package com.cyravo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyravo.quiz.GeneralClass;

public class NetworkReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean status = GeneralClass.getConnectivityStatusString(context);
		GeneralClass.isHaveInternet = status;
		if (status) {
			Log.d("-------------->", "connecte" + status);
		} else {
			Log.d("------------->", "not connecte" + status);

		}
	}

}
