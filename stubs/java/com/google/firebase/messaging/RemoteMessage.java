/*
 * Stand-in for Firebase's RemoteMessage: real ones arrive from Google's servers through Google Play
 * services. Here one is made from its data payload.
 */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

	private final Map<String, String> data;

	public RemoteMessage(Map<String, String> data) {
		this.data = new HashMap<>(data);
	}

	public Map<String, String> getData() {
		return data;
	}
}
