// Stand-in for the Facebook Android SDK 3.x com.facebook.RequestAsyncTask: each request gets a successful
// response holding a new local id, and its callback runs on the main thread.
package com.facebook;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import android.os.AsyncTask;

public class RequestAsyncTask extends AsyncTask<Void, Void, List<Response>> {

	private final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	@Override
	protected List<Response> doInBackground(Void... params) {
		List<Response> responses = new ArrayList<Response>();
		for (int i = 0; i < requests.length; i++) {
			JSONObject result = new JSONObject();
			try {
				result.put("id", UUID.randomUUID().toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			responses.add(new Response(result));
		}
		return responses;
	}

	@Override
	protected void onPostExecute(List<Response> responses) {
		for (int i = 0; i < requests.length; i++) {
			if (requests[i].callback != null) {
				requests[i].callback.onCompleted(responses.get(i));
			}
		}
	}
}
