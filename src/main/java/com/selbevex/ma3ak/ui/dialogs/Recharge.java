/*
 * Shows a non-cancelable, full-screen recharge dialog where the user types an amount and sends it
 * back to the fragment that opened it. ButterKnife fills the three view fields from the inflated
 * layout, and setupListeners then wires the close image and the send button. The send handler
 * shows a toast for empty text, text that does not parse as a double, or a value below 1.
 * Otherwise it passes the amount through AmountListener and closes the dialog. onStart stretches
 * the window to the display size each time the dialog starts.
 */
package com.selbevex.ma3ak.ui.dialogs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.fragment.app.DialogFragment;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;

/**
 * Recharge amount dialog. An accepted amount goes to getTargetFragment(), which must implement AmountListener.
 */
public class Recharge extends DialogFragment {

    /**
     * Close image; tapping it dismisses the dialog without calling the listener.
     */
    @BindView(R.id.dismis_recharge)
    AppCompatImageView dismis_recharge;

    @BindView(R.id.recharge_amount)
    EditText recharge_amount;
    @BindView(R.id.send_recharge_request)
    Button send_recharge_request;


    public static Recharge newInstance() {
        return new Recharge();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, so the window has no title bar; it is set in
        // onCreate, before the dialog is built.
        setStyle(1, R.style.MyDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);
        // Back presses and outside taps do not close the dialog, so only the close image or a
        // successful send dismisses it.
        setCancelable(false);
        // Binding must come before setupListeners, which reads the bound fields.
        ButterKnife.bind(this, view);

        //for removing dialog background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setupListeners();

        return view;

    }

    private void setupListeners() {
        dismis_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Recharge.this.dismiss();
            }
        });

        send_recharge_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recharge_amount.getText().toString().isEmpty()){
                    AppUtils.showToast(getString(R.string.enter_amoun) ,AppConstants.noSelectionIndex);
                }else {

                    try {
                        // For example, "25" gives 25.0 and is sent, "0.5" fails the check below,
                        // and "abc" throws NumberFormatException into the catch.
                        double amount = Double.parseDouble(recharge_amount.getText().toString());
                        if (amount < 1) {
                            AppUtils.showToast(getString(R.string.enter_valid_amoun), AppConstants.noSelectionIndex);
                        } else {
                            ((AmountListener) getTargetFragment()).submitAmount(amount);
                            // dismiss() runs only after submitAmount has returned.
                            dismiss();
                        }
                    }catch (Exception ex){
                        // The catch also covers any exception from the cast or from submitAmount,
                        // which shows this same toast and leaves the dialog open.
                        AppUtils.showToast(getString(R.string.enter_valid_amoun), AppConstants.noSelectionIndex);
                    }
                }
            }
        });

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {

        // The window layout params are set to the full display size in pixels, for example 1080 x
        // 1920, before super.onStart() runs.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        // Store access variable for the window
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Set the width and height according to screen size
        layoutParams.width = width;
        layoutParams.height = height;
        getDialog().getWindow().setAttributes(layoutParams);
        super.onStart();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    /**
     * Receives an accepted amount, which is always at least 1 when called from this dialog.
     */
    public interface AmountListener {
        void submitAmount(double amount);
    }

}
