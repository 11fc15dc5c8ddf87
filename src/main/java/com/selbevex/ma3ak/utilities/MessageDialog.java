/*
 * Shows an animated alert dialog with a title, body text, up to two buttons and an icon mode
 * picked by an integer type. Setters store their value in a field and return this for chaining;
 * they touch views only once onCreate has inflated the layout, and onCreate replays every stored
 * value, so they work before or after show. onStart plays the entry and icon animations. cancel
 * and dismissAnimated run an exit animation whose end listener hides the content and then calls
 * the base cancel or dismiss.
 */
package com.selbevex.ma3ak.utilities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SuccessTickView;
import cn.pedant.SweetAlert.OptAnimationLoader;
import cn.pedant.SweetAlert.ProgressHelper;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.selbevex.ma3ak.R;

import java.util.List;

public class MessageDialog extends Dialog implements View.OnClickListener {
    private View maskRight;
    private View maskLeft;
    private ImageView errorX;
    private SuccessTickView successTick;
    private FrameLayout errorFrame;
    private FrameLayout successFrame;
    private FrameLayout progressFrame;
    private FrameLayout warningFrame;
    private TextView titleText;
    private TextView contentText;
    private ImageView customImage;
    private View contentView;

    private Button confirmButton;
    private Button cancelButton;
    private ProgressHelper progressHelper;
    private Animation errorFrameIn;
    private AnimationSet errorXIn;
    private Animation successBowRotate;
    private AnimationSet successMaskLayout;
    private AnimationSet modalIn;
    private AnimationSet modalOut;
    private Animation dialogFadeOut;
    private String title;
    private String content;
    private String confirmText;
    private String cancelText;
    private DialogClickListener confirmListener;
    private DialogClickListener cancelListener;
    private Drawable customDrawable;

    /**
     * Values used: 1 error, 2 success, 3 warning, 4 custom image, 5 progress; any other value
     * shows no icon frame.
     */
    private int alertType;
    /**
     * Set by animateOut and read when the exit animation ends, to choose between the base cancel
     * and dismiss.
     */
    private boolean cancelPending;
    private boolean showCancel;
    private boolean showContent;

    /**
     * The listener receives the dialog because, once a listener is set, a button click no longer
     * closes the dialog by itself.
     */
    public interface DialogClickListener {
        void onDialogClick(MessageDialog dialog);
    }

    public MessageDialog(Context context, int alertType) {
        super(context, R.style.alert_dialog);
        // The back key cancels, going through the overridden animated cancel, while touches
        // outside are ignored.
        this.setCancelable(true);
        setCanceledOnTouchOutside(false);

        progressHelper = new ProgressHelper(context);

        this.alertType = alertType;
        // Each animation is loaded once here and reused on every show.
        errorFrameIn = OptAnimationLoader.loadAnimation(getContext(), R.anim.error_frame_in);
        errorXIn = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.error_x_in);
        // on old API levels the alpha part is dropped from the error X animation set
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            List<Animation> childAnims = errorXIn.getAnimations();
            int idx = 0;
            // The loop stops at the first AlphaAnimation; if there is none, idx ends equal to the
            // size and the guard leaves the set untouched.
            for (; idx < childAnims.size(); idx++) {
                if (childAnims.get(idx) instanceof AlphaAnimation) {
                    break;
                }
            }
            if (idx < childAnims.size()) {
                childAnims.remove(idx);
            }
        }

        successBowRotate = OptAnimationLoader.loadAnimation(getContext(), R.anim.success_bow_roate);
        successMaskLayout = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.success_mask_layout);
        modalIn = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        modalOut = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        modalOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The close is posted so it runs after this animation callback returns; calling
                // MessageDialog.super skips the overridden cancel, which would start the exit
                // animation again.
                contentView.setVisibility(View.GONE);
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelPending) {
                            MessageDialog.super.cancel();
                        } else {
                            MessageDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Fades the whole window by setting its alpha to 1 minus progress over 120 ms, e.g. alpha
        // 0.75 a quarter of the way in; it is started on the confirm button only to drive it,
        // since it changes the window and ignores the transformation.
        dialogFadeOut = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(params);
            }
        };
        dialogFadeOut.setDuration(120);
    }

    /**
     * Gives both buttons 10 px side margins; if their layout params are not LinearLayout params
     * the exception is swallowed and the margins stay as inflated.
     */
    private void adjustButtonMargins() {
        try {
            LinearLayout.LayoutParams layoutParamsYes = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
            layoutParamsYes.setMargins(10,
                    0,
                    10,
                    0);
            confirmButton.setLayoutParams(layoutParamsYes);

            LinearLayout.LayoutParams layoutParamsNo = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
            layoutParamsNo.setMargins(10,
                    0,
                    10,
                    0);
            cancelButton.setLayoutParams(layoutParamsNo);
        } catch (Exception e) {

        }
    }

    /**
     * Before onCreate only the type is stored. With fromCreate true the fresh views need no reset
     * and the icon animation is left to onStart; otherwise earlier icons are cleared first and the
     * animation replayed at once.
     */
    private void setAlertType(int alertType, boolean fromCreate) {
        this.alertType = alertType;
        if (contentView != null) {
            if (!fromCreate) {
                resetViews();
            }

            switch (this.alertType) {
                case 1: // error
                    errorFrame.setVisibility(View.VISIBLE);
                    break;
                case 2: // success
                    successFrame.setVisibility(View.VISIBLE);

                    // initial rotate layout of success mask
                    maskLeft.startAnimation(successMaskLayout.getAnimations().get(0));
                    maskRight.startAnimation(successMaskLayout.getAnimations().get(1));
                    break;
                case 3: // warning
                    // The warning type turns the confirm button red; resetViews restores the blue
                    // background.
                    confirmButton.setBackgroundResource(R.drawable.red_button_background);
                    warningFrame.setVisibility(View.VISIBLE);
                    break;
                case 4: // custom image
                    // Uses the drawable given to setCustomImage; with none set, type 4 shows no
                    // icon.
                    setCustomImage(customDrawable);
                    break;
                case 5: // progress
                    progressFrame.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.GONE);
                    break;
            }
            if (!fromCreate) {
                playIconAnimation();
            }
        }
    }

    private void animateOut(boolean cancel) {
        // The flag is stored before the animations start so the end listener sees this call's
        // choice.
        cancelPending = cancel;
        confirmButton.startAnimation(dialogFadeOut);
        contentView.startAnimation(modalOut);
    }

    private void playIconAnimation() {

        // Only the error and success icons are animated; the other types stay static.
        if (this.alertType == 1) {
            errorFrame.startAnimation(errorFrameIn);
            errorX.startAnimation(errorXIn);
        } else if (this.alertType == 2) {
            successTick.startTickAnim();
            maskRight.startAnimation(successBowRotate);
        }
    }

    /**
     * Hides every icon frame, restores the confirm button to visible and blue, and stops running
     * icon animations, so a new type never shows leftovers of the old one.
     */
    private void resetViews() {
        customImage.setVisibility(View.GONE);
        errorFrame.setVisibility(View.GONE);
        successFrame.setVisibility(View.GONE);
        warningFrame.setVisibility(View.GONE);
        progressFrame.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setBackgroundResource(R.drawable.blue_button_background);

        errorFrame.clearAnimation();
        errorX.clearAnimation();
        successTick.clearAnimation();
        maskLeft.clearAnimation();
        maskRight.clearAnimation();
    }

    @Override
    public void cancel() {
        // Overridden so the back key and external cancel calls also animate out before the base
        // cancel runs.
        animateOut(true);
    }

    public void dismissAnimated() {
        animateOut(false);
    }

    public void dismissDialog() {
        dismissAnimated();
    }

    public MessageDialog showCancelButton(boolean isShow) {
        return setShowCancelButton(isShow);
    }


    public MessageDialog setCancelClickListener(DialogClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public MessageDialog setCancelText(String text) {
        this.cancelText = text;
        // A non-null text also makes the cancel button visible; a null text leaves its visibility
        // as it was.
        if (cancelButton != null && this.cancelText != null) {
            setShowCancelButton(true);
            cancelButton.setText(this.cancelText);
        }
        return this;
    }

    public MessageDialog setConfirmClickListener(DialogClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public MessageDialog setConfirmText(String text) {
        this.confirmText = text;
        if (confirmButton != null && this.confirmText != null) {
            confirmButton.setText(this.confirmText);
        }
        return this;
    }

    public MessageDialog setContentText(String text) {
        this.content = text;
        if (contentText != null && this.content != null) {
            // Setting non-null body text likewise forces the content view visible.
            setShowContentText(true);
            contentText.setText(this.content);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Without a listener a button simply closes the dialog; with one, closing is up to the
        // listener.
        if (v.getId() == R.id.cancel_button) {
            if (cancelListener != null) {
                cancelListener.onDialogClick(MessageDialog.this);
            } else {
                dismissAnimated();
            }
        } else if (v.getId() == R.id.confirm_button) {
            if (confirmListener != null) {
                confirmListener.onDialogClick(MessageDialog.this);
            } else {
                dismissAnimated();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);

        // The window's content root is what the entry and exit animations move and what is hidden
        // when the dialog closes.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        titleText = findViewById(R.id.title_text);
        contentText = findViewById(R.id.content_text);
        errorFrame = findViewById(R.id.error_frame);
        errorX = errorFrame.findViewById(R.id.error_x);
        successFrame = findViewById(R.id.success_frame);
        progressFrame = findViewById(R.id.progress_dialog);
        successTick = successFrame.findViewById(R.id.success_tick);
        maskLeft = successFrame.findViewById(R.id.mask_left);
        maskRight = successFrame.findViewById(R.id.mask_right);
        customImage = findViewById(R.id.custom_image);
        warningFrame = findViewById(R.id.warning_frame);
        confirmButton = findViewById(R.id.confirm_button);
        cancelButton = findViewById(R.id.cancel_button);

        // The helper made in the constructor gets its wheel only now that the layout exists.
        progressHelper.setProgressWheel((ProgressWheel) findViewById(R.id.progressWheel));

        // both buttons are handled in onClick; the layout starts the confirm button gone, and
        // only the progress type hides it again
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Visibility flags are applied before the texts, so a stored text can turn a view back on,
        // e.g. showCancel false with cancelText set still shows the cancel button; the type and
        // margins come last.
        setShowCancelButton(showCancel);
        setShowContentText(showContent);
        setTitleText(title);
        setContentText(content);
        setCancelText(cancelText);
        setConfirmText(confirmText);
        setAlertType(alertType, true);
        adjustButtonMargins();
    }

    @Override
    protected void onStart() {
        // The exit animation left the content hidden, so it is made visible again for a dialog
        // that is shown again.
        contentView.setVisibility(View.VISIBLE);
        contentView.startAnimation(modalIn);
        playIconAnimation();
    }

    public MessageDialog setCustomImage(Drawable drawable) {
        this.customDrawable = drawable;
        // A null drawable leaves the current image and its visibility unchanged.
        if (customImage != null && this.customDrawable != null) {
            customImage.setVisibility(View.VISIBLE);
            customImage.setImageDrawable(customDrawable);
        }

        return this;
    }

    public MessageDialog setTitleText(String text) {
        this.title = text;
        // A null title keeps whatever visibility the layout gave the title view.
        if (titleText != null && this.title != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(this.title);
        }
        return this;
    }

    public MessageDialog setShowCancelButton(boolean isShow) {
        this.showCancel = isShow;
        if (cancelButton != null) {
            // Before onCreate only the flag is stored; onCreate applies it.
            cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public MessageDialog setShowContentText(boolean isShow) {
        this.showContent = isShow;
        if (contentText != null) {
            contentText.setVisibility(showContent ? View.VISIBLE : View.GONE);
        }
        return this;
    }

}
