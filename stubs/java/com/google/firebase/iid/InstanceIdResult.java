/*
 * Stand-in for Firebase's InstanceIdResult: the real one comes from Google's servers through
 * Google Play services. Holds the id and token made by the stand-in FirebaseInstanceId.
 */
package com.google.firebase.iid;

public class InstanceIdResult {

	private final String id;
	private final String token;

	public InstanceIdResult(String id, String token) {
		this.id = id;
		this.token = token;
	}

	public String getId() {
		return id;
	}

	public String getToken() {
		return token;
	}
}
