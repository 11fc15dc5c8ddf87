/*
 * Lets a teacher choose a school type, grade and term, load the matching book catalog, pick one
 * book and add or buy it with a code. The teacher's own books show in a horizontal list, and a
 * book can be deleted from it. The shared text watcher starts each catalog load, and showBooks
 * fills the books list that the book-name picker indexes into. The add button opens
 * AddAndBuyBookFragment, whose callbacks send the purchase. Replies refresh the LoginModel cached
 * under "user_data" and then update the adapter, so selectedBookId and the pending delete fields
 * must stay set until their replies arrive.
 */
package com.selbevex.ma3ak.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.customViews.SelectionDialog;
import com.selbevex.ma3ak.mvp.adapters.EditableBookAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.mvp.model.ParentModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.TeacherModel;
import com.selbevex.ma3ak.mvp.model.dto.AddAndBuyStudentBookDTO;
import com.selbevex.ma3ak.mvp.model.dto.AddAndBuyTeacherBookDTO;
import com.selbevex.ma3ak.mvp.model.dto.BookAnnotationDTO;
import com.selbevex.ma3ak.mvp.model.dto.BookDetailsDTO;
import com.selbevex.ma3ak.mvp.model.dto.BooksDTO;
import com.selbevex.ma3ak.mvp.model.dto.TermDTO;
import com.selbevex.ma3ak.presenter.AccountPresenter;
import com.selbevex.ma3ak.presenter.BookApi;
import com.selbevex.ma3ak.view.BookPurchaseView;
import com.selbevex.ma3ak.view.BookView;
import com.selbevex.ma3ak.view.UserProfileView;
import com.selbevex.ma3ak.ui.dialogs.AddAndBuyBookFragment;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeatcherBookActivity extends BaseActivity implements BookView, UserProfileView, BookPurchaseView, AddAndBuyBookFragment.AddBookListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rcTeacherBook)
    RecyclerView rcTeacherBook;
    @BindView(R.id.adddBookBookName)
    EditText adddBookBookName;
    @BindView(R.id.adddBookGrade)
    EditText adddBookGrade;
    @BindView(R.id.adddBookTerm)
    EditText adddBookTerm;
    @BindView(R.id.adddBookTermParent)
    View adddBookTermParent;
    @BindView(R.id.adddBookSchoolType)
    EditText adddBookSchoolType;
    @BindView(R.id.adddBookBtn)
    TextView adddBookBtn;
    /**
     * Holds the teacher's owned books; books are added or removed only after a server reply has
     * updated the cached teacher.
     */
    private EditableBookAdapter bookAdapter;
    private AddAndBuyBookFragment addBookFragment;
    /**
     * termId is resolved by the watcher. selectedBookId is set by the book picker, reset to 0 on
     * each catalog load, sent as "BookId" on purchase and matched against the returned teacher's
     * books.
     */
    private long termId, selectedBookId;
    private SelectionDialog dialog;
    /**
     * Boxed values that are set only by the watcher, just before a catalog request.
     */
    private Long gradeId, schoolTypeId;
    /**
     * Catalog for the current filter, in the same order as the names built for the picker, so a
     * picker position indexes straight into it.
     */
    private List<BooksDTO> books = new ArrayList<>();
    /**
     * True while a catalog request is outstanding; showError reacts only while it is set.
     */
    private boolean loadingBooks;
    /**
     * Remembered from the delete confirmation until showTeacherInfo receives the reply.
     */
    private int pendingPosition;
    private long pendingBookId;
    /**
     * Stays null until showTermPicker has run once; until then findTermId hits the null list,
     * catches the exception and returns 0, so no load starts except for grade 34.
     */
    private List<TermDTO> terms;
    /**
     * Attached to the grade, school type and term fields, so an edit to any of them reruns the
     * catalog load.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // School type and grade are both required; the term is checked next, or replaced
                // by the fixed id for grade 34.
                if (!adddBookSchoolType.getText().toString().trim().isEmpty() && !adddBookGrade.getText().toString().trim().isEmpty()) {
                    gradeId = AppUtils.getGradeId(adddBookGrade.getText().toString());
                    // grade 34 has no term choice and always uses the fixed term id
                    if (gradeId == 34L)
                        termId = AppConstants.secondNotificationId;
                    else
                        termId = findTermId();
                    // No matching term, for example when a grade is chosen before any term. The
                    // method returns before anything is cleared, so the previous catalog and book
                    // choice remain.
                    if (termId == 0)
                        return;
                    schoolTypeId = AppUtils.getSchoolTypeId(adddBookSchoolType.getText().toString());
                    // The old book choice is cleared before the new request so it cannot be bought
                    // against a different filter. The book-name field has no watcher, so clearing
                    // it does not loop back here.
                    loadingBooks = true;
                    selectedBookId = 0;
                    adddBookBookName.setText("");
                    books.clear();
                    AppUtils.showProgress(TeatcherBookActivity.this, true, getString(R.string.loading));
                    // The outcome arrives in showBooks, or in showError while loadingBooks is set.
                    new BookApi().loadBooks(TeatcherBookActivity.this, gradeId, schoolTypeId, termId);
                }
            } catch (Exception e) {
                AppUtils.showProgress(TeatcherBookActivity.this, false, "");
                AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
            }
        }
    };
    LoginModel user;
    private LinearLayoutManager layoutManager;

    private void onTermFieldClicked(View view) {
        showTermPicker();
    }

    /**
     * selectedIndex is a position in the list from buildBookNameList, which follows the order of
     * books.
     */
    private void onBookNameSelected(String name, int selectedIndex) {
        adddBookBookName.setText(name);
        selectedBookId = books.get(selectedIndex).getId();
    }

    /**
     * Each setText here fires the shared watcher. For grade 34 the term field is also cleared and
     * hidden, and that edit triggers the watcher a second time.
     */
    private void onGradeSelected(String name, int selectedIndex) {
        adddBookGrade.setText(name);
        if (AppUtils.getGradeId(name) == 34L) {
            adddBookTerm.setText("");
            adddBookTermParent.setVisibility(View.GONE);
        } else {
            adddBookTermParent.setVisibility(View.VISIBLE);
        }
        AppUtils.hideKeyboard(this);
    }

    private void onSchoolTypeSelected(String name, int selectedIndex) {
        adddBookSchoolType.setText(name);
    }

    /**
     * Shows getNameLT when AppUtils.isArabic() is true and getName otherwise, one entry per
     * catalog book in the same order. A null list is replaced with an empty one.
     */
    private ArrayList<String> buildBookNameList() {
        ArrayList<String> bookNames = new ArrayList<>();
        if (books == null) {
            books = new ArrayList<>();
        }
        for (BooksDTO book : books) {
            bookNames.add(AppUtils.isArabic() ? book.getNameLT() : book.getName());
        }
        return bookNames;
    }

    /**
     * Matches the term field text against either the name or the LT name of each term, so text in
     * either form resolves to the same id.
     */
    private long findTermId() {
        long id = 0; // returned when no term matches
        try {
            for (TermDTO term : terms) {
                if (adddBookTerm.getText().toString().contentEquals(term.getName()) || adddBookTerm.getText().toString().contentEquals(term.getNameLT()))
                    return term.getId();
            }
        } catch (Exception ignored) {
        }
        return id;
    }

    /**
     * Reads the terms from the "meta_data" cache each time the picker opens. The picker leaves out
     * the term whose id the watcher assigns to grade 34, and it shows only getName values. If the
     * current grade is 34, no picker is shown and the term field is cleared and hidden instead.
     */
    private void showTermPicker() {
        try {
            terms = PrefsCache.getInstance().getObject("meta_data", MetaDataModel.class).getTermDTOS();
            if (AppUtils.getGradeId(adddBookGrade.getText().toString()) == 34L) {
                adddBookTerm.setText("");
                adddBookTermParent.setVisibility(View.GONE);
            } else {
                adddBookTermParent.setVisibility(View.VISIBLE);
                ArrayList<String> termsNames = new ArrayList<>();
                for (TermDTO term : terms)
                    if (term.getId() != AppConstants.secondNotificationId)
                        termsNames.add(term.getName());
                dialog = new SelectionDialog(this, termsNames, getString(R.string.term), getString(R.string.cancel));
                dialog.setSelectionListener((t, selectedIndex) -> onTermSelected(t, selectedIndex));
                dialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The adapter starts from the book list of the cached teacher, so user must be loaded before
     * this runs.
     */
    private void setupBooksList() {
        bookAdapter = new EditableBookAdapter(user.getTeacher().getmBooksDTOS(), this);
        rcTeacherBook.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcTeacherBook.setLayoutManager(layoutManager);
        rcTeacherBook.setAdapter(bookAdapter);
    }

    /**
     * Loads the user first because setupBooksList reads user.getTeacher().
     */
    private void setupListeners() {
        user = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
        adddBookGrade.addTextChangedListener(textWatcher);
        adddBookSchoolType.addTextChangedListener(textWatcher);
        adddBookTerm.addTextChangedListener(textWatcher);
        adddBookTerm.setOnClickListener(this::onTermFieldClicked);
        setupBooksList();
    }

    @Override
    public void showParentData(ParentModel parentModel) {

    }

    @Override
    public void showParentAccount(ParentModel parentModel) {

    }

    @Override
    public void showBookDetails(BookDetailsDTO selectedBook) {

    }

    @Override
    public void showParentDetails(ParentModel parentModel) {

    }

    @Override
    public void showParentInfo(ParentModel parentModel) {

    }

    @Override
    public void showLogin(LoginModel user) {

    }

    @Override
    public void onNameEntered(String name) {

    }

    /**
     * Re-enables the add button and accepts only a teacher with an id of at least 1. It replaces
     * and persists the cached teacher, then adds every returned book whose id equals
     * selectedBookId to the adapter.
     */
    @Override
    public void showTeacherData(TeacherModel user) {
        try {
            adddBookBtn.setEnabled(true);
            if (user != null && user.getId() >= 1) {
                this.user.setTeacher(user);
                PrefsCache.getInstance().putObject(this.user, "user_data");
                for (BooksDTO book : this.user.getTeacher().getmBooksDTOS()) {
                    if (book.getId() == selectedBookId) {
                        bookAdapter.addBook(book);
                    }
                }
            } else {
                AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
            }
        } catch (Exception ex) {
            Toast.makeText(TeatcherBookActivity.this, getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showStudentData(StudentModel studentModel) {

    }

    @Override
    public void showStudentAccount(StudentModel studentModel) {

    }

    /**
     * Shows progress and asks AccountPresenter to reload the teacher record together with the
     * selected book id.
     */
    @Override
    public void onSkipped() {
        AppUtils.showProgress(this, true, getString(R.string.please_wait));
        adddBookBtn.setEnabled(true);
        new AccountPresenter().loadTeacherModel(this, user.getTeacher().getId(), selectedBookId);
    }

    @Override
    public void onNoInternet() {
        AppUtils.showProgress(this, false, "");
    }

    @Override
    public void showStudentDetails(StudentModel studentModel) {

    }

    @Override
    public void showStudentBookPurchase(AddAndBuyStudentBookDTO studentModel) {

    }

    @Override
    public void showParentSummary(ParentModel parentModel) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teatcher_book);
        // Views must be bound before setupListeners, which attaches listeners to them.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.my_books);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupListeners();
    }

    /**
     * Re-enables the add button that onAddBookClicked disabled when it opened the dialog.
     */
    @Override
    public void onDismiss() {
        try {
            adddBookBtn.setEnabled(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Rejects an empty book name and a book already in the user's books. Otherwise it disables the
     * button and opens the dialog, which blocks a second dialog until onDismiss, onNetworkError or
     * a teacher reply re-enables it.
     */
    @OnClick(R.id.adddBookBtn)
    public void onAddBookClicked(View view) {
        String bookName = adddBookBookName.getText().toString();
        if (bookName.isEmpty()) {
            Toast.makeText(this, getString(R.string.add_book_first), Toast.LENGTH_SHORT).show();
            return;
        }
        if (AppUtils.isBookInUserBooks(selectedBookId) || bookName.isEmpty()) {
            Toast.makeText(this, getString(R.string.you_allready_have_book), Toast.LENGTH_SHORT).show();
        } else {
            adddBookBtn.setEnabled(false);
            addBookFragment = AddAndBuyBookFragment.newInstance(true);
            addBookFragment.setListener(this);
            addBookFragment.show(getSupportFragmentManager(), "ghgh");
        }
    }

    /**
     * Leaving the screen is blocked while the teacher owns no books; the toolbar home button also
     * routes here.
     */
    @Override
    public void onBackPressed() {
        if (user.getTeacher().getmBooksDTOS().size() > 0)
            super.onBackPressed();
        else
            AppUtils.showToast(getString(R.string.add_book_first), AppConstants.noSelectionIndex);
    }

    /**
     * Lists the catalog from the last showBooks, which is empty before any load has finished.
     */
    @OnClick(R.id.adddBookBookName)
    public void onBookNameClicked(View view) {
        ArrayList<String> bookNames = buildBookNameList();
        dialog = new SelectionDialog(this, bookNames, getString(R.string.select_book_name));
        dialog.setSelectionListener((t, selectedIndex) -> onBookNameSelected(t, selectedIndex));
        dialog.show();
    }

    @OnClick(R.id.adddBookGrade)
    public void onGradeDropClicked(View view) {
        ArrayList<String> gradesNames = AppUtils.getGradeNames();
        dialog = new SelectionDialog(this, gradesNames, getString(R.string.select_grade), getString(R.string.cancel));
        dialog.setSelectionListener((t, selectedIndex) -> onGradeSelected(t, selectedIndex));
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.adddBookSchoolType)
    public void onSchoolTypeClicked(View view) {
        ArrayList<String> stages = AppUtils.getSchoolTypeNames();
        dialog = new SelectionDialog(this, stages, getString(R.string.select_school_type));
        dialog.setSelectionListener((t, selectedIndex) -> onSchoolTypeSelected(t, selectedIndex));
        dialog.show();
    }

    /**
     * The returned teacher, if any, is applied first. Code 701 gives the already-purchased toast
     * and then hides progress. Code 703 shows scanned_successfully, 700 shows charge_wallet, 704
     * and 705 show invalid_bar_code, and any other code shows try_again_later. Those codes return
     * right after their toast.
     */
    @Override
    public void showTeacherBookPurchase(AddAndBuyTeacherBookDTO teacher) {
        try {
            if (teacher.getTeacherModel() != null)
                showTeacherData(teacher.getTeacherModel());
            else
                onNoInternet();
            if (teacher.getCode() != 701) {
                Toast.makeText(TeatcherBookActivity.this, teacher.getCode() == 703 ? getString(R.string.scanned_successfully) :
                        teacher.getCode() == 700 ? getString(R.string.charge_wallet) :
                                teacher.getCode() == 704 ? getString(R.string.invalid_bar_code) :
                                        teacher.getCode() == 705 ? getString(R.string.invalid_bar_code) :
                                                getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
                return;
            } else {
                Toast.makeText(TeatcherBookActivity.this, getString(R.string.allready_purchased), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(TeatcherBookActivity.this, getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
            onNoInternet();
            return;
        }
        try {
            AppUtils.showProgress(TeatcherBookActivity.this, false, "");
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showBookAnnotations(List<BookAnnotationDTO> bookAnnotationDTO) {

    }

    @Override
    public void showTeacherAccount(TeacherModel userModel) {

    }

    /**
     * Also re-enables the add button so the user can retry after a failed purchase.
     */
    @Override
    public void onNetworkError() {
        AppUtils.showProgress(TeatcherBookActivity.this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
        adddBookBtn.setEnabled(true);
    }

    /**
     * The parameter shadows the field, and each reply replaces the contents of this.books. The
     * watcher also clears that list before each request. Debug builds keep every book; other
     * builds keep only previewable ones.
     */
    @Override
    public void showBooks(List<BooksDTO> books) {
        AppUtils.showProgress(TeatcherBookActivity.this, false, "");
        loadingBooks = false;
        try {
            // A null reply is treated as empty, so the catalog ends up cleared.
            if (books == null) books = new ArrayList<>();
            this.books.clear();
            for (BooksDTO book : books) {
                if (App.isDebugMode)
                    this.books.add(book);
                else if (book.isPreviweable())
                    this.books.add(book);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showRawData(Object data) {

    }

    /**
     * Accepts only a teacher with an id of at least 1. It persists the cached teacher and then
     * removes the pending book from the adapter.
     */
    @Override
    public void showTeacherInfo(TeacherModel user) {
        try {
            if (user != null && user.getId() >= 1) {
                this.user.setTeacher(user);
                PrefsCache.getInstance().putObject(this.user, "user_data");
                bookAdapter.removeBook(pendingBookId, pendingPosition);
            } else {
                AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
            }
        } catch (Exception ex) {
            Toast.makeText(TeatcherBookActivity.this, getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showTeacherDetails(TeacherModel user) {

    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(TeatcherBookActivity.this, false, "");
    }

    /**
     * Errors that arrive when no catalog load is pending are ignored here.
     */
    @Override
    public void showError(String error) {
        if (loadingBooks) {
            adddBookBtn.setEnabled(true);
            AppUtils.showProgress(TeatcherBookActivity.this, false, "");
            AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
            loadingBooks = false;
        }
    }

    /**
     * Setting the text fires the watcher, which resolves the term id and starts the catalog load.
     */
    private void onTermSelected(String selectedText, int selectedIndex) {
        adddBookTerm.setText(selectedText);
        AppUtils.hideKeyboard(TeatcherBookActivity.this);
    }

    /**
     * Confirming runs deleteBook with the given id and adapter position; cancelling only closes
     * the dialog.
     */
    public void showDeleteDialog(long id, int position) {
        MessageDialog dialog = new MessageDialog(this, 3);
        dialog.setTitleText(getString(R.string.delete_book));
        dialog.setContentText(getString(R.string.delete_book_message));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmText(getString(R.string.delete));
        dialog.setShowCancelButton(true);
        dialog.setCancelClickListener(dialog1 -> dialog1.cancel());
        dialog.setConfirmClickListener((dialog1 -> deleteBook(id, position, dialog1)));
        dialog.show();
    }

    /**
     * Saves the id and position that showTeacherInfo uses to remove the row once the updated
     * teacher arrives.
     */
    private void deleteBook(long id, int position, MessageDialog dialog) {
        AppUtils.showProgress(this, true, getString(R.string.please_wait));
        new AccountPresenter().loadTeacherRecord(this, user.getTeacher().getId(), id);
        dialog.dismissAnimated();
        this.pendingBookId = id;
        this.pendingPosition = position;
    }

    /**
     * The text entered in the dialog is sent as "Code", together with the teacher id,
     * selectedBookId and the IsAddAndBuy flag set to true. Any exception while building the
     * request hides the progress through onNoInternet.
     */
    @Override
    public void onNameEnteredAndBought(String bookName) {
        try {
            AppUtils.showProgress(this, true, getString(R.string.please_wait));
            Map<String, Object> map = new HashMap<>();
            map.put("Id", user.getTeacher().getId());
            map.put("BookId", selectedBookId);
            map.put("Code", bookName);
            map.put("IsAddAndBuy", true);
            new AccountPresenter().purchaseTeacherBook(this, map);
        } catch (Exception ignored) {
            onNoInternet();
        }
    }
}
