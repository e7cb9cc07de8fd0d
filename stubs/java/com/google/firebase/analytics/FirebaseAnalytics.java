/*
 * Stand-in for Firebase Analytics: the real one sends events to Google's servers through Google
 * Play services. Here the logged events are kept in memory for the process.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

	private static FirebaseAnalytics instance;

	private final List<Pair<String, Bundle>> events = new ArrayList<>();

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public synchronized void logEvent(String name, Bundle params) {
		events.add(new Pair<>(name, params == null ? null : new Bundle(params)));
	}

	/** The logged events (name, parameters), oldest first (a copy). */
	public synchronized List<Pair<String, Bundle>> getLoggedEvents() {
		return new ArrayList<>(events);
	}
}
