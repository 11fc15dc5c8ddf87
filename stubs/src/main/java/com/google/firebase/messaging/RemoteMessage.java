/* Stand-in for Firebase Cloud Messaging's message (firebase-messaging): a push's data payload. */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
	private final Map<String, String> data;

	private RemoteMessage(Map<String, String> data) {
		this.data = data;
	}

	public Map<String, String> getData() {
		return data;
	}

	public static class Builder {
		private final Map<String, String> data = new HashMap<>();

		/** The addressee ("<sender id>@fcm.googleapis.com"), which only the platform reads. */
		public Builder(String to) {
		}

		public Builder setData(Map<String, String> data) {
			this.data.clear();
			this.data.putAll(data);
			return this;
		}

		public RemoteMessage build() {
			return new RemoteMessage(new HashMap<>(data));
		}
	}
}
