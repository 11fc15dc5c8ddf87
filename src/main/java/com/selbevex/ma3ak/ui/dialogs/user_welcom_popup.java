/*
 * Shows a short-lived, full-screen welcome dialog with the signed-in user's name, a role or grade
 * line and an avatar, or a guest line when the app's role is guest. onCreateView binds the views
 * and then calls bindUserInfo, which waits for the first layout pass on Lollipop and later.
 * bindUserInfo reads the cached login record, fills the texts, starts the avatar load and posts a
 * close four seconds later. onStart stretches the dialog window to the display size and posts its
 * own close after the same delay, so the dialog closes without any user input.
 */
package com.selbevex.ma3ak.ui.dialogs;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.PrefsCache;

import de.hdodenhof.circleimageview.CircleImageView;

public class user_welcom_popup extends DialogFragment  {


    @BindView(R.id.popup_body)
    LinearLayout popup_body;

    @BindView(R.id.user_av)
    CircleImageView user_av;

    @BindView(R.id.popup_username)
    TextView mTV_UserName;

    @BindView(R.id.popup_grade)
    TextView mTV_popup_grade;

    // Keeps the avatar load callback reachable until the image arrives.
    private Target avatarTarget;
    public user_welcom_popup() {
        // Required empty public constructor
    }

    public static user_welcom_popup newInstance() {
        user_welcom_popup fragment = new user_welcom_popup();
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // 1 = no-title dialog style
        setStyle(1, R.style.MyDialog);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_welcom_popup, container, false);
        // This runs after the setCancelable(true) in onCreate, so the dialog ends up not
        // cancelable: back presses and outside touches do not close it, and only the timed dismiss
        // calls do.
        setCancelable(false);
        // This fills the four annotated fields through the generated binding class; they stay null
        // until this call, so nothing may touch them earlier.
        ButterKnife.bind(this, view);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // bind once the view has been laid out for the first time
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onLayoutChange(View v,
                                           int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removing the listener first makes bindUserInfo run once, on the first
                    // layout. Any later layout change would otherwise rebind the texts and post
                    // another dismiss.
                    v.removeOnLayoutChangeListener(this);
                    bindUserInfo();
                }
            });
        }else {
            bindUserInfo();
        }




        return view;
    }

    private void bindUserInfo() {
        // A transparent window background lets only the inflated layout show around popup_body.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Any role other than GUEST counts as signed in, and a login record must then be cached
        // under "user_data", since loginModel is used without a null check.
        if (App.globalListener != AppConstants.UserRole.GUEST) {

            LoginModel loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            // The first non-null of parent, student and teacher decides the texts and the avatar.
            // If all three are null, the texts keep their layout values and no image load starts.
            if (loginModel.getParent() != null) {
                mTV_UserName.setText(loginModel.getParent().getFullName());
                mTV_popup_grade.setText(getContext().getString(R.string.parent_account));
                RequestCreator requestCreator = Picasso.get().load("https://media.example/" + loginModel.getParent().getPhoto());
                // With a custom Target the error drawable goes to onBitmapFailed, which is empty,
                // so a failed load leaves the avatar with its current image.
                requestCreator.error(R.drawable.img_default_user);

                Target target = avatarTarget = new Target() {
                    @Override
                    public void onPrepareLoad(Drawable errorDrawable) {
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Picasso calls this on the main thread, so the bitmap can be set on the
                        // view directly.
                        user_av.setImageBitmap(bitmap);
                    }
                };

                requestCreator.into(target);

            } else if (loginModel.getStudent() != null) {
                mTV_UserName.setText(loginModel.getStudent().getFullName());
                // Only the student branch shows a grade name, looked up from the grade id, instead
                // of an account-type label.
                mTV_popup_grade.setText(AppUtils.getGradeName(Long.valueOf(loginModel.getStudent().getGradeId())));
                RequestCreator requestCreator = Picasso.get().load("https://media.example/" + loginModel.getStudent().getPhoto());
                requestCreator.error(R.drawable.img_default_user);
                Target target = avatarTarget = new Target() {
                    @Override
                    public void onPrepareLoad(Drawable errorDrawable) {

                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        user_av.setImageBitmap(bitmap);
                    }
                };


                requestCreator.into(target);

            } else if (loginModel.getTeacher() != null) {
                mTV_UserName.setText(loginModel.getTeacher().getFullName());
                mTV_popup_grade.setText(getContext().getString(R.string.teacher_account));
                RequestCreator requestCreator = Picasso.get().load("https://media.example/" + loginModel.getTeacher().getPhoto());
                requestCreator.error(R.drawable.img_default_user);
                Target target = avatarTarget = new Target() {
                    @Override
                    public void onPrepareLoad(Drawable errorDrawable) {

                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        user_av.setImageBitmap(bitmap);
                    }
                };

                requestCreator.into(target);

            }

        }else {
            // A guest gets a fixed guest label and a grade name looked up from App.startTime
            // converted to a Long.
            mTV_UserName.setText(getString(R.string.guest_account));
            mTV_popup_grade.setText(AppUtils.getGradeName(Long.valueOf(App.startTime)));

        }


        // Schedules the first close four seconds after binding. onStart schedules another at the same
        // delay, and both go through a catch that drops any exception.
        new Handler().postDelayed(() -> dismissAfterDelay(), 4000);
    }

    /**
     * Any exception from dismiss is dropped so a late delayed call cannot crash the app.
     */
    private void dismissAfterDelay() {
        try {
            dismiss();
        }catch (Exception ex){}
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // onStart runs each time the dialog becomes visible again, so every restart posts one more
        // close four seconds out.
        try {
            new Handler().postDelayed(() -> dismissOnResume(), 4000);
        }catch (Exception es){}
        // The window takes the full display size in pixels. For example, a 1080 by 2340 display
        // gives a window 1080 wide and 2340 tall that covers the screen behind the transparent
        // background.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
        params.width = width;
        params.height = height;
        // Writing the attributes back is what applies the new size; changing params alone does not
        // resize the window.
        getDialog().getWindow().setAttributes(params);

        super.onStart();
    }

    /**
     * This is the target of the close posted from onStart and has the same body as
     * dismissAfterDelay, so any exception from dismiss is dropped here as well.
     */
    private void dismissOnResume() {
        try {
            dismiss();
        }catch (Exception ex){}
    }

}
