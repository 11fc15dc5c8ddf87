/*
 * Lets a user pick a grade, subject, term and units or lessons, fetch the question types available
 * for that choice, set a count and difficulty for each type, and build an exam or exercise from
 * them. Choices cascade: a grade fills the subject picker, a subject fills the term picker, a term
 * fills the unit list, and every selection change clears any fetched question types so they must
 * be fetched again before building. The request builders share one scope rule: a checked subject
 * box wins, then selected units, then selected lessons, with a single id or a list sent
 * accordingly. A teacher's build is first checked for availability, while a student's goes
 * straight to the build; a returned exam URL is then saved as a teacher exam or a student exam.
 * The presenter is given this activity as its view and results arrive through the ExamView
 * callbacks, which hide the progress dialog shown before each request.
 */
package com.selbevex.ma3ak.ui.activities;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.customViews.SelectionDialog;
import com.selbevex.ma3ak.presenter.ExamBuilderPresenter;
import com.selbevex.ma3ak.view.ExamView;
import com.selbevex.ma3ak.mvp.adapters.ExamUnitsAdapter;
import com.selbevex.ma3ak.mvp.adapters.QuestionTypsAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.StudentCreatedExamDTO;
import com.selbevex.ma3ak.mvp.model.dto.AddExamResponseDTO;
import com.selbevex.ma3ak.mvp.model.dto.ExamDTO;
import com.selbevex.ma3ak.mvp.model.dto.TermDTO;
import com.selbevex.ma3ak.mvp.model.dto.TimeUnitDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.BuildExamOrExcerciseParamsDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.BuildExamOrExcerciseParamsListDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.BuildExamOrExcerciseRequestBody;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.Data;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.Ma3akMetaDataDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.MetaDataParams;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.MetaDataRequestBody;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.QuesTypes;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.QuestionTypeResultDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.QuestionTypeViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.QuestionTypeparamsDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.QuestionTypeparamsListDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.QuestionTypsRequestBody;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.Subjects;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.Units;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds all selection state as fields that the pickers, the validators and the request builders
 * read directly. The unit and lesson selection methods near the end are public, so classes holding
 * this activity, such as the adapters it builds, can reach them.
 */
public class AddNewExamActivity extends BaseActivity implements ExamView {

    /**
     * The start and end date fields only show the picked dates; the values used when saving are
     * startCalendar and endCalendar.
     */
    @BindView(R.id.startDate)
    EditText startDate;
    @BindView(R.id.endDate)
    EditText endDate;
    @BindView(R.id.gradET)
    EditText gradET;
    /**
     * When checked, the whole subject is the scope of both the type fetch and the build, and any
     * selected units or lessons are ignored.
     */
    @BindView(R.id.itemSubjectSelected)
    AppCompatCheckBox itemSubjectSelected;
    @BindView(R.id.subjectET)
    EditText subjectET;
    @BindView(R.id.examName)
    EditText examName;
    @BindView(R.id.termET)
    EditText termET;
    @BindView(R.id.examTypeET)
    EditText examTypeET;
    @BindView(R.id.durationInMinParent)
    LinearLayout durationInMinParent;
    /**
     * Holds the name of a time unit picked from a list rather than a typed number; the duration
     * actually sent comes from timeUnit.
     */
    @BindView(R.id.durationInMin)
    EditText durationInMin;
    @BindView(R.id.randomDisplay)
    EditText randomDisplay;
    @BindView(R.id.BuildExam)
    TextView BuildExam;
    @BindView(R.id.unitRC)
    RecyclerView unitRC;
    @BindView(R.id.questionTypsRC)
    RecyclerView questionTypsRC;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * These spacers balance the layout: the two "Dur" spacers show only with the duration row, and
     * the three "NoDur" spacers replace them when it is hidden.
     */
    @BindView(R.id.spaceDur1)
    Space spaceDur1;
    @BindView(R.id.spaceDur2)
    Space spaceDur2;
    @BindView(R.id.spaceNoDur1)
    Space spaceNoDur1;
    @BindView(R.id.spaceNoDur2)
    Space spaceNoDur2;
    @BindView(R.id.spaceNoDur3)
    Space spaceNoDur3;
    /**
     * Built with this activity as its view, so its results come back through the ExamView methods
     * below.
     */
    ExamBuilderPresenter presenter = new ExamBuilderPresenter(this);
    /**
     * From the "student_id" intent extra, defaulting to 0; it is used only in the student exam
     * that is saved.
     */
    private long studentId;
    /**
     * Grade id from the intent, mapped through AppUtils.getGradeReferenceId in
     * findSelectedGradeIndex to preselect a grade for a student.
     */
    private long gradId;
    /**
     * The grade tree from the last accepted meta data result: grades, each with subjects, each
     * with unit lists per term.
     */
    private Ma3akMetaDataDTO metaData;
    private long selectedGradeId;
    private long subjectId;
    private String subjectName;
    /**
     * Sent as the build language and saved as the exam language.
     */
    private String subjectLang;
    /**
     * Term id from getTerms: 1 and 2 for a two-term subject, 3 for an extended term; it picks the
     * unit list and is sent as term_num.
     */
    private long termNumber;
    /**
     * 2 for "two terms", 1 for "extended terms", otherwise the number of unit lists of the
     * subject; 0 leaves no terms to choose.
     */
    private int termCount;
    /**
     * One list of units per term; index 0 serves term 1 and the extended term 3, and index 1
     * serves term 2.
     */
    private List<List<Units>> units;
    private List<Subjects> subjects;
    /**
     * One dialog field is reused by every picker, so opening a new picker replaces the reference
     * to the previous one.
     */
    private SelectionDialog selectionDialog1;
    /**
     * Built once in setupViews and reused for every network meta data fetch, including the retries
     * in showMetaData.
     */
    private MetaDataRequestBody metaDataRequest;
    private LoginModel currentUser;
    private String gradeTitle;
    /**
     * True when the intent flag "is_for_student" is set; it hides the dates, skips the
     * availability check and saves a student exam.
     */
    private boolean isForStudent;
    /**
     * Set only through showDate; the end date picker needs startCalendar, so a start date must be
     * picked first.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Selected unit and lesson ids, changed by the add and remove methods below and reset whenever
     * a term's unit list is rebuilt.
     */
    private ArrayList<Long> unitsIds = new ArrayList<>();
    private ArrayList<Long> lessonIds = new ArrayList<>();
    /**
     * Rows shown in the question type list, one per type that has questions; each row carries the
     * count and difficulty the user sets.
     */
    private ArrayList<QuestionTypeViewModelDTO> questionTypes = new ArrayList<>();
    /**
     * Parallel lists filled by onViewClicked, one entry per type with a positive count: type name,
     * count as text, and difficulty as text.
     */
    private ArrayList<String> qt = new ArrayList<>();
    private ArrayList<String> qtc = new ArrayList<>();
    private ArrayList<String> qtd = new ArrayList<>();
    /**
     * Chosen duration unit; it is required only when hasDuration is true, and its length is sent
     * in minutes.
     */
    private TimeUnitDTO timeUnit;
    private boolean randomQuestions;
    /**
     * Set from the exam type name; the value 1 means a timed exam with a duration, and any other
     * value means an exercise without one.
     */
    private Long examTypeId;
    private boolean hasDuration;
    private TermDTO term;

    /**
     * Binding must happen before setupViews, since setupViews reads and sets listeners on the
     * bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_exam);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupViews();
    }


    @OnClick(R.id.getQuestionTypes)
    public void onGetTypsClicked(View view) {
        try {
            // Nothing is selected: no whole subject, no lesson and no unit.
            if (!itemSubjectSelected.isChecked() && lessonIds.isEmpty() && unitsIds.isEmpty()) {
                Toast.makeText(AddNewExamActivity.this, getString(R.string.select_subject_or_unit_or_lesson), Toast.LENGTH_SHORT).show();
                return;
            }
            // Goes on directly unless both units and lessons are selected without the subject box;
            // in that case fetchQuestionTypes uses units first, so the dialog warns that results
            // cover only the selected units.
            if (itemSubjectSelected.isChecked() || lessonIds.isEmpty() || unitsIds.isEmpty()) {
                fetchQuestionTypes();
            } else {
                final MessageDialog dlg = new MessageDialog(AddNewExamActivity.this, 3);
                dlg.setTitleText(getString(R.string.get_question_types));
                dlg.setContentText(getString(R.string.you_will_have_result_for_selected_units));
                dlg.setCancelText(getString(R.string.cancel));
                dlg.setConfirmText(getString(R.string.dialog_ok));
                dlg.showCancelButton(true);
                dlg.setCancelClickListener(dialog -> dialog.cancel());
                dlg.setConfirmClickListener(this::confirmFetchTypes);
                dlg.show();
            }
        } catch (Exception e) {
            // Any failure just hides the progress dialog.
            onNoInternet();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validates the form, turns the question type rows into the request lists, and starts the
     * build, asking for confirmation when both units and lessons are selected.
     */
    @OnClick(R.id.BuildExam)
    public void onViewClicked() {
        try {
            if (!itemSubjectSelected.isChecked() && lessonIds.isEmpty() && unitsIds.isEmpty()) {
                Toast.makeText(AddNewExamActivity.this, getString(R.string.select_subject_or_unit_or_lesson), Toast.LENGTH_SHORT).show();
                return;
            }
            // New lists each time, so values from an earlier attempt never leak into this request.
            qt = new ArrayList<>();
            qtc = new ArrayList<>();
            qtd = new ArrayList<>();
            // Types with a count of zero are skipped; for example two rows with counts 5 and 3,
            // where only the first has a chosen difficulty d, give qtc ["5", "3"] and qtd [d,
            // "1"].
            for (QuestionTypeViewModelDTO q : questionTypes) {
                try {
                    if (q.getCount() > 0) {
                        qt.add(q.getName());
                        qtc.add(q.getCount() + "");
                        // An unset difficulty of 0 is sent as "1".
                        if (q.getSelectedType() != 0) {
                            qtd.add(q.getSelectedType() + "");
                        } else {
                            qtd.add("1");
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            // Also true when no types have been fetched, since questionTypes is then empty.
            if (qtc.isEmpty()) {
                Toast.makeText(AddNewExamActivity.this, getString(R.string.select_questions_difficulty_and_count), Toast.LENGTH_SHORT).show();
                return;
            }
            if (examTypeET.getText().toString().isEmpty()) {
                Toast.makeText(AddNewExamActivity.this, getString(R.string.select_exam_or_exercise), Toast.LENGTH_SHORT).show();
                return;
            }
            // Duration is required only for a timed exam, and both the unit and the field text
            // must be present.
            if (hasDuration && (timeUnit == null || durationInMin.getText().toString().isEmpty())) {
                Toast.makeText(AddNewExamActivity.this, getString(R.string.enter_exam_duration_in_min), Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the end date field is checked; students have no date fields at all.
            if (endDate.getText().toString().isEmpty() && !isForStudent) {
                Toast.makeText(AddNewExamActivity.this, getString(R.string.enter_start_and_end_date), Toast.LENGTH_SHORT).show();
                return;
            }
            if (examName.getText().toString().isEmpty()) {
                Toast.makeText(AddNewExamActivity.this, getString(R.string.enter_exam_name_validation), Toast.LENGTH_SHORT).show();
                return;
            }
            // Same rule as onGetTypsClicked: the confirmation appears only when units and lessons
            // are both selected and the subject box is not checked.
            if (itemSubjectSelected.isChecked() || lessonIds.isEmpty() || unitsIds.isEmpty()) {
                checkExamAvailability();
            } else {
                final MessageDialog dlg = new MessageDialog(AddNewExamActivity.this, 3);
                dlg.setTitleText(getString(R.string.build_exam_excercis));
                dlg.setContentText(getString(R.string.you_will_build_for_selected_units));
                dlg.setCancelText(getString(R.string.cancel));
                dlg.setConfirmText(getString(R.string.dialog_ok));
                dlg.showCancelButton(true);
                dlg.setCancelClickListener(dialog -> dialog.cancel());
                dlg.setConfirmClickListener(this::confirmBuildExam);
                dlg.show();
            }
        } catch (Exception e) {
            onNoInternet();
        }
    }

    @OnClick(R.id.durationInMin)
    public void onViewClickedDurationET(View view) {
        // The list position of a chosen name is passed to AppUtils.getTimeUnit to get the matching
        // unit.
        ArrayList<String> tum = AppUtils.getTimeUnitNames();
        selectionDialog1 = new SelectionDialog(AddNewExamActivity.this, tum, getString(R.string.select));
        selectionDialog1.setOnItemSelectedListener((name, id) -> {
            try {
                durationInMin.setText(name);
                timeUnit = AppUtils.getTimeUnit(id);
                AppUtils.hideKeyboard(AddNewExamActivity.this);
            } catch (Exception ignored) {
            }
        });
        selectionDialog1.showDialog();
    }

    /**
     * Opens the exam type picker.
     */
    @OnClick(R.id.examTypeET)
    public void onViewClickedexamTypeET(View view) {
        try {
            ArrayList<String> examTypesList = AppUtils.getExamTypeNames();

            // The first type is applied before the dialog opens, so closing the dialog without a
            // choice still leaves that type set.
            applyExamType(examTypesList.get(0), 0);
            selectionDialog1 = new SelectionDialog(AddNewExamActivity.this, examTypesList, getString(R.string.select));
            selectionDialog1.setOnItemSelectedListener((name, id) -> {
                applyExamType(name, id);
            });
            selectionDialog1.showDialog();
        } catch (Exception ignored) {
        }
    }

    /**
     * Offers yes and no for random question order.
     */
    @OnClick(R.id.randomDisplay)
    public void onViewClickedrandomDisplay(View view) {
        ArrayList<String> randomResponse = new ArrayList<>();
        randomResponse.add(getString(R.string.yes));
        randomResponse.add(getString(R.string.no));
        selectionDialog1 = new SelectionDialog(AddNewExamActivity.this, randomResponse, getString(R.string.select));
        selectionDialog1.setOnItemSelectedListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String name, int id) {
                try {
                    randomDisplay.setText(name);
                    // Position 0 is "yes", so it sets randomQuestions to true; "no" sets false.
                    if (id == 0) {
                        randomQuestions = true;
                    } else {
                        randomQuestions = false;
                    }
                    AppUtils.hideKeyboard(AddNewExamActivity.this);
                } catch (Exception ignored) {
                }
            }
        });
        selectionDialog1.showDialog();
    }

    /**
     * Chooses the scope and shape of the question type request, shows progress and asks the
     * presenter for the types; the reply is expected in showQuestionResult.
     */
    private void fetchQuestionTypes() {
        try {
            QuestionTypsRequestBody tps;
            // Subject first, then units, then lessons: units win when both are selected, as the
            // confirmation dialog warns.
            if (itemSubjectSelected.isChecked()) {
                // get question by Subject
                tps = buildQuestionTypesBody(true, "subject");
            } else if (!unitsIds.isEmpty()) {
                // Exactly one id uses the single-id body; more than one uses the list body.
                if (unitsIds.size() == 1) {
                    // get question by One Unit
                    tps = buildQuestionTypesBody(true, "unit");
                } else {
                    // get question by Units
                    tps = buildQuestionTypesBody(false, "units");
                }
            } else {
                // Reached only with no units selected; the callers' guards ensure some lessons are
                // selected here.
                if (lessonIds.size() == 1) {
                    // get question by One Lesson
                    tps = buildQuestionTypesBody(true, "lesson");
                } else {
                    // get question by Lessons
                    tps = buildQuestionTypesBody(false, "lessons");
                }
            }


            AppUtils.showProgress(AddNewExamActivity.this, true, getString(R.string.loading));
            presenter.loadQuestionTypes(tps);

        } catch (Exception e) {
            onNoInternet();
        }
    }


    /**
     * Mirrors fetchQuestionTypes with the same scope rule, but sends the build body with the qt,
     * qtc and qtd lists from onViewClicked.
     */
    private void submitBuildExam() {
        try {
            BuildExamOrExcerciseRequestBody tps;
            if (itemSubjectSelected.isChecked()) {
                // build by Subject
                tps = buildExamRequestBody(true, "subject");
            } else if (!unitsIds.isEmpty()) {
                if (unitsIds.size() == 1) {
                    // build by One Unit
                    tps = buildExamRequestBody(true, "unit");
                } else {
                    // build by Units
                    tps = buildExamRequestBody(false, "units");
                }
            } else {
                if (lessonIds.size() == 1) {
                    // build by One Lesson
                    tps = buildExamRequestBody(true, "lesson");
                } else {
                    // build by Lessons
                    tps = buildExamRequestBody(false, "lessons");
                }
            }


            AppUtils.showProgress(AddNewExamActivity.this, true, getString(R.string.loading));
            // The exam URL from the build is expected back in showSaveExamResult.
            presenter.buildExam(tps);

        } catch (Exception e) {
            onNoInternet();
        }
    }


    /**
     * Fills the grade picker from metaData and selects a grade, which in turn fills subjects,
     * terms and units.
     */
    private void populateGrades() {
        try {

            ArrayList<String> grades = getGradeTitles();

            try {
                // Returns -1 when the intent grade is not found, which falls back to the first
                // grade.
                int index = findSelectedGradeIndex();
                // A student with a known grade gets that grade fixed and the field hidden, so it
                // cannot be changed.
                if (isForStudent && index >= 0) {
                    gradET.setText(grades.get(index));
                    gradET.setVisibility(View.GONE);
                    selectedGradeId = metaData.getResponse().getResult().getData().get(index).getGradeID();
                    gradeTitle = metaData.getResponse().getResult().getData().get(index).getGradeTitle();
                    subjects = metaData.getResponse().getResult().getData().get(index).getSubjects();
                } else {
                    // Otherwise the first grade is selected; an empty grade list throws here,
                    // leaving subjects unset.
                    gradET.setVisibility(View.VISIBLE);
                    gradET.setText(grades.get(0));
                    selectedGradeId = metaData.getResponse().getResult().getData().get(0).getGradeID();
                    gradeTitle = metaData.getResponse().getResult().getData().get(0).getGradeTitle();
                    subjects = metaData.getResponse().getResult().getData().get(0).getSubjects();
                }
                populateSubjects();
            } catch (Exception ignored) {
            }

            // The listener keeps the titles captured now, so a later meta data result replaces it
            // with fresh titles.
            gradET.setOnClickListener(view -> showGradePicker(grades, view));
        } catch (Exception ignored) {
        }
    }

    /**
     * Pull-to-refresh path: clears the current choices and asks the network for meta data again
     * with the saved request.
     */
    private void reloadData() {
        try {
            selectedGradeId = 0;
            subjectId = 0;
            termNumber = 0;

            subjectName = "";
            subjectLang = "";

            ArrayList<String> grades = new ArrayList<>();
            ArrayList<String> subjects = new ArrayList<>();
            ArrayList<String> terms = new ArrayList<>();

            // Before any unit list is built the adapter is null and this throws, which is ignored.
            try {
                ((ExamUnitsAdapter) unitRC.getAdapter()).clearUnits();
            } catch (Exception ignored) {
            }
            try {
                clearQuestionTypes();
            } catch (Exception ignored) {
            }
            AppUtils.showProgress(AddNewExamActivity.this, true, getString(R.string.loading));
            presenter.fetchMetaData(metaDataRequest);
        } catch (Exception ignored) {
        }
    }

    /**
     * A status of 200 keeps the result and rebuilds the pickers; any other status or an unreadable
     * result fetches from the network with metaDataRequest.
     */
    @Override
    public void showMetaData(Ma3akMetaDataDTO metaData) {
        try {
            if (metaData.getResponse().getStatus() == 200) {
                this.metaData = metaData;
                populateGrades();

            } else {
                presenter.fetchMetaData(metaDataRequest);
            }
            // Hides the progress dialog in both status cases.
            onNoInternet();
        } catch (Exception e) {
            presenter.fetchMetaData(metaDataRequest);
        }
    }

    /**
     * Same as showMetaData, but a good result is also passed to presenter.saveMetaData, and a bad
     * one only shows a retry toast.
     */
    @Override
    public void showMetaDataList(Ma3akMetaDataDTO metaDataList) {
        try {
            if (metaDataList.getResponse().getStatus() == 200) {
                this.metaData = metaDataList;
                populateGrades();
                presenter.saveMetaData(this.metaData);
            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
            onNoInternet();
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    /**
     * Code 1 means exam data failed, 2 no questions, 3 no data; any other code shows the generic
     * retry message.
     */
    @Override
    public void showRequestError(String message, int errorCode) {
        AppUtils.showProgress(AddNewExamActivity.this, false, "");
        AppUtils.showToast((errorCode == 1) ? getString(R.string.cant_get_exams_data) :
                        (errorCode == 2) ? getString(R.string.no_questions) :
                                                (errorCode == 3) ? getString(R.string.no_data_found) :

                                                getString(R.string.try_again),
                AppConstants.noSelectionIndex);
    }

    /**
     * Clears hour, minute and second, so the date is stored at the start of its day, then keeps it
     * as the start or the end by the flag.
     */
    @Override
    public void showDate(Calendar calendar, boolean start) {
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        if (start)
            startCalendar = calendar;
        else
            endCalendar = calendar;
    }

    /**
     * On status 200 rebuilds questionTypes with one row per type that has any questions, in a
     * fixed order, and shows them with a new adapter.
     */
    @Override
    public void showQuestionResult(QuestionTypeResultDTO result) {
        try {
            if (result.getQuestionTyperesponse().getStatus() == 200) {
                // A new list is made here while clearQuestionTypes empties the existing one in
                // place, so the list bound to the current adapter is replaced.
                questionTypes = new ArrayList<>();
                QuesTypes aa = result.getQuestionTyperesponse().getQuestionTyperesult().getQuesTypes();
                // Every row starts with 0 as its selected value.
                if (aa.getMcq().size() > 0)
                    questionTypes.add(new QuestionTypeViewModelDTO("mcq",
                            getString(R.string.mcq), aa.getMcq(), 0));
                if (aa.getEssay().size() > 0)
                    questionTypes.add(new QuestionTypeViewModelDTO("essay",
                            getString(R.string.essay), aa.getEssay(), 0));

                if (aa.getGapFilling().size() > 0)
                    questionTypes.add(new QuestionTypeViewModelDTO("gapFilling",
                            getString(R.string.gapfilling), aa.getGapFilling(), 0));

                if (aa.getLabels().size() > 0)
                    questionTypes.add(new QuestionTypeViewModelDTO("labels",
                            getString(R.string.lables), aa.getLabels(), 0));

                if (aa.getListenNumber().size() > 0)
                    questionTypes.add(new QuestionTypeViewModelDTO("listenNumber",
                            getString(R.string.list_number), aa.getListenNumber(), 0));

                if (aa.getMatching().size() > 0)
                    questionTypes.add(new QuestionTypeViewModelDTO("matching",
                            getString(R.string.matching), aa.getMatching(), 0));

                if (aa.getMistakes().size() > 0)
                    questionTypes.add(new QuestionTypeViewModelDTO("mistakes",
                            getString(R.string.mistakes), aa.getMistakes(), 0));

                if (aa.getOrdering().size() > 0)
                    questionTypes.add(new QuestionTypeViewModelDTO("ordering",
                            getString(R.string.ordering), aa.getOrdering(), 0));

                if (aa.getParagraph().size() > 0)
                    questionTypes.add(new QuestionTypeViewModelDTO("paragraph",
                            getString(R.string.paragraph), aa.getParagraph(), 0));

                if (aa.getSets().size() > 0)
                    questionTypes.add(new QuestionTypeViewModelDTO("sets",
                            getString(R.string.sets), aa.getSets(), 0));

                if (aa.getTables().size() > 0)
                    questionTypes.add(new QuestionTypeViewModelDTO("tables",
                            getString(R.string.tables), aa.getTables(), 0));

                if (aa.getTrueFalse().size() > 0)
                    questionTypes.add(new QuestionTypeViewModelDTO("trueFalse",
                            getString(R.string.tru_false), aa.getTrueFalse(), 0));
                if (aa.getTarget().size() > 0)
                    questionTypes.add(new QuestionTypeViewModelDTO("target",
                            getString(R.string.targe), aa.getTarget(), 0));
                if (aa.getTextFilling().size() > 0)
                    questionTypes.add(new QuestionTypeViewModelDTO("textFilling",
                            getString(R.string.textFilling), aa.getTextFilling(), 0));
                questionTypsRC.setItemAnimator(new DefaultItemAnimator());
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                questionTypsRC.setLayoutManager(layoutManager);
                questionTypsRC.setAdapter(new QuestionTypsAdapter(this, questionTypes));
            } else {
                // A message containing "no questions found", compared in lower case, shows the
                // no-questions text; any other message shows the retry text.
                AppUtils.showToast(
                        (result.getQuestionTyperesponse().getQuestionTyperesult().getMessage().toLowerCase().contains("no questions found")) ?
                                getString(R.string.no_questions) : getString(R.string.try_again),
                        AppConstants.noSelectionIndex);
            }
            onNoInternet();
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void showBooleanStatus(Boolean isAvailable) {
        try {
            onNoInternet();
            // Available, so the build starts now.
            if (isAvailable) {
                submitBuildExam();
            } else {
                // you have consumed...
                AppUtils.showToast(getString(R.string.you_have_exceeded_limit), AppConstants.noSelectionIndex);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    /**
     * Code 710 means the exam limit is exceeded; success needs code 200 and a saved exam id above
     * 0, which closes the screen.
     */
    @Override
    public void showAddExamResponse(AddExamResponseDTO qt) {
        try {
            onNoInternet();
            if (qt.getCode() == 710) {
                // you have consumed...
                AppUtils.showToast(getString(R.string.you_have_exceeded_limit), AppConstants.noSelectionIndex);
            } else if (qt.getCode() == 200 && qt.getExamDTO().getId() > 0) {
                AppUtils.showToast(getString(R.string.saved_successfully), AppConstants.defaultIndex);
                onBackPressed();
            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }

    }

    /**
     * Applies an exam type by its name; the id argument is not read, and the name is matched
     * through AppUtils.getExamTypeId.
     */
    private void applyExamType(String name, int id) {
        try {
            examTypeET.setText(name);
            examTypeId = AppUtils.getExamTypeId(name);
            // Type 1 is timed: the duration row appears and the build request becomes "buildExam"
            // with a title and duration.
            if (examTypeId == 1) {
                hasDuration = true;
                durationInMinParent.setVisibility(View.VISIBLE);

                spaceDur1.setVisibility(View.VISIBLE);
                spaceDur2.setVisibility(View.VISIBLE);

                spaceNoDur1.setVisibility(View.GONE);
                spaceNoDur2.setVisibility(View.GONE);
                spaceNoDur3.setVisibility(View.GONE);


            } else {
                // Any other type is untimed, so no duration is asked for and the build request
                // becomes "buildExercise".
                hasDuration = false;
                durationInMinParent.setVisibility(View.GONE);

                spaceDur1.setVisibility(View.GONE);
                spaceDur2.setVisibility(View.GONE);

                spaceNoDur1.setVisibility(View.VISIBLE);
                spaceNoDur2.setVisibility(View.VISIBLE);
                spaceNoDur3.setVisibility(View.VISIBLE);
            }
            AppUtils.hideKeyboard(AddNewExamActivity.this);

        } catch (Exception ignored) {
        }
    }

    /**
     * Saves the built exam once the response has status 200 and a non-empty URL; with status 200
     * and an empty URL nothing happens.
     */
    @Override
    public void showSaveExamResult(SaveExamResultDTO result) {
        try {
            if (result.getResponse().getStatus() == 200) {
                if (!result.getResponse().getResult().getUrl().isEmpty()) {
                    // A teacher exam needs both calendars and the teacher id from the cached user,
                    // and goes to presenter.addExam.
                    if (!isForStudent) {
                        ExamDTO exam = new ExamDTO();
                        // A time unit is set only for a timed exam, where onViewClicked has
                        // already required it.
                        if (hasDuration)
                            exam.setTimeUnitId(timeUnit.getId());
                        exam.setExamName(examName.getText().toString());
                        exam.setExamTypeId(examTypeId);
                        exam.setExamUrl(result.getResponse().getResult().getUrl());
                        exam.setGrade(gradeTitle);
                        exam.setGradeLT(gradeTitle);
                        exam.setLanguage(subjectLang);
                        exam.setMaterial(subjectName);
                        exam.setMaterialLT(subjectName);
                        // Dates are formatted by AppUtils.formatDateTimeSeconds at the midnight
                        // that showDate stored.
                        exam.setStartDate(AppUtils.formatDateTimeSeconds(startCalendar.getTime()));
                        exam.setEndDate(AppUtils.formatDateTimeSeconds(endCalendar.getTime()));
                        exam.setQuestionCount(0);
                        exam.setTeacherId(currentUser.getTeacher().getId());
                        exam.setTermName(term.getName());
                        exam.setTermNameLT(term.getNameLT());

                        presenter.addExam(exam);
                    } else {
                        // A student exam has no dates and carries the student id from the intent;
                        // it goes to presenter.addStudentExam.
                        StudentCreatedExamDTO exam = new StudentCreatedExamDTO();
                        if (hasDuration)
                            exam.setTimeUnitId(timeUnit.getId());
                        exam.setExamName(examName.getText().toString());
                        exam.setExamTypeId(examTypeId);
                        exam.setExamUrl(result.getResponse().getResult().getUrl());
                        exam.setGrade(gradeTitle);
                        exam.setGradeLT(gradeTitle);
                        exam.setLanguage(subjectLang);
                        exam.setMaterial(subjectName);
                        exam.setMaterialLT(subjectName);
                        exam.setQuestionCount(0);
                        exam.setStudentId(studentId);
                        exam.setTermName(term.getName());
                        exam.setTermNameLT(term.getNameLT());

                        presenter.addStudentExam(exam);
                    }
                }
            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }

    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(AddNewExamActivity.this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(AddNewExamActivity.this, false, "");
    }

    @Override
    public void showError(String msg) {
        AppUtils.showProgress(AddNewExamActivity.this, false, "");
        AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
    }

    /**
     * Used after most callbacks as the common way to hide the progress dialog, not only when
     * offline.
     */
    @Override
    public void onNoInternet() {
        try {
            AppUtils.showProgress(AddNewExamActivity.this, false, "");
        } catch (Exception ignored) {
        }
    }

    /**
     * Picking a grade goes to onGradeSelected with its position in the grade list.
     */
    private void showGradePicker(ArrayList<String> grades, View view) {
        selectionDialog1 = new SelectionDialog(AddNewExamActivity.this, grades, getString(R.string.select));
        selectionDialog1.setOnItemSelectedListener((name, id) -> onGradeSelected(name, id));
        selectionDialog1.showDialog();
    }

    /**
     * Selects the first subject of the current grade and derives termCount and units from it
     * before filling the terms.
     */
    private void populateSubjects() {
        try {
            ArrayList<String> subjectNames = getSubjectNames();
            try {
                subjectET.setText(subjectNames.get(0));
                subjectId = subjects.get(0).getSubjectID();
                subjectName = subjects.get(0).getSubjectName();
                subjectLang = subjects.get(0).getSubjectLang();
                // For example "Two Terms" gives 2 and "Extended Terms" gives 1, since the type is
                // lowered before comparing; any other type uses the number of unit lists.
                if (subjects.get(0).getSubjectTermType().toLowerCase().contentEquals("two terms"))
                    termCount = 2;
                else if (subjects.get(0).getSubjectTermType().toLowerCase().contentEquals("extended terms"))
                    termCount = 1;
                else
                    termCount = subjects.get(0).getUnits().size();
                units = subjects.get(0).getUnits();
                // Pads with empty lists so each term index has a list; a two-term subject with one
                // list gets an empty second list, so term 2 shows no units.
                while (units.size() < termCount)
                    units.add(new ArrayList<>());
                populateTerms();
            } catch (Exception ignored) {
            }
            // The listener keeps the subject names captured now and is replaced on each call.
            subjectET.setOnClickListener(view -> showSubjectPicker(subjectNames, view));
        } catch (Exception ignored) {
        }
    }

    /**
     * Same derivation as populateSubjects for the picked subject; the position indexes the
     * activity's subjects field, not the name list passed in.
     */
    private void showSubjectPicker(ArrayList<String> subjects, View view) {
        selectionDialog1 = new SelectionDialog(AddNewExamActivity.this, subjects, getString(R.string.select));
        selectionDialog1.setOnItemSelectedListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String name, int id) {
                try {
                    subjectET.setText(name);
                    subjectId = AddNewExamActivity.this.subjects.get(id).getSubjectID();
                    subjectName = AddNewExamActivity.this.subjects.get(id).getSubjectName();
                    subjectLang = AddNewExamActivity.this.subjects.get(id).getSubjectLang();
                    if (AddNewExamActivity.this.subjects.get(id).getSubjectTermType().toLowerCase().contentEquals("two terms"))
                        termCount = 2;
                    else if (AddNewExamActivity.this.subjects.get(id).getSubjectTermType().toLowerCase().contentEquals("extended terms"))
                        termCount = 1;
                    else
                        termCount = AddNewExamActivity.this.subjects.get(id).getUnits().size();
                    units = AddNewExamActivity.this.subjects.get(id).getUnits();
                    while (units.size() < termCount)
                        units.add(new ArrayList<>());
                    populateTerms();
                    AppUtils.hideKeyboard(AddNewExamActivity.this);
                } catch (Exception ignored) {
                }
            }
        });
        selectionDialog1.showDialog();
    }

    /**
     * Selects the first term and builds its unit list; with termCount 0 there are no terms, the
     * get throws and is ignored, and the previous term stays.
     */
    private void populateTerms() {
        ArrayList<String> terms = getTermNames();
        try {
            termET.setText(terms.get(0));
            termNumber = getTerms().get(0).getId();
            term = getTerms().get(0);
            setupUnitList();
        } catch (Exception ignored) {
        }
        termET.setOnClickListener(view -> showTermPicker(terms, view));
    }

    /**
     * The picked position indexes a fresh getTerms list, which holds the same terms in the same
     * order as the names shown.
     */
    private void showTermPicker(ArrayList<String> terms, View view) {
        selectionDialog1 = new SelectionDialog(AddNewExamActivity.this, terms, getString(R.string.select));
        selectionDialog1.setOnItemSelectedListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String name, int id) {
                try {
                    termET.setText(name);
                    termNumber = getTerms().get(id).getId();
                    term = getTerms().get(id);
                    setupUnitList();
                    AppUtils.hideKeyboard(AddNewExamActivity.this);
                } catch (Exception ignored) {
                }
            }
        });
        selectionDialog1.showDialog();
    }

    /**
     * Rebuilds the unit list for the current term and drops every unit, lesson and question type
     * choice made for the previous one.
     */
    private void setupUnitList() {
        try {
            unitsIds = new ArrayList<>();
            lessonIds = new ArrayList<>();
            clearQuestionTypes();
            unitRC.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            unitRC.setLayoutManager(layoutManager2);
            // Terms 1 and 3 use the first unit list; term 2 uses the second, which the padding in
            // populateSubjects ensures exists.
            if (termNumber == 3 || termNumber == 1)
                unitRC.setAdapter(new ExamUnitsAdapter(AddNewExamActivity.this, units.get(0)));
            else
                unitRC.setAdapter(new ExamUnitsAdapter(AddNewExamActivity.this, units.get(1)));
        } catch (Exception ignored) {
        }
    }

    /**
     * Names of the current grade's subjects, in the same order as subjects, so a picker position
     * maps back to a Subjects entry; null subjects gives an empty list.
     */
    private ArrayList<String> getSubjectNames() {
        try {
            ArrayList<String> subjectNames = new ArrayList<>();
            for (Subjects d : subjects) {
                subjectNames.add(d.getSubjectName());
            }
            return subjectNames;
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }

    /**
     * Stores the picked grade by position in the meta data list and cascades down to subjects,
     * terms and units.
     */
    private void onGradeSelected(String gradeTitle, int id) {
        try {
            gradET.setText(gradeTitle);
            selectedGradeId = metaData.getResponse().getResult().getData().get(id).getGradeID();
            this.gradeTitle = metaData.getResponse().getResult().getData().get(id).getGradeTitle();
            subjects = metaData.getResponse().getResult().getData().get(id).getSubjects();
            populateSubjects();
            AppUtils.hideKeyboard(AddNewExamActivity.this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the terms from termCount: 0 gives none, 1 gives the extended term with id 3, and any
     * other count gives the first and second terms with ids 1 and 2.
     */
    public List<TermDTO> getTerms() {
        List<TermDTO> terms = new ArrayList<>();
        if (termCount == 0)
            return terms;
        if (termCount == 1) {
            terms.add(new TermDTO(3L, "Extended Term", "ترم ممتد"));
        } else {
            terms.add(new TermDTO(1L, "First Term", "الترم الأول"));
            terms.add(new TermDTO(2L, "Second Term", "الترم الثاني"));
        }


        return terms;
    }

    /**
     * Term names in getTerms order, used as the picker's labels.
     */
    public ArrayList<String> getTermNames() {
        ArrayList<String> names = new ArrayList<>();
        try {
            for (TermDTO i : getTerms()) {
                names.add(i.getName());
            }
        } catch (Exception ignored) {
        }
        return names;
    }

    /**
     * Runs when the fetch confirmation is accepted.
     */
    private void confirmFetchTypes(MessageDialog dialog) {
        dialog.dismiss();
        fetchQuestionTypes();
    }

    /**
     * Runs when the build confirmation is accepted.
     */
    private void confirmBuildExam(MessageDialog dialog) {
        dialog.dismiss();
        checkExamAvailability();
    }

    /**
     * Reads the cached user and intent extras, sets up the date fields, the default exam type, the
     * subject box and the refresh gesture, and starts loading meta data from the cache.
     */
    private void setupViews() {
        try {
            currentUser = PrefsCache.getInstance().getObject("user_data", LoginModel.class);

            isForStudent = getIntent().getBooleanExtra("is_for_student", false);
            studentId = getIntent().getLongExtra("student_id", 0);
            gradId = getIntent().getLongExtra("grade_id", 0);
            // Hides the container two levels above the start date field, taking the date inputs
            // off screen for a student.
            if (isForStudent) {
                ((View) startDate.getParent().getParent()).setVisibility(View.GONE);
            }
            startDate.setOnClickListener(this::showStartDatePicker);
            endDate.setOnClickListener(this::showEndDatePicker);
            try {
                applyExamType(AppUtils.getExamTypeNames().get(0), 0);
            } catch (Exception ignored) {
            }

            itemSubjectSelected.setOnCheckedChangeListener((buttonView, isChecked) -> onSubjectSelectionChanged(buttonView, isChecked));
            //get grades...
            metaDataRequest = new MetaDataRequestBody();
            MetaDataParams param = new MetaDataParams();
            param.setGet("all");
            metaDataRequest.setName("getMetaData");
            metaDataRequest.setParams(param);
            AppUtils.showProgress(AddNewExamActivity.this, true, getString(R.string.loading));
            // Meta data is first loaded from the cache; the network request built above is used by
            // refreshes and by the retries in showMetaData.
            presenter.loadMetaDataCache();
            swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
            swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        } catch (Exception ignored) {
            onNoInternet();
        }
    }

    /**
     * Opens on today and blocks earlier days; the chosen date is handed to the listener from
     * AppUtils with the flag true, which marks it as the start.
     */
    private void showStartDatePicker(View view) {
        try {
            Calendar calendar = Calendar.getInstance();

            DatePickerDialog datePickerDialog = new DatePickerDialog(AddNewExamActivity.this,
                    AppUtils.createDatePickerListener(startDate, AddNewExamActivity.this, true),
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            // Uses the current time as the minimum, so today stays selectable but past days do
            // not.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            datePickerDialog.show();

        } catch (Exception ignored) {
        }
    }

    /**
     * Needs a start date first, since it reads startCalendar for both the opening day and the
     * minimum.
     */
    private void showEndDatePicker(View view) {
        try {
            if (startDate.getText().toString().isEmpty()) {
                Toast.makeText(AddNewExamActivity.this, getString(R.string.select_start_date_first), Toast.LENGTH_SHORT).show();
                return;
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startCalendar.getTime());
            // The picker opens one day after the chosen start; for example, a start of 10 March
            // opens on 11 March. The earliest selectable day is the chosen start day.
            calendar.add(Calendar.DATE, 1);

            DatePickerDialog datePickerDialog = new DatePickerDialog(AddNewExamActivity.this,
                    AppUtils.createDatePickerListener(endDate, AddNewExamActivity.this, false),
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.getDatePicker().setMinDate(startCalendar.getTimeInMillis());
            datePickerDialog.show();

        } catch (Exception ignored) {
        }
    }

    /**
     * Hides the unit list while the whole subject is chosen; selected ids are kept but ignored
     * because the subject box is checked first.
     */
    private void onSubjectSelectionChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            unitRC.setVisibility(View.GONE);
        } else {
            unitRC.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the spinner at once, since reloadData shows its own progress dialog.
     */
    private void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        reloadData();
    }

    /**
     * Students build at once; teachers first send their id to presenter.verifyExam, and the answer
     * is expected in showBooleanStatus.
     */
    private void checkExamAvailability() {
        try {
            if (isForStudent) {
                submitBuildExam();
            } else {
                Map<String, Object> checkExm = new HashMap<>();
                checkExm.put("Id", currentUser.getTeacher().getId());
                AppUtils.showProgress(AddNewExamActivity.this, true, getString(R.string.check_add_exam_avilability));
                presenter.verifyExam(checkExm);
            }
        } catch (Exception e) {
            onNoInternet();
        }
    }

    /**
     * The long is boxed to a Long, so the lookup compares values.
     */
    public boolean isUnitSelected(long unitId) {
        try {
            return unitsIds.contains(unitId);
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Duplicates are ignored, and question types are cleared only when the selection actually
     * changes.
     */
    public void addUnitId(long unitid) {
        try {
            if (!unitsIds.contains(unitid)) {
                unitsIds.add(unitid);
                clearQuestionTypes();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The long argument cannot narrow to int, so Java boxes it and calls remove(Object), removing
     * by value and not by index; types are cleared even when the id was absent.
     */
    public void removeUnitId(long unitid) {
        try {
            unitsIds.remove(unitid);
            clearQuestionTypes();
        } catch (Exception e) {

        }
    }

    /**
     * Same boxed value lookup as isUnitSelected.
     */
    public boolean isLessonSelected(long lessonId) {
        return lessonIds.contains(lessonId);
    }

    /**
     * Same rule as addUnitId, applied to lessons.
     */
    public void addLessonId(long lessonId) {
        try {
            if (!lessonIds.contains(lessonId)) {
                lessonIds.add(lessonId);
                clearQuestionTypes();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Removes by value for the same reason as removeUnitId.
     */
    public void removeLessonId(long lessonId) {
        try {
            lessonIds.remove(lessonId);
            clearQuestionTypes();
        } catch (Exception e) {

        }
    }

    /**
     * Empties the shared list in place and clears the adapter, so a build cannot use types fetched
     * for an earlier selection; with no adapter yet the cast value is null and the error is
     * ignored.
     */
    private void clearQuestionTypes() {
        try {
            questionTypes.clear();
            ((QuestionTypsAdapter) questionTypsRC.getAdapter()).clearTypes();
        } catch (Exception e) {

        }

    }

    /**
     * Builds the question type request named "getQuesTypesAvailableByID"; isSigned picks the
     * single-id params for one subject, unit or lesson, otherwise a list of ids.
     */
    private QuestionTypsRequestBody buildQuestionTypesBody(boolean isSigned, String getBy) {
        Object param;

        long id;
        QuestionTypsRequestBody bodyRM;
        if (isSigned) {
            // The params object passed to the constructor is replaced by setQuestionTypeparamsDTO
            // below.
            bodyRM = new QuestionTypsRequestBody<QuestionTypeparamsDTO>(new QuestionTypeparamsDTO(),
                    "getQuesTypesAvailableByID");
            // a single id is selected, so the single-id params are sent.
            param = new QuestionTypeparamsDTO();
            // getBy is compared with ==, and it matches only because callers pass these same
            // literals.
            if (getBy == "subject") {
                id = subjectId;
                ((QuestionTypeparamsDTO) param).setId(id);
            } else if (getBy == "lesson") {
                id = lessonIds.get(0);
                ((QuestionTypeparamsDTO) param).setId(id);
            } else if (getBy == "unit") {
                id = unitsIds.get(0);
                ((QuestionTypeparamsDTO) param).setId(id);
            }
            ((QuestionTypeparamsDTO) param).setSubject_name(subjectName);
            ((QuestionTypeparamsDTO) param).setTerm_num(termNumber + "");
            ((QuestionTypeparamsDTO) param).setSubject_unit_lesson_build_type(getBy);

        } else {
            bodyRM = new QuestionTypsRequestBody<QuestionTypeparamsListDTO>(new QuestionTypeparamsListDTO(),
                    "getQuesTypesAvailableByID");
            // multi id is selected it will call list data.
            param = new QuestionTypeparamsListDTO();
            // The lesson or unit id list itself is set as the id, not a copy of it.
            if (getBy == "lessons") {
                ((QuestionTypeparamsListDTO) param).setId(lessonIds);
            } else if (getBy == "units") {
                ((QuestionTypeparamsListDTO) param).setId(unitsIds);
            }
            ((QuestionTypeparamsListDTO) param).setSubject_name(subjectName);
            ((QuestionTypeparamsListDTO) param).setTerm_num(termNumber + "");
            ((QuestionTypeparamsListDTO) param).setSubject_unit_lesson_build_type(getBy);
        }


        bodyRM.setQuestionTypeparamsDTO(param);
        return bodyRM;
    }

    /**
     * Grade titles in meta data order, so a picker position is also an index into the data list;
     * missing meta data gives an empty list.
     */
    private ArrayList<String> getGradeTitles() {
        try {
            ArrayList<String> grades = new ArrayList<>();
            for (Data data : metaData.getResponse().getResult().getData()) {
                grades.add(data.getGradeTitle());
            }
            return grades;
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }

    /**
     * Builds the build request with the same single or list shape as buildQuestionTypesBody,
     * carrying the question lists, grade, term, language and random flag.
     */
    private BuildExamOrExcerciseRequestBody buildExamRequestBody(boolean isSigned, String getBy) {
        Object param;

        String id;
        BuildExamOrExcerciseRequestBody bodyRM;
        if (isSigned) {
            bodyRM = new BuildExamOrExcerciseRequestBody<BuildExamOrExcerciseParamsDTO>(new BuildExamOrExcerciseParamsDTO(),
                    (!hasDuration) ? "buildExercise" : "buildExam");
            // a single id is selected, so the single-id params are sent.
            param = new BuildExamOrExcerciseParamsDTO();
            ((BuildExamOrExcerciseParamsDTO) param).setUnit_num_txt("");
            ((BuildExamOrExcerciseParamsDTO) param).setLesson_num_txt("");
            // The single id is sent as text, for example subject 42 becomes "42".
            if (getBy == "subject") {
                id = subjectId + "";
                ((BuildExamOrExcerciseParamsDTO) param).setId(id);
            } else if (getBy == "lesson") {
                id = lessonIds.get(0) + "";
                ((BuildExamOrExcerciseParamsDTO) param).setId(id);
            } else if (getBy == "unit") {
                id = unitsIds.get(0) + "";
                ((BuildExamOrExcerciseParamsDTO) param).setId(id);
            }
            ((BuildExamOrExcerciseParamsDTO) param).setQues_type_arr(qt);
            ((BuildExamOrExcerciseParamsDTO) param).setQues_type_count_arr(qtc);
            ((BuildExamOrExcerciseParamsDTO) param).setQues_type_difficulty_arr(qtd);
            ((BuildExamOrExcerciseParamsDTO) param).setSubject_name(subjectName);
            ((BuildExamOrExcerciseParamsDTO) param).setTerm_num(termNumber + "");
            ((BuildExamOrExcerciseParamsDTO) param).setGrade_num(selectedGradeId + "");
            ((BuildExamOrExcerciseParamsDTO) param).setLang(subjectLang + "");
            ((BuildExamOrExcerciseParamsDTO) param).setRandom_ques_disp(randomQuestions + "");
            ((BuildExamOrExcerciseParamsDTO) param).setLimit_ques_num("0");
            if (hasDuration) {
                ((BuildExamOrExcerciseParamsDTO) param).setExam_title(examName.getText().toString());
                ((BuildExamOrExcerciseParamsDTO) param).setExam_duration((timeUnit.getMilliseconds() / 1000 / 60) + "");
            }
            ((BuildExamOrExcerciseParamsDTO) param).setSubject_unit_lesson_build_type(getBy);

        } else {
            bodyRM = new BuildExamOrExcerciseRequestBody<BuildExamOrExcerciseParamsListDTO>(new BuildExamOrExcerciseParamsListDTO(),
                    (!hasDuration) ? "buildExercise" : "buildExam");
            // multi id is selected it will call list data.
            param = new BuildExamOrExcerciseParamsListDTO();
            ((BuildExamOrExcerciseParamsListDTO) param).setUnit_num_txt("");
            ((BuildExamOrExcerciseParamsListDTO) param).setLesson_num_txt("");
            // List ids are sent as text through toStringList, for example [7, 9] becomes ["7",
            // "9"].
            if (getBy == "lessons") {
                ((BuildExamOrExcerciseParamsListDTO) param).setId(toStringList(lessonIds));
            } else if (getBy == "units") {
                ((BuildExamOrExcerciseParamsListDTO) param).setId(toStringList(unitsIds));
            }
            ((BuildExamOrExcerciseParamsListDTO) param).setQues_type_arr(qt);
            ((BuildExamOrExcerciseParamsListDTO) param).setQues_type_count_arr(qtc);
            ((BuildExamOrExcerciseParamsListDTO) param).setQues_type_difficulty_arr(qtd);
            ((BuildExamOrExcerciseParamsListDTO) param).setSubject_name(subjectName);
            ((BuildExamOrExcerciseParamsListDTO) param).setTerm_num(termNumber + "");
            ((BuildExamOrExcerciseParamsListDTO) param).setGrade_num(selectedGradeId + "");
            ((BuildExamOrExcerciseParamsListDTO) param).setLang(subjectLang + "");
            ((BuildExamOrExcerciseParamsListDTO) param).setRandom_ques_disp(randomQuestions + "");
            ((BuildExamOrExcerciseParamsListDTO) param).setLimit_ques_num("0");
            if (hasDuration) {
                ((BuildExamOrExcerciseParamsListDTO) param).setExam_title(examName.getText().toString());
                ((BuildExamOrExcerciseParamsListDTO) param).setExam_duration((timeUnit.getMilliseconds() / 1000 / 60) + "");
            }
            ((BuildExamOrExcerciseParamsListDTO) param).setSubject_unit_lesson_build_type(getBy);
        }
        bodyRM.setParams(param);
        return bodyRM;
    }

    /**
     * Converts each id to its decimal text, keeping order and duplicates.
     */
    private List<String> toStringList(ArrayList<Long> unitsIds) {
        List<String> tt = new ArrayList<>();
        for (Long t : unitsIds) {
            tt.add("" + t);
        }
        return tt;
    }

    /**
     * Maps the intent grade id through AppUtils.getGradeReferenceId and returns the position of
     * the first grade with that id, or -1 when none matches or the meta data is missing.
     */
    private int findSelectedGradeIndex() {
        try {
            long id = AppUtils.getGradeReferenceId(gradId);
            ArrayList<Data> datas = new ArrayList<>();
            int i = 0;
            for (Data data : metaData.getResponse().getResult().getData()) {
                if (data.getGradeID() == id) {
                    return i;
                }
                i++;
            }
        } catch (Exception e) {
            return -1;
        }

        return -1;
    }
}
