package com.selbevex.ma3ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selbevex.ma3ak.mvp.adapters.SectionsPagerAdapter;
import com.selbevex.ma3ak.ui.activities.WebViewActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.MessageDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import host.Host;

/** What a person does on the app's screens in the tests (taps, dialogs, pickers) and what the tests read off them. */
public final class TestScreens {

	private TestScreens() {
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A tap: the main looper runs what is pending before and after it, as between two taps of a
	 * person (ButterKnife's click handlers take one click until the looper has run once).
	 */
	public static void click(View view) {
		idle();
		view.performClick();
		idle();
	}

	/** Answers yes in the app's confirm dialog (MessageDialog) on top, and returns it; a person can tap only a shown button. */
	public static MessageDialog confirm() {
		idle();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i) instanceof MessageDialog && shown.get(i).isShowing()) {
				View button = shown.get(i).findViewById(R.id.confirm_button);
				assertTrue("the confirm button is not shown", button.isShown());
				click(button);
				return (MessageDialog) shown.get(i);
			}
		throw new AssertionError("no confirm dialog");
	}

	/** The title a dialog shows (read once it has closed, too). */
	public static String titleOf(Dialog dialog) {
		TextView title = dialog.findViewById(R.id.title_text);
		assertEquals("the title is not shown", View.VISIBLE, title.getVisibility());
		return title.getText().toString();
	}

	/** Chooses the item in the selection dialog on top; false (the dialog closed) when it has no such item. */
	public static boolean choose(String item) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.selection_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (item.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				idle();
				return true;
			}
		dialog.dismiss();
		return false;
	}

	/** Taps a picker field and chooses the item in the selection dialog it opens. */
	public static void pick(View field, String item) {
		click(field);
		assertTrue("no " + item + " to pick", choose(item));
	}

	/** The dialog fragment shown under this tag, once its view is built. */
	public static View dialog(FragmentActivity screen, String tag) {
		View[] view = new View[1];
		assertTrue("dialog " + tag, Host.idleUntil(() -> {
			Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
			view[0] = f == null ? null : f.getView();
			return view[0] != null;
		}, 10000));
		return view[0];
	}

	/**
	 * AppConstants.downloadsCachePath is read once, in the first test of the JVM that loads the class, and each test
	 * has an external cache of its own, where a device has one: this test's external storage is put where that path
	 * is, so that the FileProvider hands out the files downloaded there.
	 */
	public static void oneExternalCache() {
		ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.downloadsCachePath).getParentFile().getParentFile().toPath());
	}

	/** Waits for the app to hand a file to a viewer (an ACTION_VIEW intent), and returns that intent. */
	public static Intent waitForView() {
		Intent[] view = new Intent[1];
		assertTrue("no viewer asked for", Host.idleUntil(() -> {
			Intent next = Host.nextStarted();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction()))
				view[0] = next;
			return view[0] != null;
		}, 10000));
		return view[0];
	}

	/** Waits for the toast with this text. */
	public static boolean toastShown(int text) {
		String expected = RuntimeEnvironment.getApplication().getString(text);
		return Host.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/** The texts shown under a view, top to bottom. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0)
			texts.add(((TextView) view).getText().toString().trim());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The shown row whose text view textId reads this text, or null. */
	public static View find(RecyclerView list, int textId, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView view = list.getChildAt(i).findViewById(textId);
			if (view != null && text.equals(view.getText().toString()))
				return list.getChildAt(i);
		}
		return null;
	}

	/** The shown row whose text view textId reads this text. */
	public static View row(RecyclerView list, int textId, String text) {
		View row = find(list, textId, text);
		if (row == null)
			throw new AssertionError("no row " + text + " in " + texts(list));
		return row;
	}

	/** Waits for the list to show the row whose text view textId reads this text, and returns it. */
	public static View waitForRow(RecyclerView list, int textId, String text) {
		View[] found = new View[1];
		assertTrue("no row " + text, Host.idleUntil(() -> (found[0] = find(list, textId, text)) != null, 10000));
		return found[0];
	}

	/** Waits for the list to show this many rows. */
	public static void waitForRows(RecyclerView list, int rows) {
		assertTrue("rows: " + list.getChildCount() + " of " + rows,
				Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows, 10000));
	}

	/** Waits for the list to hold this many items (not all of them need be laid out). */
	public static void waitForItems(RecyclerView list, int items) {
		assertTrue("items: " + (list.getAdapter() == null ? "none" : list.getAdapter().getItemCount()) + " of " + items,
				Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == items, 10000));
	}

	/** The view of page i of a pager of the app's fragments, null while it is not built. */
	public static View page(ViewPager pager, int i) {
		return ((SectionsPagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	/** What a web page's script does when it is finished: it hands the result to the app's bridge, Android.saveResultToAndroid(result). */
	public static void saveResult(Activity webScreen, String result) {
		((WebViewActivity.JavascriptBridge) shadowOf((WebView) webScreen.findViewById(R.id.webview)).getJavascriptInterface("Android")).saveResultToAndroid(result);
	}

	/** The page of tab i of a channel screen (now showing), once its list (contentRc) is built. */
	public static View tab(Activity screen, int tab) {
		ViewPager pager = screen.findViewById(R.id.course_details_viewpager);
		pager.setCurrentItem(tab);
		return builtTab(tab, () -> page(pager, tab));
	}

	/** The page that pageOf finds for tab i of a channel screen, once its list (contentRc) is built. */
	private static View builtTab(int tab, Supplier<View> pageOf) {
		View[] page = new View[1];
		assertTrue("tab " + tab, Host.idleUntil(() -> (page[0] = pageOf.get()) != null
				&& ((RecyclerView) page[0].findViewById(R.id.contentRc)).getAdapter() != null, 10000));
		return page[0];
	}

	public static RecyclerView tabList(Activity screen, int tab) {
		return tab(screen, tab).findViewById(R.id.contentRc);
	}

	/**
	 * The view of page i of a pager on a screen the system made again (a rotation), null while it is not built: the
	 * page is the fragment restored there, which the pager shows; the new activity's adapter list holds fresh
	 * fragments that are never added.
	 */
	public static View restoredPage(ViewPager pager, int i) {
		pager.setCurrentItem(i);
		idle();
		return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
	}

	/** The list (contentRc) of tab i of a channel screen the system made again, once it is built. */
	public static RecyclerView restoredTabList(Activity screen, int tab) {
		ViewPager pager = screen.findViewById(R.id.course_details_viewpager);
		return builtTab(tab, () -> restoredPage(pager, tab)).findViewById(R.id.contentRc);
	}
}
