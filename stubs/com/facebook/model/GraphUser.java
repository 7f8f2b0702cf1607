// Stand-in for the Facebook Android SDK 3.x com.facebook.model.GraphUser.
package com.facebook.model;

import java.util.Map;

public interface GraphUser extends GraphObject {
	String getId();

	String getUsername();

	String getFirstName();

	String getLastName();

	Map<String, Object> asMap();
}
