// Stand-in for the Facebook Android SDK 3.x com.facebook.Request: nothing is sent; the request completes
// without error and its callback is called.
package com.facebook;

import java.util.List;

import android.os.Bundle;

import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.callback = callback;
	}

	public static Request newStatusUpdateRequest(Session session, String message, GraphPlace place, List<GraphUser> tags,
			Callback callback) {
		Bundle parameters = new Bundle();
		parameters.putString("message", message);
		return new Request(session, "me/feed", parameters, HttpMethod.POST, callback);
	}

	public RequestAsyncTask executeAsync() {
		RequestAsyncTask task = new RequestAsyncTask(this);
		task.execute();
		return task;
	}
}
