/*
 * Shows the units of one term of a book inside BookDetailsActivity. When the view is created it
 * pulls the terms, grade id and book id from the host activity. It merges each unit's lessons and
 * section contents into one list, then binds the chosen term's units to a vertical RecyclerView
 * under a "grade, separator, subject" label. Two buttons, shown according to host flags, open a
 * purchase confirmation or a barcode entry dialog; guests get a login prompt instead. onResume
 * hides any progress and, after a locale switch made on the way to login, applies the locale from
 * languageCode again.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.adapters.UnitsListAdabter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.ParentModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.dto.BookContentBaseDTO;
import com.selbevex.ma3ak.mvp.model.dto.ContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.LessonsDTO;
import com.selbevex.ma3ak.mvp.model.dto.SectionsDTO;
import com.selbevex.ma3ak.mvp.model.dto.TermDTO;
import com.selbevex.ma3ak.mvp.model.dto.UnitsDTO;
import com.selbevex.ma3ak.ui.activities.BookDetailsActivity;
import com.selbevex.ma3ak.ui.activities.WelcomActivity;
import com.selbevex.ma3ak.ui.dialogs.AddAndBuyBookFragment;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.LocaleHelper;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;

import java.util.ArrayList;
import java.util.List;

public class BookContentFragment extends TrackedFragment implements AddAndBuyBookFragment.AddBookListener {
    private TextView userGradeView, byBookView,
            buyWithBarcodeView;
    private RecyclerView unitsRecycler;
    private UnitsListAdabter unitsAdapter;
    /**
     * Term position in reading order; renderUnits mirrors it in Arabic mode before picking the
     * term.
     */
    private int termIndex;
    private String subjectName, gradeLabel, languageCode;
    private long gradeId, bookId;
    /**
     * Replaced by the host activity's list in loadBookData; the units it holds get their combined
     * content lists from attachContentToUnits.
     */
    List<TermDTO> terms = new ArrayList<>();
    private LoginModel loginModel;
    /**
     * Set by applyLanguage, then read and reset to false by the next onResume, so the locale is
     * applied again only once.
     */
    private boolean languageChanged = false;
    private AddAndBuyBookFragment addBookDialog;

    /**
     * Called on an existing instance but returns a new one. The term index, subject and language
     * go into its arguments, so they survive the fragment being made again.
     */
    public BookContentFragment newInstance(int index, String subjectName, String languageCode) {
        BookContentFragment fragment = new BookContentFragment();
        Bundle args = new Bundle();
        args.putInt("term_index", index);
        args.putString("subject_name", subjectName);
        args.putString("language_code", languageCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For every unit of every term, builds a new list with all lessons first, in order, then each
     * section's content items section by section. For example, a unit with lessons L1, L2 and
     * sections S1{C1}, S2{C2, C3} gets [L1, L2, C1, C2, C3]. A fresh list is built on each call.
     */
    private void attachContentToUnits() {
        for (TermDTO termDTO : terms) {
            for (UnitsDTO unit : termDTO.getUnits()) {
                ArrayList<BookContentBaseDTO> contentBaseDTOS = new ArrayList<>();
                for (LessonsDTO lesson : unit.getLessons()) {
                    contentBaseDTOS.add(lesson);
                }
                for (SectionsDTO section : unit.getSections()) {
                    for (ContentDTO c : section.getContent()) {
                        contentBaseDTOS.add(c);
                    }
                }
                unit.setBookContentBaseDTOS(contentBaseDTOS);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with these arguments
        // as newInstance sets them; a missing int key reads as 0 and a missing string as null.
        termIndex = getArguments().getInt("term_index");
        subjectName = getArguments().getString("subject_name");
        languageCode = getArguments().getString("language_code");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_book_content, container, false);
        userGradeView = v.findViewById(R.id.book_units_user_grade);
        unitsRecycler = v.findViewById(R.id.book_units_container);

        byBookView = v.findViewById(R.id.by_book);
        buyWithBarcodeView = v.findViewById(R.id.buy_book_withbarcode);

        // Runs before the view is returned and casts getActivity() to BookDetailsActivity, so this fragment
        // only works inside that activity.
        loadBookData();
        return v;
    }

    private void loadBookData() {
        // The three values come from the host, and the merged content must be attached before
        // renderUnits hands the units to the adapter.
        terms = ((BookDetailsActivity) getActivity()).getTerms();
        gradeId = ((BookDetailsActivity) getActivity()).getExtraId();
        bookId = ((BookDetailsActivity) getActivity()).getBookId();
        attachContentToUnits();
        renderUnits();
    }

    /**
     * When App.language differs from the stored setting and is not empty, this switches the
     * locale. A stored "arabic" maps to "ar" and anything else to "en". It also sets
     * languageChanged so that onResume re-applies languageCode afterwards.
     */
    private void applyLanguage() {
        boolean shouldRestartApp = false;
        String currentLanguage = PrefsCache.getInstance().getString("language");
        if (!App.language.contentEquals(currentLanguage) && App.language != "") {
            shouldRestartApp = true;
            String lang = currentLanguage.contentEquals("arabic") ? "ar" : "en";
            LocaleHelper.updateLocale(getContext(), lang);
        }
        languageChanged = shouldRestartApp;
    }

    private void renderUnits() {

        // In Arabic mode the index is mirrored: with 3 terms, termIndex 0 shows terms[2] and
        // termIndex 2 shows terms[0]. If that computation throws, termIndex is used unchanged.
        int shownIndex = termIndex;
        try {
            shownIndex = AppUtils.isArabic() ? terms.size() - 1 - termIndex : termIndex;
        } catch (Exception ex) {

        }
        // Each button gets its click listener only when its host flag shows it; INVISIBLE keeps
        // the button's space in the layout.
        boolean unPurchased = ((BookDetailsActivity) getActivity()).isUnpurchasedUnits();
        boolean notScanned = ((BookDetailsActivity) getActivity()).isNotScanned();

        if (unPurchased) {
            bindByBookClick();
            byBookView.setVisibility(TextView.VISIBLE);
        } else {
            byBookView.setVisibility(TextView.INVISIBLE);
        }
        if (notScanned) {
            bindBarcodeClick();
            buyWithBarcodeView.setVisibility(TextView.VISIBLE);
        } else {
            buyWithBarcodeView.setVisibility(TextView.INVISIBLE);
        }

        // The grade depends on the role. A student uses their own grade and a teacher uses the
        // grade id from the host. Any other logged-in user is treated as a parent and uses the
        // selected child, else the first child. A guest uses App.startTime as the grade id.
        long id;
        String grade;
        if (App.globalListener != AppConstants.UserRole.GUEST) {
            loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            if (loginModel.getStudent() != null) {
                id = loginModel.getStudent().getGradeId();
                grade = AppUtils.getGradeName(id);
            } else if (loginModel.getTeacher() != null) {
                id = gradeId;
                grade = AppUtils.getGradeName(id);
            } else {
                ParentModel parent = loginModel.getParent();
                boolean chosenOne = false;
                grade = "";
                // A child whose check throws is skipped and the loop goes on to the next child.
                for (StudentModel f : parent.getStudentModels()) {
                    try {
                        if (f.isSelected()) {
                            chosenOne = true;
                            id = f.getGradeId();
                            grade = AppUtils.getGradeName(id);
                            break;
                        }

                    } catch (Exception ignored) {
                    }
                }

                if (!chosenOne && !parent.getStudentModels().isEmpty()) {
                    // Falls back to the first child. A parent with no children keeps an empty
                    // grade.
                    id = parent.getStudentModels().get(0).getGradeId();
                    grade = AppUtils.getGradeName(id);
                }

            }

        } else {
            id = App.startTime;
            grade = AppUtils.getGradeName(id);
        }

        try {
            // With an empty grade the label would begin with the separator, so its first character
            // is dropped; for example "" and "Math" give separator+"Math", which becomes "Math"
            // when the separator is one character.
            gradeLabel = grade + AppUtils.getDirectionSeparator() + subjectName;
            if (gradeLabel.startsWith(AppUtils.getDirectionSeparator())) {
                gradeLabel = gradeLabel.substring(1);
            }
        } catch (Exception ex) {

        }
        userGradeView.setText(gradeLabel);
        try {
            // If shownIndex is outside the terms list, get throws into the empty catch and the
            // recycler is left with no adapter, so no units show.
            unitsAdapter = new UnitsListAdabter(getActivity(), terms.get(shownIndex).getUnits(), gradeLabel, unitsRecycler, bookId);
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            unitsRecycler.setLayoutManager(llm);
            unitsRecycler.setAdapter(unitsAdapter);

        } catch (Exception ex) {
        }
    }

    private void bindByBookClick() {
        byBookView.setOnClickListener(v -> {
            showBuyDialog(v);
        });
    }

    private void bindBarcodeClick() {
        buyWithBarcodeView.setOnClickListener(v -> {
            showBarcodeDialog(v);
        });
    }

    /**
     * Guests see a login prompt whose confirm opens the welcome screen; logged-in users see a
     * purchase confirmation whose confirm calls the host's buyBook.
     */
    private void showBuyDialog(View v) {
        MessageDialog dialog;
        if (App.globalListener == AppConstants.UserRole.GUEST) {
            dialog = new MessageDialog(getContext(), 3);
            dialog.setTitleText(getString(R.string.you_are_not_logged));
            dialog.setContentText(getString(R.string.login_or_sign_up));
            dialog.setCancelText(getString(R.string.cancel));
            dialog.setConfirmText(getString(R.string.signing_in));
            dialog.setShowCancelButton(true);
            dialog.setCancelClickListener(MessageDialog::cancel);
            dialog.setConfirmClickListener(this::goToLoginFromBuy);
        } else {
            dialog = new MessageDialog(getContext(), 3);
            dialog.setTitleText(getString(R.string.buy_the_book));
            dialog.setContentText(getString(R.string.buy_book_message));
            dialog.setCancelText(getString(R.string.cancel));
            dialog.setConfirmText(getString(R.string.buy));
            dialog.setShowCancelButton(true);
            dialog.setCancelClickListener(MessageDialog::cancel);
            dialog.setConfirmClickListener(this::buyBook);

        }
        dialog.show();
    }

    /**
     * Logged-in users get an AddAndBuyBookFragment with this fragment as listener; the code
     * entered there comes back through onNameEntered.
     */
    private void showBarcodeDialog(View v) {

        if (App.globalListener == AppConstants.UserRole.GUEST) {
            MessageDialog dialog = new MessageDialog(getContext(), 3);
            dialog.setTitleText(getString(R.string.you_are_not_logged));
            dialog.setContentText(getString(R.string.login_or_sign_up));
            dialog.setCancelText(getString(R.string.cancel));
            dialog.setConfirmText(getString(R.string.signing_in));
            dialog.setShowCancelButton(true);
            dialog.setCancelClickListener(MessageDialog::cancel);
            dialog.setConfirmClickListener(this::goToLoginFromBarcode);
            dialog.show();
        } else {
            addBookDialog = AddAndBuyBookFragment.newInstance(false);
            addBookDialog.setListener(this);
            addBookDialog.show(getActivity().getSupportFragmentManager(), "jj");
        }
    }

    private void goToLoginFromBuy(MessageDialog sweetAlertDialog) {
        // applyLanguage runs before the welcome screen opens, so languageChanged is already set
        // when onResume runs.
        applyLanguage();
        Intent intent = new Intent(getContext(), WelcomActivity.class);
        startActivity(intent);
        sweetAlertDialog.dismiss();

    }

    /**
     * Delegates the purchase to the host activity, then closes the dialog.
     */
    private void buyBook(MessageDialog sweetAlertDialog) {
        ((BookDetailsActivity) getActivity()).buyBook();
        sweetAlertDialog.dismiss();
    }

    private void goToLoginFromBarcode(MessageDialog sweetAlertDialog) {
        applyLanguage();
        Intent intent = new Intent(getContext(), WelcomActivity.class);
        startActivity(intent);
        sweetAlertDialog.dismiss();
    }

    @Override
    public void onNameEntered(String code) {
        ((BookDetailsActivity) getActivity()).buyWithBarcode(code);
    }

    /**
     * Required by AddBookListener; this fragment takes no action for this callback, nor for
     * onSkipped or onDismiss.
     */
    @Override
    public void onNameEnteredAndBought(String barcode) {

    }

    @Override
    public void onSkipped() {

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any exception from hiding the progress indicator is ignored so that the locale step
            // still runs.
            AppUtils.showProgress(getContext(), false, "");
        } catch (Exception e) {
        }
        if (languageChanged) {
            // Only an exact "AR" maps to "ar"; any other value, including lowercase "ar", maps to
            // "en".
            String language = languageCode.contentEquals("AR") ? "ar" : "en";
            LocaleHelper.updateLocale(getContext(), language);
            languageChanged = false;
        }
    }

    @Override
    public void onDismiss() {

    }
}
