/*
 * Stand-in for Firebase's FirebaseInstanceId: the real token is issued by Google's servers through
 * Google Play services. Here the id and token are random UUIDs made once per process and kept.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

	private final InstanceIdResult result = new InstanceIdResult(UUID.randomUUID().toString(), UUID.randomUUID().toString());

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	/** An already completed task with this process's id and token. */
	public Task<InstanceIdResult> getInstanceId() {
		return Tasks.forResult(result);
	}
}
