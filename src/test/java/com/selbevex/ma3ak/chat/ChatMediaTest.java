/*
 * Drives a student-side ChatActivity through its media paths: a voice note recorded by holding the
 * record view, and a picture and a PDF returned through Robolectric's activity-result calls. The
 * Microphone shadow makes stopping the recorder leave real bytes at its output path, which the app
 * then sends. After each send, waitForStored polls the server until a message whose FileName has
 * the expected ending appears. The rows are checked next, and playing or opening a row is checked
 * against what the app fetched back from the server.
 */
package com.selbevex.ma3ak.chat;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.ChatActivity;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import host.Host;

/**
 * Job 3: a voice note (held, released, sent and played) and a picture and a file (picked through
 * the picker's result, sent, shown and opened).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatMediaTest.Microphone.class)
public class ChatMediaTest extends AppTest {

    /**
     * Robolectric's recorder with a microphone: stopping leaves the recording in the output file,
     * 2.6 s of silent MP3 (100 MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz, mono).
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Runs Robolectric's own stop first, then overwrites the output file with 100 copies of
         * one 417-byte frame. Every recording is therefore 41,700 bytes whatever the hold time,
         * and the voice test checks that size.
         */
        @Override
        @Implementation
        protected void stop() {
            super.stop();
            // Only the first four bytes are set; the rest of the frame stays zero.
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            frame[3] = (byte) 0xC4;
            // Writes to the path the app gave the recorder, replacing whatever is there.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                for (int i = 0; i < 100; i++)
                    out.write(frame);
            } catch (Exception e) {
                // stop() declares no checked exception, so a write failure is rethrown unchecked
                // and fails the test.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Set again by pair() before each test, so every test starts with a new student and teacher
     * and no messages between them.
     */
    private LoginModel student, teacher;
    private long teacherId, studentId;

    @Before
    public void pair() throws Exception {
        student = newStudent("Youssef Nabil", 30, 1);
        teacher = newTeacher("Rania English");
        teacherId = teacher.getTeacher().getId();
        studentId = student.getStudent().getId();
    }

    /**
     * Dispatches one touch event at (10, 10), with the down time equal to the event time. The
     * event is recycled after dispatch, since obtain takes it from a shared pool.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private JsonObject waitForStored(String fileNameEnd) {
        // A one-element array lets the lambda hand back its result, because captured locals must
        // be effectively final.
        JsonObject[] found = new JsonObject[1];
        assertTrue("not stored: " + fileNameEnd, Host.idleUntil(() -> {
            JsonArray all = ChatAccounts.messages(teacherId, studentId);
            // Scans the whole conversation on every poll; if several file names share the ending,
            // the last one in the array wins.
            for (int i = 0; i < all.size(); i++) {
                JsonObject m = all.get(i).getAsJsonObject();
                if (m.has("FileName") && m.get("FileName").getAsString().endsWith(fileNameEnd))
                    found[0] = m;
            }
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    @Test
    public void aVoiceNoteIsRecordedSentAndPlayed() throws Exception {
        // Opened from the student's side; the other flag value is used elsewhere for the teacher's
        // side.
        ChatActivity chat = ChatAccounts.openChat(student, teacher, true);
        RecyclerView list = ChatAccounts.messageList(chat);
        View voice = chat.findViewById(R.id.audioRecordVoice);

        // Pressing shows the recording hint. The hold then lasts 2.2 s before release, which
        // leaves a margin over the 2000 ms floor checked below.
        touch(voice, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.audioRecordHint).getVisibility());
        Thread.sleep(2200);
        touch(voice, MotionEvent.ACTION_UP);

        JsonObject stored = waitForStored(".mp3");
        assertTrue(stored.get("VoiceDuration").getAsLong() >= 2000);
        // 100 frames × 417 bytes = 41,700, the size the Microphone shadow writes.
        assertEquals(41700, stored.get("FileSizeInBytes").getAsLong());
        waitForItems(list, 1);
        assertTrue(Host.idleUntil(() -> list.getChildCount() == 1, 2000));
        View row = list.getChildAt(0);
        SeekBar seekBar = row.findViewById(R.id.seekBar);
        // A visible parent of the seek bar marks this row as a voice row.
        assertEquals(View.VISIBLE, ((View) seekBar.getParent()).getVisibility());

        // play: the note is fetched from the server and its length set on the row's seek bar
        ((CheckBox) row.findViewById(R.id.itemChatPlayVoice)).performClick();
        // The 10 s limit allows time for the download before the player reports the length.
        assertTrue("not played", Host.idleUntil(() -> seekBar.getMax() == 2, 10000));
    }

    @Test
    public void aPictureAndAFileArePickedSentAndTheFileOpened() throws Exception {
        ChatActivity chat = ChatAccounts.openChat(student, teacher, true);
        RecyclerView list = ChatAccounts.messageList(chat);
        // Both picked files are written here and handed back to the activity as file URIs.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);

        chat.findViewById(R.id.audioRecordPhoto).performClick();
        // The intent the photo button started for a result is kept so the reply can be addressed
        // to it with receiveResult.
        Intent crop = shadowOf(chat).getNextStartedActivityForResult().intent;
        File picture = new File(dir, "board.png");
        Files.write(picture.toPath(), png());
        // The crop result goes back as the URI's string form, under the cropper's result extra.
        shadowOf(chat).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(picture).toString()));
        waitForStored("board.png");
        waitForItems(list, 1);
        // An image row is recognised by its imageParent being visible.
        assertTrue(Host.idleUntil(() -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.imageParent).getVisibility() == View.VISIBLE, 5000));

        // Robolectric's MimeTypeMap holds only mappings added like this one; the type checked when
        // the file is opened is expected to match it.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        chat.findViewById(R.id.audioRecordAttachment).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        File notes = new File(dir, "notes.pdf");
        // Kept so it can be compared byte for byte with the downloaded copy.
        byte[] content = "%PDF-1.4 lesson 5 notes".getBytes("UTF-8");
        Files.write(notes.toPath(), content);
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        JsonObject stored = waitForStored("notes.pdf");
        View row = waitForRow(list, R.id.fileName, "notes.pdf");

        // opening downloads it from the server and hands it to a viewer
        row.findViewById(R.id.fileParent).performClick();
        assertEquals("application/pdf", waitForView().getType());
        // The download path is built from the stored message's Id; for example, Id 7 gives
        // ma3ak_content/Chat/chat7.pdf under the cache directory.
        File downloaded = new File(chat.getCacheDir(), "ma3ak_content/Chat/chat" + stored.get("Id").getAsLong() + ".pdf");
        // Equal bytes show that the file went to the server and came back unchanged.
        assertArrayEquals(content, Files.readAllBytes(downloaded.toPath()));
    }

    /** A small blue PNG. */
    private static byte[] png() throws Exception {
        // A 16 × 16 image. Each row is a zero filter byte followed by 16 pixels of 3 bytes, so the
        // raw data is 16 × 49 = 784 bytes.
        int n = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < n; y++) {
            raw.write(0);
            for (int x = 0; x < n; x++)
                raw.write(new byte[]{0x15, 0x65, (byte) 0xC0});
        }
        // 784 bytes of one repeated pixel compress to far less than the 4096-byte buffer, so a
        // single deflate call returns all of the output.
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[4096];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The eight-byte PNG signature comes first, then the header, image-data and end chunks in
        // the order PNG requires.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        // Width and height are both n, each written as a 4-byte big-endian value whose low byte is
        // n.
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) n, 0, 0, 0, (byte) n, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buffer, length));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * Writes one PNG chunk in this order: the 4-byte big-endian length of the data, the
     * four-letter type, the data, and then a CRC-32. The CRC covers the type and the data but not
     * the length.
     */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        // The CRC is cast to int to fit putInt; the 32 bits written are unchanged.
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
