/*
 * Stand-in for the Facebook SDK's AccessToken: Facebook login is a sign-in service that needs
 * Facebook's servers and is not rebuilt here. Only holds the current token, none until one is set.
 */
package com.facebook;

public class AccessToken {

	private static AccessToken currentAccessToken;

	private final String token;

	public AccessToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public static synchronized AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
		currentAccessToken = accessToken;
	}
}
