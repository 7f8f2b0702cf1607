// Stand-in for the Facebook Android SDK 3.x com.facebook.Response: a successful local result.
package com.facebook;

import org.json.JSONObject;

import com.facebook.model.GraphObject;

public class Response {

	private final JSONObject result;

	Response(JSONObject result) {
		this.result = result;
	}

	/** Local requests never fail. */
	public FacebookRequestError getError() {
		return null;
	}

	public GraphObject getGraphObject() {
		return new GraphObject() {
			@Override
			public JSONObject getInnerJSONObject() {
				return result;
			}
		};
	}
}
