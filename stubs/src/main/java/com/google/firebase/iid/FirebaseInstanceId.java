/*
 * Stand-in for Firebase Instance ID (firebase-iid): hands out one locally made id and token per process instead of
 * registering with Google's servers.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
	private static final FirebaseInstanceId instance = new FirebaseInstanceId();
	private final String id = UUID.randomUUID().toString();
	private final String token = "local-" + UUID.randomUUID();

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	public String getId() {
		return id;
	}

	public Task<InstanceIdResult> getInstanceId() {
		return Tasks.forResult(new InstanceIdResult() {
			public String getId() {
				return id;
			}

			public String getToken() {
				return token;
			}
		});
	}
}
