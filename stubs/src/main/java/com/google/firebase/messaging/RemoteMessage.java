/* Stand-in for Firebase Cloud Messaging's message (firebase-messaging): a push's data payload. */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
	private final String to;
	private final Map<String, String> data;

	private RemoteMessage(String to, Map<String, String> data) {
		this.to = to;
		this.data = data;
	}

	public Map<String, String> getData() {
		return data;
	}

	public static class Builder {
		private final String to;
		private final Map<String, String> data = new HashMap<>();

		public Builder(String to) {
			this.to = to;
		}

		public Builder setData(Map<String, String> data) {
			this.data.clear();
			this.data.putAll(data);
			return this;
		}

		public RemoteMessage build() {
			return new RemoteMessage(to, new HashMap<>(data));
		}
	}
}
