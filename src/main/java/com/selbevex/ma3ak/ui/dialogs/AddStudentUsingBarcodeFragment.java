/*
 * Lets a teacher look up a student by barcode and hand the chosen student back to a listener. The
 * code is typed in or filled from the QR reader result. The search tap sends it to
 * StudentSearchApi with the teacher id from the cached login. The presenter answers through the
 * BarcodeSearchView callbacks, and showBarcodeStudent is the only place that shows a student and
 * arms the addBarCod button. A tap on that button reports the student and dismisses the dialog.
 * The failure paths of showBarcodeStudent and showError hide the student panel and disarm that
 * button again.
 */
package com.selbevex.ma3ak.ui.dialogs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.StudentSearchApi;
import com.selbevex.ma3ak.view.BarcodeSearchView;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.dto.SearchStudentUsingBarCodeDTO;
import com.selbevex.ma3ak.ui.activities.QrReaderActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class AddStudentUsingBarcodeFragment extends DialogFragment implements BarcodeSearchView {

    /**
     * Called from onStudentConfirmed just before the dialog dismisses.
     */
    public interface StudentSelectListener{
        void onStudentChosen(StudentModel studentModel);
    }

    private StudentSelectListener listener;
    @BindView(R.id.close_upload_video_dialog)
    AppCompatImageView closeUploadVideoDialog;
    /**
     * The listener is set straight on the instance, and the arguments bundle carries no values.
     */
    public static AddStudentUsingBarcodeFragment newInstance(StudentSelectListener studentSelectListener) {
        AddStudentUsingBarcodeFragment fragment = new AddStudentUsingBarcodeFragment();
        Bundle bundle =new Bundle();
        // The listener is kept in a field. A dialog made again by the system reports to its
        // target fragment, which the caller sets.
        fragment.listener = studentSelectListener;
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.video_name_in_english)
    EditText videoNameInEnglish;
    @BindView(R.id.scannerParent)
    LinearLayout scannerParent;
    @BindView(R.id.addBarCod)
    TextView addBarCod;
    @BindView(R.id.studentFounded)
    LinearLayout studentFounded;
    @BindView(R.id.studentAvatar)
    CircleImageView studentAvatar;
    @BindView(R.id.studentName)
    TextView studentName;

    /**
     * Read from PrefsCache in onCreateView. If it or its teacher is null, the lookup in
     * onSearchClicked throws into that method's catch.
     */
    private LoginModel loginModel;
    /**
     * Set when a search succeeds and read for the photo and name. The confirm tap reports the
     * model from the captured DTO instead, which is the same object after a success.
     */
    private StudentModel selectedStudent;

    /**
     * Built with this fragment as its view, so results come back through showBarcodeStudent and
     * the error callbacks.
     */
    StudentSearchApi presenter = new StudentSearchApi(this);

    /**
     * Stretches the dialog window to the full display size in pixels. It needs both an attached
     * activity and a created dialog, and every caller wraps it in try.
     */
    private void resizeDialogToScreen(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width=width;
        params.height=height;
        getDialog().getWindow().setAttributes(params);
    }

    private void onCloseClicked(View view){
        dismiss();
    }

    private void onStudentConfirmed(SearchStudentUsingBarCodeDTO dto, View view){
        listener.onStudentChosen(dto.getStudentModel());
        dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the QR reader started in onScannerClicked
        if (requestCode == 10025){
            try {
                videoNameInEnglish.setText(data.getStringExtra("code"));
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // Style value 1 is DialogFragment.STYLE_NO_TITLE.
        setStyle(1, R.style.MyDialog);
        // The cast throws ClassCastException when the target fragment does not implement
        // StudentSelectListener. A null target leaves the listener null.
        if (listener == null)
            listener = (StudentSelectListener) getTargetFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_student_using_barcode , container, false);
        // Binding must finish before onViewCreated and the click handlers touch the fields.
        ButterKnife.bind(this , view);
        loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showBarcodeStudent(SearchStudentUsingBarCodeDTO searchStudentUsingBarCodeDTO) {
        try {
            // The progress shown by onSearchClicked is hidden first, whatever the outcome.
            AppUtils.showProgress(getContext(), false, "");
            // Starts true so that every non-success path falls through to hiding the panel below.
            boolean hideStudent = true;
            // Success needs both code 200 and a model. A 200 with no model counts as a failure and
            // gets the try-again toast.
            if (searchStudentUsingBarCodeDTO.getCode() == 200 && searchStudentUsingBarCodeDTO.getStudentModel() != null){
                hideStudent = false;
                studentName.setText("");
                Toast.makeText(getContext(), getString(R.string.student_founded), Toast.LENGTH_SHORT).show();
                selectedStudent = searchStudentUsingBarCodeDTO.getStudentModel();
                // The avatar path is the server base joined to the student's photo path. The
                // default user image shows while loading and on error.
                com.squareup.picasso.RequestCreator requestCreator = Picasso.get().load("https://app-server.example/" + selectedStudent.getPhoto());
                requestCreator.error(R.drawable.img_default_user);
                requestCreator.placeholder(R.drawable.img_default_user);
                requestCreator.into(studentAvatar);
                studentName.setText(selectedStudent.getFullName());
                studentFounded.setVisibility(View.VISIBLE);
                // The confirm button is armed only here, with a lambda that holds this DTO. A
                // later successful search replaces that lambda.
                addBarCod.setOnClickListener(view -> onStudentConfirmed(searchStudentUsingBarCodeDTO , view));
            }else {
                //707 code not scanned by student yet
                //708 student already added
                //704 invalid barcode
                if (searchStudentUsingBarCodeDTO.getCode() == 707)
                    Toast.makeText(getContext(),getString(R.string.code_not_scanned_by_student), Toast.LENGTH_SHORT).show();
                else if (searchStudentUsingBarCodeDTO.getCode() == 708)
                    Toast.makeText(getContext(), getString(R.string.student_already_added), Toast.LENGTH_SHORT).show();
                else if (searchStudentUsingBarCodeDTO.getCode() == 704)
                    Toast.makeText(getContext(), getString(R.string.invalid_bar_code), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getContext(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
            }
            // Disarming addBarCod keeps an earlier student from being confirmed after a failed
            // search.
            if (hideStudent) {
                studentFounded.setVisibility(View.GONE);
                addBarCod.setOnClickListener(null);
            }
        }catch (Exception e){
            // Any exception lands here, including a null DTO failing on getCode(). It shows try
            // again and hides the progress through onNoInternet.
            Toast.makeText(getContext(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
            onNoInternet();
        }
    }

    @Override
    public void onNoInternet() {
        // Only hides the progress and shows no message.
        AppUtils.showProgress(getContext(), false , "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the resize a second time, 1300 ms after onResume, in addition to the resize in onStart.
        // Exceptions are dropped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    resizeDialogToScreen();
                }catch (Exception e){}
            }
        },1300);
    }

    @Override
    public void onStart() {
        try{
            // Resizes before super.onStart(), which shows the dialog. A failure here is dropped,
            // and the delayed call in onResume resizes again.
            resizeDialogToScreen();
        }catch (Exception e){}
        super.onStart();
    }

    @OnClick(R.id.scanncode)
    public void onScannerClicked(View view){
        Intent mainIntent = new Intent(getContext(), QrReaderActivity.class);
        // Request code 10025 must match the check in onActivityResult.
        startActivityForResult(mainIntent, 10025);
    }

    @OnClick(R.id.searchBarCod)
    public void onSearchClicked(View view){
        try {
            // Empty input shows a toast, and nothing is sent.
            if (videoNameInEnglish.getText().toString().isEmpty()){
                AppUtils.showToast(getString(R.string.add_barcode_first), AppConstants.noSelectionIndex);
                return;
            }
            AppUtils.showProgress(getContext(), true , getString(R.string.searching));
            // The barcode text is sent as typed, with no trimming, under the keys TeacherId and
            // BarCode.
            Map<String, Object> map = new HashMap<>();
            map.put("TeacherId", loginModel.getTeacher().getId());
            map.put("BarCode", videoNameInEnglish.getText().toString());
            presenter.searchStudentByBarcode(map);
        }catch (Exception e){
            // By this point the progress may already be showing, for example when loginModel is
            // null. onNoInternet hides it.
            onNoInternet();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Only the close button is wired here. The scanner and search clicks come from the
            // ButterKnife binding.
            closeUploadVideoDialog.setOnClickListener(view1 -> onCloseClicked(view1));
        }catch (Exception e){}
    }

    @Override
    public void onNetworkError() {
        // Unlike onNoInternet, this also shows a toast. The student panel is left as it is.
        AppUtils.showProgress(getContext(), false , "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override
    public void showError(String errorMsg) {
        AppUtils.showProgress(getContext(), false , "");
        AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        // Hides the student panel and disarms confirm, as the failure path of showBarcodeStudent
        // does.
        studentFounded.setVisibility(View.GONE);
        addBarCod.setOnClickListener(null);
    }
}
