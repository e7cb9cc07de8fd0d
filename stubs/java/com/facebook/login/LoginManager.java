/*
 * Stand-in for the Facebook SDK's LoginManager: Facebook login is a sign-in service that needs
 * Facebook's servers and is not rebuilt here. Logging out clears the current AccessToken.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {

	private static final LoginManager INSTANCE = new LoginManager();

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
