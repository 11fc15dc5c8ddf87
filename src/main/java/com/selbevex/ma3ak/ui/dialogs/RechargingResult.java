/*
 * Shows a non-cancelable, full-screen dialog that reports whether a wallet recharge succeeded.
 * newInstance packs the success flag and the amount into the arguments bundle, and onCreate reads
 * them back. onCreateView binds the views and calls showResult to fill them. showResult reads the
 * cached user object and shows its wallet balance to two decimals, with a body and header chosen
 * by the flag; a failure also turns the layout red. Either of two clickable views dismisses the
 * dialog through onDismis.
 */
package com.selbevex.ma3ak.ui.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.fragment.app.DialogFragment;

import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.utilities.PrefsCache;

public class RechargingResult extends DialogFragment {
    @BindView(R.id.recharge_result_body)
    TextView mTVrecharge_result_body;
    @BindView(R.id.recharge_result_header)
    TextView mTVrecharge_result_header;
    @BindView(R.id.recharge_result_amount)
    TextView mTV_recharge_result_amount;

    @BindView(R.id.recharge_result_lyt)
    ConstraintLayout recharge_result_lyt;

    /**
     * Set only from the arguments in onCreate; without arguments both stay false and 0.0, which
     * shows the failure view.
     */
    private boolean success;
    private double amount;

    /**
     * Key for the amount argument, shared by newInstance and onCreate. Both must use the same spelling.
     */
    private static String amountKey="ammount";


    private void showResult() {
        // Reads the user stored under "user_data"; the amount view shows this user's wallet value,
        // not the amount field.
        LoginModel user=PrefsCache.getInstance().getObject("user_data",LoginModel.class);

        if (success){
           // amount is appended with Double.toString, so 50 shows as "50.0" between the two string
           // resources.
           String mString= getString(R.string.recharge_success_body)+" "+amount+getString(R.string.total_ammount);
            mTVrecharge_result_body.setText(mString);
            // A wallet of 12.5 gives "12.50", using the default locale's decimal separator.
            String mSubstring=String.format("%.2f",user.getWallet());
            mTV_recharge_result_amount.setText(mSubstring);
            mTVrecharge_result_header.setText(getString(R.string.success));
        }else {
            mTVrecharge_result_body.setText(getString(R.string.recharge_faile_body) );
            String mSubstring=String.format("%.2f",user.getWallet());
            mTV_recharge_result_amount.setText(mSubstring);
            mTVrecharge_result_header.setText(getString(R.string.recharge_fail) );
            // Only the failure branch sets a background colour; success keeps the layout's own.
            recharge_result_lyt.setBackgroundColor(Color.RED);
        }

    }

    public static RechargingResult newInstance(boolean success, double amount) {
        RechargingResult rechargingResult =new RechargingResult();
        Bundle arg=new Bundle();
        // The "status" key here must match the one read in onCreate.
        arg.putBoolean("status",success);
        arg.putDouble(amountKey,amount);
        rechargingResult.setArguments(arg);
        return rechargingResult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            success=getArguments().getBoolean("status");
            amount=getArguments().getDouble(amountKey);
        }
        setStyle(1, R.style.MyDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharging_result, container, false);
        setCancelable(false);
        ButterKnife.bind(this, view);
        //for removing dialog background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Runs after binding because it writes to the bound views.
            showResult();

        return view;

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {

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


    /**
     * The done view and the close view both dismiss the dialog the same way.
     */
    @OnClick({R.id.recharge_result_done, R.id.recharge_result_dismis})
    public void onDismis(View view) {
        dismiss();
    }
}
