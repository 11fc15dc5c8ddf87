/*
 * Stand-in for Firebase (firebase-common): the push and instance-id service cannot be had here, and the real library
 * would reach Google's servers. This plain stand-in lets the app's own code run.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
	private static FirebaseApp instance;

	public static synchronized FirebaseApp initializeApp(Context context) {
		if (instance == null)
			instance = new FirebaseApp();
		return instance;
	}
}
