package com.selbevex.ma3ak;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.PrefsCache;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.Host;

/**
 * What the tests set up on the backend stand-in as the other screens and users would (requests, new
 * accounts, invitations) and read back from it, and what the sign-in screens leave on this device.
 */
public final class TestAccounts {

	/** Storage access, and storage with the microphone and the camera. */
	public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
			MEDIA = {STORAGE[0], STORAGE[1], Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

	private TestAccounts() {
	}

	/** The stand-in's answer to a request for a path below its root; a body (of this content type) is sent when given. */
	public static JsonElement call(String method, String path, String contentType, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Host.backend().url() + path).openConnection();
		c.setRequestMethod(method);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
		}
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** A GET of the app's API (ws/api/), the query in the path. */
	public static JsonElement get(String apiPath) throws Exception {
		return call("GET", "ws/api/" + apiPath, null, null);
	}

	/** A form posted to the app's API. */
	public static JsonElement post(String apiPath, String form) throws Exception {
		return call("POST", "ws/api/" + apiPath, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
	}

	/** JSON posted to a path below the root (the app's API is ws/api/). */
	public static JsonElement postJson(String path, String json) throws Exception {
		return call("POST", path, "application/json", json.getBytes(StandardCharsets.UTF_8));
	}

	public static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * A content file from the stand-in, put where the launcher finds a content item it opened before
	 * (the app's cache, ma3ak_content/<id>.<extension>): downloaded content is encrypted and its key
	 * is not here, so the test puts the decrypted copy in place.
	 */
	public static File openedBefore(String name) throws Exception {
		File copy = new File(RuntimeEnvironment.getApplication().getCacheDir() + "/ma3ak_content/" + name);
		copy.getParentFile().mkdirs();
		Files.write(copy.toPath(), download(Host.backend().url() + "ws/Uploads/Content/" + name));
		return copy;
	}

	/** A new number registered (customers/Register, which also sends it a code): the customer it answers. */
	public static LoginModel newCustomer() throws Exception {
		return new Gson().fromJson(get("customers/Register?phonenumber=2012" + (System.nanoTime() % 100000000L)), LoginModel.class);
	}

	public static LoginModel profile(String phone) throws Exception {
		return new Gson().fromJson(get("customers/getCustomerProfile?PhoneNumber=" + phone), LoginModel.class);
	}

	/** A new customer with the account the sign-up screen adds (addPath), of this name and these further fields. */
	private static LoginModel newAccount(String addPath, String name, String fields) throws Exception {
		LoginModel customer = newCustomer();
		post(addPath, "CustomerId=" + customer.getId() + "&FullName=" + URLEncoder.encode(name, "UTF-8") + fields);
		return profile(customer.getPhoneNumber());
	}

	public static LoginModel newStudent(String name, long gradeId, long schoolTypeId) throws Exception {
		return newAccount("students/addStudent", name, "&GradeId=" + gradeId + "&SchoolTypeId=" + schoolTypeId + "&CityId=1");
	}

	/** A new teacher who added these books. */
	public static LoginModel newTeacher(String name, long... bookIds) throws Exception {
		LoginModel teacher = newAccount("Teachers/addTeacher", name, "&CityId=3");
		for (long bookId : bookIds)
			get("teachers/addBookToTeacher?teacherId=" + teacher.getTeacher().getId() + "&bookId=" + bookId);
		return profile(teacher.getPhoneNumber());
	}

	/** A new parent with these children ({name, gradeId} pairs, Arabic schools). */
	public static LoginModel newParent(String name, Object... children) throws Exception {
		LoginModel parent = newAccount("parents/addParent", name, "&CityId=2");
		for (int i = 0; i < children.length; i += 2)
			post("students/addStudent", "ParentId=" + parent.getParent().getId() + "&FullName=" + URLEncoder.encode((String) children[i], "UTF-8")
					+ "&GradeId=" + children[i + 1] + "&SchoolTypeId=1&CityId=2");
		return profile(parent.getPhoneNumber());
	}

	/** The teacher invites the student, as InviteStudentFragment does. */
	public static void invite(long teacherId, long studentId) throws Exception {
		post("invitations/invite", "Type=1&TeacherId=" + teacherId + "&StudentId=" + studentId);
	}

	/** The student accepts its invitations, as PendingTeachersFragment does. */
	public static void accept(long studentId) throws Exception {
		for (JsonElement e : teachersOf(studentId, 0))
			post("invitations/AcceptInvitation", "Type=2&Id=" + e.getAsJsonObject().get("Id").getAsLong());
	}

	/** A new student (of this grade, Arabic schools) who accepted the teacher's invitation. */
	public static LoginModel newStudentOf(long teacherId, String name, long gradeId) throws Exception {
		LoginModel student = newStudent(name, gradeId, 1);
		invite(teacherId, student.getStudent().getId());
		accept(student.getStudent().getId());
		return student;
	}

	/** The student's teachers with this status (0 invitations, 1 current teachers). */
	public static JsonArray teachersOf(long studentId, int status) throws Exception {
		return get("invitations/GetMyTeachers?StudentId=" + studentId + "&Status=" + status + "&Page=0").getAsJsonArray();
	}

	public static JsonArray studentsOf(long teacherId) throws Exception {
		return get("invitations/GetMyCurrentAndPendingStudents?TeacherId=" + teacherId + "&Page=0").getAsJsonArray();
	}

	/** The account as the app's signed-in user ("user_data"); null: nobody signed in. */
	public static LoginModel signIn(LoginModel user) {
		if (user == null)
			PrefsCache.getInstance().remove("user_data");
		else
			PrefsCache.getInstance().putObject(user, "user_data");
		return user;
	}

	/** What the splash and the language screen leave behind: the metadata cached and English chosen. */
	public static void pastTheSplash() throws Exception {
		PrefsCache.getInstance().putObject(new Gson().fromJson(get("metadata"), MetaDataModel.class), "meta_data");
		PrefsCache.getInstance().putString("language", "english");
	}

	/** The account (null: a guest) signed in in this role, as the sign-in screens leave it, with these permissions granted. */
	public static LoginModel signIn(LoginModel user, AppConstants.UserRole role, String... permissions) throws Exception {
		signIn(user);
		pastTheSplash();
		App.globalListener = role;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
		return user;
	}
}
