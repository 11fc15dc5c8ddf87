package com.selbevex.ma3ak.ui.dialogs;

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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.fragment.app.DialogFragment;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.ui.activities.QrReaderActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;

/**
 * Dialog that takes a barcode, typed or scanned, and reports it through AddBookListener. The flag
 * given to newInstance decides whether skip is shown and which callback fires.
 */
public class AddAndBuyBookFragment extends DialogFragment {

    private boolean skippable;
    public interface AddBookListener{
        void onNameEnteredAndBought(String name);
        void onNameEntered(String name);
        void onSkipped();
        void onDismiss();
    }

    private AddBookListener listener;
    @BindView(R.id.close_upload_video_dialog)
    AppCompatImageView closeUploadVideoDialog;
    public static AddAndBuyBookFragment newInstance(boolean skipable) {
        AddAndBuyBookFragment fragment = new AddAndBuyBookFragment();
        Bundle bundle =new Bundle();
        // The flag goes into the arguments, so it survives the dialog being made again.
        bundle.putBoolean("skippable", skipable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.header)
    LinearLayout header;
    @BindView(R.id.video_name_in_english)
    EditText videoNameInEnglish;
    @BindView(R.id.scanncode)
    AppCompatImageView scanncode;
    @BindView(R.id.addBarCod)
    TextView uploadVideoBtn;
    @BindView(R.id.scannerParent)
    LinearLayout scannerParent;
    @BindView(R.id.skip)
    TextView skip;

    /**
     * Sets the window to the full display size in pixels. On a 1080x2340 display the params become
     * width 1080 and height 2340.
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

    /**
     * Does nothing when no listener is set. Otherwise onSkipped runs before dismiss, and any exception
     * from either call is dropped.
     */
    private void onSkipClicked(View view){
        try {
            if (listener == null)
                return;
            listener.onSkipped();
            dismiss();
        }catch (Exception e){

        }
    }

    /**
     * A tap with no listener is ignored. Empty text shows a toast and keeps the dialog open.
     * Otherwise skippable picks onNameEnteredAndBought over onNameEntered, and dismiss runs only after
     * the callback.
     */
    private void onUploadClicked(View view){
        if (listener == null)
            return;
        if (skippable) {
            if (videoNameInEnglish.getText().toString().isEmpty()) {
                AppUtils.showToast(getString(R.string.add_barcode_first), AppConstants.noSelectionIndex);
                return;
            }
            listener.onNameEnteredAndBought(videoNameInEnglish.getText().toString());
        }else {
            if (videoNameInEnglish.getText().toString().isEmpty()) {
                AppUtils.showToast(getString(R.string.add_barcode_first), AppConstants.noSelectionIndex);
                return;
            }
            listener.onNameEntered(videoNameInEnglish.getText().toString());
        }
        dismiss();
    }

    public void setListener(AddBookListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the QR reader started in onScannerClicked
        if (requestCode == 10025){
            try {
                // A null data intent throws inside the try and leaves the text as it was.
                videoNameInEnglish.setText(data.getStringExtra("code"));
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(1, R.style.MyDialog);
        skippable = getArguments().getBoolean("skippable");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_and_buy_book , container, false);
        ButterKnife.bind(this , view);
        return view;
    }

    /**
     * Every close path ends here: the close button, skip, and a valid upload. onDismiss runs after
     * super.dismiss().
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null)
            listener.onDismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the resize a second time, 1300 ms after onResume. It is in addition to the resize in onStart,
        // and any exception is dropped.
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
            // The resize runs before super.onStart(), and a failure there does not stop super.onStart() from
            // running.
            resizeDialogToScreen();
        }catch (Exception e){}
        super.onStart();
    }

    /**
     * This click is wired by the generated binding, unlike the buttons set in onViewCreated. The request code
     * 10025 must match the check in onActivityResult.
     */
    @OnClick(R.id.scanncode)
    public void onScannerClicked(View view){
        Intent mainIntent = new Intent(getContext(), QrReaderActivity.class);
        startActivityForResult(mainIntent, 10025);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The skip button is hidden unless the dialog was created skippable.
        if (!skippable)
            skip.setVisibility(View.GONE);
        closeUploadVideoDialog.setOnClickListener(view1 -> onCloseClicked(view1));
        skip.setOnClickListener(view1 -> onSkipClicked(view1));
        uploadVideoBtn.setOnClickListener(view1 -> onUploadClicked(view1));
    }
}
