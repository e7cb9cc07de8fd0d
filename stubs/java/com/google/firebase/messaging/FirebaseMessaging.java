/*
 * Stand-in for Firebase's FirebaseMessaging: real topic subscriptions live on Google's servers.
 * Here the subscribed topics are kept in memory for the process.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

	private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

	private final Set<String> topics = new LinkedHashSet<>();

	public static FirebaseMessaging getInstance() {
		return INSTANCE;
	}

	public synchronized Task<Void> subscribeToTopic(String topic) {
		topics.add(topic);
		return Tasks.forResult(null);
	}

	public synchronized Task<Void> unsubscribeFromTopic(String topic) {
		topics.remove(topic);
		return Tasks.forResult(null);
	}

	/** The topics subscribed now (a copy). */
	public synchronized Set<String> getTopics() {
		return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
	}
}
