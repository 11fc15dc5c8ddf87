package com.selbevex.ma3ak.utilities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.Error;

import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.mvp.model.dto.AdministrationDTO;
import com.selbevex.ma3ak.mvp.model.dto.BooksDTO;
import com.selbevex.ma3ak.mvp.model.dto.CityDTO;
import com.selbevex.ma3ak.mvp.model.dto.ExamTypesDTO;
import com.selbevex.ma3ak.mvp.model.dto.GendersDTO;
import com.selbevex.ma3ak.mvp.model.dto.GovernoratDTO;
import com.selbevex.ma3ak.mvp.model.dto.GradesDTO;
import com.selbevex.ma3ak.mvp.model.dto.SchoolTypesDTO;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentTypeDTO;
import com.selbevex.ma3ak.mvp.model.dto.TimeUnitDTO;
import com.selbevex.ma3ak.view.ExamView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the whole app: language, progress and toasts, dates, file types and
 * sizes, and lookups over the cached metadata (PrefsCache "meta_data").
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * The one progress dialog of the app; showProgress(.., false, ..) closes it.
     */
    private static MessageDialog progressDialog;

    // ---- language ----

    /**
     * True when the app language chosen on the language screen (PrefsCache "language") is Arabic.
     */
    public static boolean isArabic() {
        String language = PrefsCache.getInstance().getString("language");
        return language != null && language.contentEquals("arabic");
    }

    public static boolean isRtl() {
        return isArabic();
    }

    // ---- progress and messages ----

    /**
     * Shows (show = true) the app-wide progress dialog with msg, or closes it. A new show first
     * closes the one still open, so only one is ever shown.
     */
    public static void showProgress(Context context, boolean show, String msg) {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
            if (show) {
                progressDialog = new MessageDialog(context, 5);
                progressDialog.setTitleText(msg);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } catch (Exception e) {
            // The context's window is gone (activity finishing): nothing to show or close.
            progressDialog = null;
        }
    }

    public static void showLoading(Context context, boolean show, String msg) {
        showProgress(context, show, msg);
    }

    /**
     * Toast on the application context. type is AppConstants.noSelectionIndex (-1) for an error,
     * AppConstants.defaultIndex (1) for a success; errors stay longer on screen.
     */
    public static void showToast(String message, long type) {
        if (message == null || message.isEmpty())
            return;
        Toast.makeText(App.appContext, message, type == AppConstants.noSelectionIndex ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(String message, long type) {
        showToast(message, type);
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        View view = activity.getCurrentFocus();
        if (view == null)
            view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) App.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
    // ---- dates ----

    /**
     * The backend's date-time form, with or without a fraction of a second:
     * "2021-03-10T14:05:00" or "2021-03-10T14:05:00.123".
     */
    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * The backend date as a Date, or null when the text is empty or not in that form.
     */
    public static Date parseIsoDate(String date) {
        if (!isNotEmpty(date))
            return null;
        String text = date.trim();
        // The fraction (and any zone suffix after it) is dropped; only whole seconds matter here.
        int dot = text.indexOf('.');
        if (dot > 0)
            text = text.substring(0, dot);
        try {
            return new SimpleDateFormat(ISO_FORMAT, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Locale displayLocale() {
        return isArabic() ? new Locale("ar") : Locale.ENGLISH;
    }

    /**
     * The day of a backend date for display, e.g. "10/03/2021"; "" when it cannot be read.
     */
    public static String formatDate(String date) {
        Date parsed = parseIsoDate(date);
        if (parsed == null)
            return "";
        return new SimpleDateFormat("dd/MM/yyyy", displayLocale()).format(parsed);
    }

    /**
     * A backend date with its week day and time for display, e.g. "Wed 10/03/2021 02:05 PM";
     * "" when it cannot be read.
     */
    public static String formatDateWithDay(String date) {
        Date parsed = parseIsoDate(date);
        if (parsed == null)
            return "";
        return new SimpleDateFormat("EEE dd/MM/yyyy hh:mm a", displayLocale()).format(parsed);
    }

    /**
     * A date in the backend's form (to send), e.g. "2021-03-10T00:00:00".
     */
    public static String formatDateTimeSeconds(Date date) {
        return new SimpleDateFormat(ISO_FORMAT, Locale.ENGLISH).format(date);
    }

    /**
     * True when the end date has passed; a date that cannot be read does not count as passed.
     */
    public static boolean isExpired(String endDate) {
        Date end = parseIsoDate(endDate);
        return end != null && end.getTime() < System.currentTimeMillis();
    }

    /**
     * Listener for a DatePickerDialog: writes the picked day into the field and hands the day to
     * the exam screen (view.showDate) as the start (isStart) or the end date.
     */
    public static DatePickerDialog.OnDateSetListener createDatePickerListener(final EditText field, final ExamView view, final boolean isStart) {
        return (datePicker, year, month, dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);
            field.setText(new SimpleDateFormat("dd/MM/yyyy", displayLocale()).format(calendar.getTime()));
            view.showDate(calendar, isStart);
        };
    }

    // ---- files and sizes ----

    /**
     * The extension of a file name or URL with its leading dot (".zip"), lower case; "" when there
     * is none. A query string after the name is ignored.
     */
    public static String getFileExtension(String path) {
        if (path == null)
            return "";
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0)
            name = name.substring(0, query);
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot < slash)
            return "";
        return name.substring(dot).toLowerCase(Locale.ENGLISH);
    }

    private static boolean hasExtension(String path, String... extensions) {
        String extension = getFileExtension(path);
        for (String e : extensions) {
            if (extension.equals("." + e))
                return true;
        }
        return false;
    }

    public static boolean isImageFile(String path) {
        return hasExtension(path, "png", "jpg", "jpeg", "gif", "bmp", "webp");
    }

    public static boolean isAudioFile(String path) {
        return hasExtension(path, "mp3", "m4a", "aac", "wav", "3gp", "ogg", "amr");
    }

    /**
     * A file that is neither an image nor audio (documents, video, archives).
     */
    public static boolean isOtherFile(String path) {
        return isNotEmpty(path) && !isImageFile(path) && !isAudioFile(path);
    }

    /**
     * Content the app opens in its own PDF/image viewer.
     */
    public static boolean isPdfOrBmpFile(String path) {
        return hasExtension(path, "pdf", "bmp");
    }

    public static boolean isArchiveFile(String path) {
        return hasExtension(path, "zip", "rar");
    }

    public static boolean isMp4File(String path) {
        return hasExtension(path, "mp4");
    }

    /**
     * True for the MIME types a user may attach: documents (AppConstants.supportedMimeTypes),
     * images and audio, and video when includeVideo (chat); null is never accepted.
     */
    public static boolean isMediaType(String mimeType, boolean includeVideo) {
        if (mimeType == null)
            return false;
        String mime = mimeType.toLowerCase(Locale.ENGLISH);
        if (mime.startsWith("video/"))
            return includeVideo;
        for (String supported : AppConstants.supportedMimeTypes) {
            if (supported.endsWith("/*") ? mime.startsWith(supported.substring(0, supported.length() - 1)) : mime.equals(supported))
                return true;
        }
        return false;
    }

    /**
     * Bytes as megabytes with two decimals, e.g. 1572864 -> "1.50" (the caller adds "M").
     */
    public static String formatSizeMb(int bytes) {
        return String.format(Locale.ENGLISH, "%.2f", bytes / (1024f * 1024f));
    }

    public static String toMegabytes(int bytes) {
        return formatSizeMb(bytes);
    }

    public static String formatFileSize(long bytes) {
        return String.format(Locale.ENGLISH, "%.2f", bytes / (1024d * 1024d));
    }

    /**
     * Milliseconds as "mm:ss" (minutes keep counting past 59).
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // ---- bitmaps ----

    /**
     * A drawable resource (bitmap or vector) drawn into a bitmap of its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap();
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Scales the bitmap so its longer side is maxSize, keeping the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio = (float) maxSize / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)), Math.max(1, Math.round(height * ratio)), true);
    }

    /**
     * The bitmap cut to the circle inscribed in it (transparent outside).
     */
    public static Bitmap roundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * A copy of background with overlay drawn on its centre.
     */
    public static Bitmap overlayBitmap(Bitmap background, Bitmap overlay) {
        Bitmap output = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(overlay, (background.getWidth() - overlay.getWidth()) / 2f, (background.getHeight() - overlay.getHeight()) / 2f, null);
        return output;
    }
    // ---- cached metadata (stored by SplashActivity under "meta_data") ----

    /**
     * The metadata cached at start; an empty model when nothing is cached yet.
     */
    private static MetaDataModel metaData() {
        MetaDataModel model = PrefsCache.getInstance().getObject("meta_data", MetaDataModel.class);
        return model != null ? model : new MetaDataModel();
    }

    /**
     * A list that may be null in the model, as an empty list.
     */
    private static <T> List<T> listOf(List<T> list) {
        return list != null ? list : new ArrayList<>();
    }

    // Grades

    public static ArrayList<String> getGradeNames() {
        ArrayList<String> names = new ArrayList<>();
        for (GradesDTO grade : listOf(metaData().getGradesDTOS()))
            names.add(grade.getName());
        return names;
    }

    /**
     * The id of the grade with this (displayed) name; 0 when none matches.
     */
    public static Long getGradeId(String name) {
        for (GradesDTO grade : listOf(metaData().getGradesDTOS())) {
            if (grade.getName() != null && grade.getName().equals(name))
                return grade.getId();
        }
        return 0L;
    }

    /**
     * The displayed name of the grade with this id; "" when none matches.
     */
    public static String getGradeName(long id) {
        for (GradesDTO grade : listOf(metaData().getGradesDTOS())) {
            if (grade.getId() == id)
                return grade.getName();
        }
        return "";
    }

    /**
     * The exam builder's grade id (GradeReferenceId) of the grade with this id; 0 when none
     * matches.
     */
    public static long getGradeReferenceId(long id) {
        for (GradesDTO grade : listOf(metaData().getGradesDTOS())) {
            if (grade.getId() == id)
                return grade.getElo3aserGradeReferenceID();
        }
        return 0;
    }

    // Cities

    public static ArrayList<String> getCityNames() {
        ArrayList<String> names = new ArrayList<>();
        for (CityDTO city : listOf(metaData().getCityDTOS()))
            names.add(city.getName());
        return names;
    }

    public static ArrayList<String> getCityNamesByGovernorate(long governorateId) {
        ArrayList<String> names = new ArrayList<>();
        for (CityDTO city : listOf(metaData().getCityDTOS())) {
            if (city.getGovernorateId() != null && city.getGovernorateId() == governorateId)
                names.add(city.getName());
        }
        return names;
    }

    public static Long getCityId(String name) {
        for (CityDTO city : listOf(metaData().getCityDTOS())) {
            if (city.getName() != null && city.getName().equals(name) && city.getId() != null)
                return city.getId();
        }
        return 0L;
    }

    public static String getCityName(long id) {
        for (CityDTO city : listOf(metaData().getCityDTOS())) {
            if (city.getId() != null && city.getId() == id)
                return city.getName();
        }
        return "";
    }

    // Governorates

    public static ArrayList<String> getGovernoratNames() {
        ArrayList<String> names = new ArrayList<>();
        for (GovernoratDTO governorate : listOf(metaData().getGovernoratDTOS()))
            names.add(governorate.getName());
        return names;
    }

    public static Long getGovernoratId(String name) {
        for (GovernoratDTO governorate : listOf(metaData().getGovernoratDTOS())) {
            if (governorate.getName() != null && governorate.getName().equals(name) && governorate.getId() != null)
                return governorate.getId();
        }
        return 0L;
    }

    public static String getGovernoratName(long id) {
        for (GovernoratDTO governorate : listOf(metaData().getGovernoratDTOS())) {
            if (governorate.getId() != null && governorate.getId() == id)
                return governorate.getName();
        }
        return "";
    }

    // Administrations

    public static ArrayList<String> getAdministrationNamesByGovernorate(long governorateId) {
        ArrayList<String> names = new ArrayList<>();
        for (AdministrationDTO administration : listOf(metaData().getAdministrationDTOS())) {
            if (administration.getGovernorateId() != null && administration.getGovernorateId() == governorateId)
                names.add(administration.getName());
        }
        return names;
    }

    public static Long getAdministrationId(String name) {
        for (AdministrationDTO administration : listOf(metaData().getAdministrationDTOS())) {
            if (administration.getName() != null && administration.getName().equals(name))
                return administration.getId();
        }
        return 0L;
    }

    public static String getAdministrationName(long id) {
        for (AdministrationDTO administration : listOf(metaData().getAdministrationDTOS())) {
            if (administration.getId() == id)
                return administration.getName();
        }
        return "";
    }

    // Genders

    public static ArrayList<String> getGenderNames() {
        ArrayList<String> names = new ArrayList<>();
        for (GendersDTO gender : listOf(metaData().getGendersDTOS()))
            names.add(gender.getName());
        return names;
    }

    public static Long getGenderId(String name) {
        for (GendersDTO gender : listOf(metaData().getGendersDTOS())) {
            if (gender.getName() != null && gender.getName().equals(name))
                return gender.getId();
        }
        return 0L;
    }

    public static String getGenderName(long id) {
        for (GendersDTO gender : listOf(metaData().getGendersDTOS())) {
            if (gender.getId() == id)
                return gender.getName();
        }
        return "";
    }

    // School types

    public static ArrayList<String> getSchoolTypeNames() {
        ArrayList<String> names = new ArrayList<>();
        for (SchoolTypesDTO schoolType : listOf(metaData().getSchoolTypesDTOS()))
            names.add(schoolType.getName());
        return names;
    }

    public static Long getSchoolTypeId(String name) {
        for (SchoolTypesDTO schoolType : listOf(metaData().getSchoolTypesDTOS())) {
            if (schoolType.getName() != null && schoolType.getName().equals(name) && schoolType.getId() != null)
                return schoolType.getId();
        }
        return 0L;
    }

    public static String getSchoolTypeName(long id) {
        for (SchoolTypesDTO schoolType : listOf(metaData().getSchoolTypesDTOS())) {
            if (schoolType.getId() != null && schoolType.getId() == id)
                return schoolType.getName();
        }
        return "";
    }

    // Exam types

    /**
     * In the same order as getExamTypeNames, so a picked index selects from both.
     */
    public static List<ExamTypesDTO> getExamTypes() {
        return listOf(metaData().getExamTypesDTOS());
    }

    public static ArrayList<String> getExamTypeNames() {
        ArrayList<String> names = new ArrayList<>();
        for (ExamTypesDTO examType : getExamTypes())
            names.add(examType.getName());
        return names;
    }

    public static Long getExamTypeId(String name) {
        for (ExamTypesDTO examType : getExamTypes()) {
            if (examType.getName() != null && examType.getName().equals(name))
                return examType.getId();
        }
        return 0L;
    }

    // Time units

    public static ArrayList<String> getTimeUnitNames() {
        ArrayList<String> names = new ArrayList<>();
        for (TimeUnitDTO timeUnit : listOf(metaData().getTimeUnitDTOS()))
            names.add(timeUnit.getName());
        return names;
    }

    /**
     * The time unit at this index of getTimeUnitNames.
     */
    public static TimeUnitDTO getTimeUnit(int index) {
        return listOf(metaData().getTimeUnitDTOS()).get(index);
    }

    // Teacher channel content types

    public static List<TeacherChannelContentTypeDTO> getTeacherChannelContentTypes() {
        return listOf(metaData().getTeacherChannelContentTypeDTOS());
    }

    /**
     * The content types of one channel tab, after an "All" entry of id 0 (no type filter): kind 1
     * (media) takes the media types except broadcast videos, kind 2 (documents) the non-media
     * types.
     */
    public static List<TeacherChannelContentTypeDTO> getContentTypes(int kind) {
        List<TeacherChannelContentTypeDTO> types = new ArrayList<>();
        TeacherChannelContentTypeDTO all = new TeacherChannelContentTypeDTO();
        all.setId(0);
        all.setName(App.appContext.getString(R.string.all));
        all.setNameLT(App.appContext.getString(R.string.all));
        types.add(all);
        for (TeacherChannelContentTypeDTO type : getTeacherChannelContentTypes()) {
            if ((kind == 1 && type.isMedia() && !type.isBroadCastedVideo()) || (kind == 2 && !type.isMedia()))
                types.add(type);
        }
        return types;
    }

    /**
     * The same list for the student's view of a teacher's channel.
     */
    public static List<TeacherChannelContentTypeDTO> getContentTypesFiltered(int kind) {
        return getContentTypes(kind);
    }
    // ---- errors ----

    /**
     * A failed file download: a connection failure asks to try again later, anything else
     * (server answer) to try again.
     */
    public static void showErrorToast(Context context, Error error) {
        Context c = context != null ? context : App.appContext;
        showToast(c.getString(error != null && error.isConnectionError() ? R.string.try_again_later : R.string.try_again), AppConstants.noSelectionIndex);
    }

    public static void showDownloadError(Context context, Error error) {
        Context c = context != null ? context : App.appContext;
        showToast(c.getString(R.string.download_faild), AppConstants.noSelectionIndex);
    }

    /**
     * A request that failed on the network (the throwable only goes to the log).
     */
    public static void showNetworkError(Context context, Throwable throwable) {
        Context c = context != null ? context : App.appContext;
        Log.w(TAG, "network error", throwable);
        showToast(c.getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    // ---- forms ----

    /**
     * Checks the mobile number typed in phoneField for the country code (without "+"); the code
     * itself and a leading 0 may be typed too. Egyptian numbers (code 20) must be 1[0125] and 8
     * digits, others 6 to 12 digits. On failure the field shows an error and false is returned.
     */
    public static boolean validateMobile(String countryCode, EditText phoneField, Activity activity) {
        String number = phoneField.getText().toString().trim();
        if (countryCode != null && number.startsWith(countryCode))
            number = number.substring(countryCode.length());
        if (number.startsWith("0"))
            number = number.substring(1);
        boolean valid = "20".equals(countryCode) ? number.matches("1[0125][0-9]{8}") : number.matches("[0-9]{6,12}");
        if (!valid) {
            phoneField.setError(activity.getString(R.string.invalid_phone));
            phoneField.requestFocus();
        }
        return valid;
    }

    /**
     * True for an address of the form name@domain.tld (SignUpActivity calls it on an instance).
     */
    public boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * True when the signed-in user (PrefsCache "user_data") already has the book with this id.
     */
    public static boolean isBookInUserBooks(long bookId) {
        LoginModel user = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
        if (user == null)
            return false;
        List<BooksDTO> books = null;
        if (user.getTeacher() != null)
            books = user.getTeacher().getmBooksDTOS();
        else if (user.getStudent() != null)
            books = user.getStudent().getmBooksDTOS();
        for (BooksDTO book : listOf(books)) {
            if (book.getId() == bookId)
                return true;
        }
        return false;
    }

    /**
     * Returns the text unchanged.
     */
    public static String identity(String text) {
        return text;
    }

    // ---- lists ----

    /**
     * The separator between the parts of a path shown to the user ("Book/Unit/Lesson"): one
     * character, leaning with the reading direction.
     */
    public static String getDirectionSeparator() {
        return isArabic() ? "\\" : "/";
    }

    /**
     * Opens or closes the section whose header was clicked: the lists next to the header in its
     * row are shown or hidden. A section not toggled yet counts as closed, so the first toggle
     * opens it; an opened section is scrolled into view in the outer list.
     */
    public static void toggleSection(View header, final RecyclerView parent, final int position) {
        ViewGroup row = (ViewGroup) header.getParent();
        boolean open = false;
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child == header || !(child instanceof RecyclerView))
                continue;
            open = !Boolean.TRUE.equals(child.getTag(R.id.section_name_parent));
            child.setTag(R.id.section_name_parent, open);
            child.setVisibility(open ? View.VISIBLE : View.GONE);
        }
        if (open && parent != null)
            parent.post(() -> parent.smoothScrollToPosition(position));
    }
}
