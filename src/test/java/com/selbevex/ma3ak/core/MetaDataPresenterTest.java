/*
 * Calls MetaDataPresenter.loadMetaData with a recording view, once against the running backend and
 * once against a server address where nothing is listening. The view keeps the loaded model and
 * sets one flag for any error callback. Each test waits on one of these and checks the other.
 */
package com.selbevex.ma3ak.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.presenter.MetaDataPresenter;
import com.selbevex.ma3ak.view.MetaDataView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MetaDataPresenterTest {

	/**
	 * Any of the error callbacks sets failed; onDataCleared and hideProgress record nothing.
	 */
	static class Recorder implements MetaDataView {
		MetaDataModel model;
		boolean failed;

		public void onMetaDataLoaded(MetaDataModel metaDataModel) { model = metaDataModel; }
		public void showConnectionError() { failed = true; }
		public void showErrorDialog(String msg) { failed = true; }
		public void showServerError() { failed = true; }
		public void onDataCleared() { }
		public void onNetworkError() { failed = true; }
		public void showError(String msg) { failed = true; }
		public void hideProgress() { }
		public void onNoInternet() { failed = true; }
	}

	@Test
	public void fetchesMetadataFromTheBackend() {
		Host.backend();
		Recorder view = new Recorder();
		new MetaDataPresenter().loadMetaData(view);
		assertTrue(Host.idleUntil(() -> view.model != null, 10000));
		assertTrue(view.model.getGradesDTOS().size() > 0);
		// Besides grades, the settings must include the AndroidAppVersionKey entry.
		assertTrue(view.model.getSettingsDTOS().stream().anyMatch(s -> "AndroidAppVersionKey".equals(s.getKey())));
	}

	@Test
	public void reportsTheErrorWhenTheBackendIsDown() throws Exception {
		// Saved so the server property can be restored in the finally block.
		String running = Host.backend().url();
		// Started and stopped at once, so its URL names a server that is no longer listening.
		BackendServer stopped = BackendServer.start(0);
		stopped.stop();
		// Points the app at the stopped server through the ma3ak.server system property.
		System.setProperty("ma3ak.server", stopped.url());
		try {
			Recorder view = new Recorder();
			new MetaDataPresenter().loadMetaData(view);
			assertTrue(Host.idleUntil(() -> view.failed, 10000));
			assertNull(view.model);
		} finally {
			// Restored even when an assertion fails, so later tests reach the running backend.
			System.setProperty("ma3ak.server", running);
		}
	}
}
