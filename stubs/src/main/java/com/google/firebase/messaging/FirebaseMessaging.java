/* Stand-in for Firebase Cloud Messaging (firebase-messaging): topic subscriptions are kept locally, nothing is sent. */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseMessaging {
	private static final FirebaseMessaging instance = new FirebaseMessaging();
	private final Set<String> topics = new CopyOnWriteArraySet<>();

	public static FirebaseMessaging getInstance() {
		return instance;
	}

	public Task<Void> subscribeToTopic(String topic) {
		topics.add(topic);
		return Tasks.forResult(null);
	}
}
