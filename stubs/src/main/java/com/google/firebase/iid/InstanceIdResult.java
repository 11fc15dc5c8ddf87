/* Stand-in for Firebase Instance ID's result (firebase-iid). */
package com.google.firebase.iid;

public interface InstanceIdResult {
	String getId();

	String getToken();
}
