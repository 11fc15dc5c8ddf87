/*
 * Exercises a signed-in teacher's own channel screen end to end: editing the bio; adding a
 * document through the file picker; then opening, editing and deleting it. It also checks that
 * each tab keeps to its own kind of item. Items are either created through the UI dialogs or
 * seeded directly on the backend with ChannelTestSupport, and each UI result is checked against
 * what the server stores. Tab 0 holds media, tab 1 documents and tab 2 broadcasts. Two cases idle
 * or recreate the activity to catch rows that repeat or are lost after extra loads.
 */
package com.selbevex.ma3ak.channels;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.MyChannelActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.PrefsCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import host.Host;

/** Job 1: a teacher's channel (MyChannelActivity): the bio, and a document added from the picker, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyChannelTest extends AppTest {

    @Test
    public void theTeacherEditsTheBioAndAddsEditsAndDeletesADocument() throws Exception {
        LoginModel teacher = newTeacher("Rania Physics");
        long teacherId = teacher.getTeacher().getId();
        signIn(teacher, AppConstants.UserRole.TEACHER, MEDIA);
        MyChannelActivity screen = Robolectric.buildActivity(MyChannelActivity.class, new Intent()).setup().get();

        // the bio: edit, save; the stand-in and the cached account hold it, the field locks again
        click(screen.findViewById(R.id.profileEditTV));
        EditText bio = screen.findViewById(R.id.editBio);
        assertTrue(bio.isEnabled());
        bio.setText("Physics for the first secondary grade");
        click(screen.findViewById(R.id.profileSaveTV));
        // Saving is asynchronous, so the case waits up to 10000 ms for the field to lock again,
        // the sign that the answer arrived; only then are the cached account under "user_data" and
        // the server profile compared with the new text.
        assertTrue(Host.idleUntil(() -> !bio.isEnabled(), 10000));
        assertEquals("Physics for the first secondary grade", PrefsCache.getInstance().getObject("user_data", LoginModel.class).getTeacher().getBio());
        assertEquals("Physics for the first secondary grade", get("customers/getCustomerProfile?PhoneNumber="
                + teacher.getPhoneNumber()).getAsJsonObject().getAsJsonObject("Teacher").get("Bio").getAsString());

        // a document, on the documents tab: the file comes from the picker, a title is required
        RecyclerView documents = tabList(screen, 1);
        click(screen.findViewById(R.id.btnAddContent));
        // The add-content dialog is found by its fragment tag "s"; the edit dialog later uses
        // "ss".
        View dialog = dialog(screen, "s");
        File notes = ChannelTestSupport.deviceFile("chapter1.pdf", "%PDF-1.4 chapter one".getBytes());
        click(dialog.findViewById(R.id.addFile));
        ChannelTestSupport.pick(screen, notes);
        // The picked file's name fills the url field, which is checked before submitting.
        assertEquals("chapter1.pdf", ((EditText) dialog.findViewById(R.id.fileurl)).getText().toString());
        click(dialog.findViewById(R.id.submit_reply));
        // The condition is never true, so this only lets pending work run for 500 ms; the server
        // must then hold no document and the dialog must still be attached, showing that a missing
        // title blocks the save.
        Host.idleUntil(() -> false, 500);
        assertEquals(0, ChannelTestSupport.items("Document", teacherId).size());
        assertTrue(dialog.isAttachedToWindow());

        ((EditText) dialog.findViewById(R.id.contentName)).setText("Chapter 1 notes");
        click(dialog.findViewById(R.id.submit_reply));
        ChannelTestSupport.waitForRows(documents, R.id.fileName, "Chapter 1 notes");
        JsonObject saved = ChannelTestSupport.item("Document", teacherId, "Chapter 1 notes");
        // The saved document carries content type 5, the same value other cases pass when seeding
        // documents directly.
        assertEquals(5, saved.get("TeacherChanelContentTypeId").getAsLong());
        // The uploaded bytes are fetched back from the channel uploads path and must match the
        // picked file exactly.
        assertArrayEquals("%PDF-1.4 chapter one".getBytes(), download(Host.backend().url() + "ws/Uploads/Channels/" + saved.get("FileUrl").getAsString()));
        // it opens as a student's does: downloaded from the server, handed to a viewer
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        oneExternalCache();
        click(row(documents, R.id.fileName, "Chapter 1 notes").findViewById(R.id.fileParent));
        // Clicking the row must end in a view intent typed application/pdf, the same path a
        // student's click takes.
        assertEquals("application/pdf", waitForView().getType());
        // each tab lists its own items: the document is not among the media
        ChannelTestSupport.waitForRows(tabList(screen, 0), R.id.fileName);
        assertEquals(0, ChannelTestSupport.items("Media", teacherId).size());

        // edit its name and make it private
        tabList(screen, 1);
        click(row(documents, R.id.fileName, "Chapter 1 notes").findViewById(R.id.editFile));
        View edit = dialog(screen, "ss");
        assertEquals("Chapter 1 notes", ((EditText) edit.findViewById(R.id.contentName)).getText().toString());
        ((EditText) edit.findViewById(R.id.contentName)).setText("Chapter 1 notes (revised)");
        ((CheckBox) edit.findViewById(R.id.anonyoms)).setChecked(true);
        click(edit.findViewById(R.id.submit_reply));
        ChannelTestSupport.waitForRows(documents, R.id.fileName, "Chapter 1 notes (revised)");
        // Ticking the checkbox in the edit dialog must store IsPrivate true on the server.
        assertTrue(ChannelTestSupport.item("Document", teacherId, "Chapter 1 notes (revised)").get("IsPrivate").getAsBoolean());
        // a private item offers the "who may see it" button
        assertEquals(View.VISIBLE, row(documents, R.id.fileName, "Chapter 1 notes (revised)").findViewById(R.id.shareFile).getVisibility());

        // delete it
        click(row(documents, R.id.fileName, "Chapter 1 notes (revised)").findViewById(R.id.deleteFile));
        confirm();
        // An empty name list waits for the documents list to empty; the server must then no longer
        // find the item.
        ChannelTestSupport.waitForRows(documents, R.id.fileName);
        assertNull(ChannelTestSupport.item("Document", teacherId, "Chapter 1 notes (revised)"));
    }

    @Test
    public void theBroadcastsTabListsEachStoredBroadcastOnce() throws Exception {
        LoginModel teacher = newTeacher("Rania Physics");
        long teacherId = teacher.getTeacher().getId();
        signIn(teacher, AppConstants.UserRole.TEACHER, MEDIA);
        // false makes both broadcasts public.
        ChannelTestSupport.saveVideo(teacherId, "Lesson 1 recording", false);
        ChannelTestSupport.saveVideo(teacherId, "Lesson 2 recording", false);
        MyChannelActivity screen = Robolectric.buildActivity(MyChannelActivity.class, new Intent()).setup().get();

        // once every request has been answered, the two broadcasts show once each
        RecyclerView broadcasts = tabList(screen, 2);
        waitForRow(broadcasts, R.id.fileName, "Lesson 1 recording");
        // Seeing the first row is not enough, so the case idles another 1000 ms to let later
        // responses land; a count of exactly 2 then fails if repeated loads appended the same
        // broadcasts twice.
        Host.idleUntil(() -> false, 1000);
        assertEquals(2, broadcasts.getAdapter().getItemCount());
    }

    @Test
    public void theMediaAndDocumentsTabsMadeAgainByARotationEachListTheirOwnItems() throws Exception {
        LoginModel teacher = newTeacher("Rania Physics");
        long teacherId = teacher.getTeacher().getId();
        signIn(teacher, AppConstants.UserRole.TEACHER, MEDIA);
        // 4 and 5 are the media and document content types, so one item belongs on tab 0 and one
        // on tab 1.
        ChannelTestSupport.saveFile(teacherId, "Lab narration", "lab.mp3", 4, false, "mp3".getBytes());
        ChannelTestSupport.saveFile(teacherId, "Chapter 1 notes", "chapter1.pdf", 5, false, "%PDF-1.4 chapter one".getBytes());
        ActivityController<MyChannelActivity> screen = Robolectric.buildActivity(MyChannelActivity.class, new Intent()).setup();
        // The documents tab is shown first, so the recreation happens on a screen that has already
        // loaded its rows.
        ChannelTestSupport.waitForRows(tabList(screen.get(), 1), R.id.fileName, "Chapter 1 notes");

        // a rotation: the two tabs are made again by the system, each for its own kind of item
        screen.recreate();
        // restoredTabList reads the lists of the tabs the system rebuilt; each must show only its
        // own kind of item.
        ChannelTestSupport.waitForRows(restoredTabList(screen.get(), 0), R.id.fileName, "Lab narration");
        ChannelTestSupport.waitForRows(restoredTabList(screen.get(), 1), R.id.fileName, "Chapter 1 notes");
    }
}
