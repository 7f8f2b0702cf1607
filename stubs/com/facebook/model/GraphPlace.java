// Stand-in for the Facebook Android SDK 3.x com.facebook.model.GraphPlace (a type only).
package com.facebook.model;

public interface GraphPlace extends GraphObject {
}
