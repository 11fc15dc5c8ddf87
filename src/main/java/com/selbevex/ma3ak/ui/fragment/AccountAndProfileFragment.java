/*
 * Shows the signed-in account's balance, city, name, phone, account type and avatar from the
 * cached login record, and lets the user edit the profile or phone, open the history or top up the
 * wallet. populateAccount fills the views at creation, on each resume and after the edit screen
 * returns. A top-up goes from submitAmount to WalletPresenter, which receives this fragment as its
 * WalletView; onWalletUpdated then writes the new balance to the cache and shows a result dialog.
 * currentUser holds the cached record that these steps share.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.WalletPresenter;
import com.selbevex.ma3ak.view.WalletView;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.WalletDTO;
import com.selbevex.ma3ak.ui.activities.HistoryActivity;
import com.selbevex.ma3ak.ui.activities.HomeActivity;
import com.selbevex.ma3ak.ui.activities.SignUpActivity;
import com.selbevex.ma3ak.ui.activities.UpdatePhoneActivity;
import com.selbevex.ma3ak.ui.dialogs.Recharge;
import com.selbevex.ma3ak.ui.dialogs.RechargingResult;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.PrefsCache;

public class AccountAndProfileFragment extends TrackedFragment implements Recharge.AmountListener, WalletView {


    @BindView(R.id.account_balance)
    TextView account_balance;

    @BindView(R.id.account_email)
    TextView account_email;

    @BindView(R.id.account_username)
    TextView account_username;

    @BindView(R.id.account_mobile)
    TextView account_mobile;

    @BindView(R.id.account_type)
    TextView account_type;

    @BindView(R.id.accoumt_avatar)
    ImageView accoumt_avatar;
    /**
     * This is the last login record read from the cache. submitAmount refreshes it so that
     * onWalletUpdated can work out the amount added from the balance held before the update.
     */
    private LoginModel currentUser;

    /**
     * Holds the current avatar load callback so it stays reachable while the image loads, because
     * Picasso keeps only weak references to Target objects.
     */
    private Target avatarTarget;

    public AccountAndProfileFragment() {
        // Required empty public constructor
    }

    public static AccountAndProfileFragment newInstance() {
        AccountAndProfileFragment fragment = new AccountAndProfileFragment();
        Bundle args = new Bundle();
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_and_profile, container, false);
        ButterKnife.bind(this, view);
        // Aligns the name to the reading direction: right for Arabic and left for other languages.
        account_username.setGravity(AppUtils.isArabic()? Gravity.RIGHT : Gravity.LEFT);
        populateAccount();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle();
        // Rereads the cache so changes made on other screens show when onResume runs again.
        populateAccount();
        trackScreen("Account And Profile Screen");
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }


    @OnClick(R.id.account_edit_mobile)
    public void onEditPhoneClicled(View view){
        startActivity(new Intent(getContext(), UpdatePhoneActivity.class));
    }

    /**
     * The avatar and the edit button both open the same edit screen.
     */
    @OnClick({R.id.accoumt_avatar, R.id.edit_main_profile})
    public void onEditAccountCliced(View view){
        openEditAccount();
    }

    /**
     * Opens sign-up in edit mode. Request code 102 is matched in onActivityResult to reload the user once it
     * returns.
     */
    private void openEditAccount() {
        Intent intent = new Intent(getActivity(), SignUpActivity.class);
        intent.putExtra("activity_mode", getContext().getString(R.string.edit_account));
        intent.putExtra("iseditaccount", true);
        // The cast makes this extra a long rather than an int, so it has to be read back as a
        // long.
        intent.putExtra("account_id", (long) 0);
        startActivityForResult(intent, 102);
    }

    @OnClick(R.id.go_to_history)
    public void onGoToHistoryCliced(View view){
        startActivity(new Intent(getContext(), HistoryActivity.class));
    }

    @OnClick(R.id.recharge)
    public void onrechargeCliced(View view){
        Recharge recharge = Recharge.newInstance();
        // setTargetFragment gives the dialog a route back to this fragment, which as a
        // Recharge.AmountListener receives the chosen amount in submitAmount.
        recharge.setTargetFragment(this, 300);
        recharge.show(this.getFragmentManager(), "recharge");
    }
    /**
     * Fills every view from whichever profile is present: the parent first, then the student, and
     * otherwise the teacher, which must then be non-null. A record must already be cached under
     * "user_data".
     */
    private void populateAccount() {
        currentUser = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
        if (currentUser.getParent() != null) {
            double mywallet = currentUser.getWallet();
            // Only the parent branch formats the balance to two decimals, using the default
            // locale's decimal mark, so 12.5 shows as "12.50 ". The other branches print the
            // double as Java writes it, for example "12.5 ".
            String formattedNumber = String.format("%.2f", mywallet);
            account_balance.setText(  formattedNumber + " ");
            account_email.setText(AppUtils.getCityName(Long.valueOf(currentUser.getParent().getCityId())));
            account_username.setText(currentUser.getParent().getFullName());
            // Only the parent branch wraps the phone text in a catch; the student and teacher
            // branches set it directly.
            try {
                account_mobile.setText(currentUser.getPhoneNumber());
            } catch (Exception ex) {

            }
            account_type.setText(getString(R.string.parent_account));
            RequestCreator requestCreator = Picasso.get().load("https://media.example/" + currentUser.getParent().getPhoto());
            // In every branch a failed load calls the empty onBitmapFailed, so the error drawable
            // is not applied and the avatar keeps its current image.
            requestCreator.error(R.drawable.book_mask_image);
            Target target = new Target() {
                @Override
                public void onPrepareLoad(Drawable errorDrawable) {
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    accoumt_avatar.setImageBitmap(bitmap);
                }
            };
            avatarTarget = target;
            requestCreator.into(target);
        } else if (currentUser.getStudent() != null) {
            account_balance.setText((currentUser.getWallet()) + " ");
            account_email.setText(AppUtils.getCityName(Long.valueOf(currentUser.getStudent().getCityId())));
            account_username.setText(currentUser.getStudent().getFullName());
            account_mobile.setText(currentUser.getPhoneNumber());
            account_type.setText(getString(R.string.student_account));
            RequestCreator requestCreator = Picasso.get().load("https://media.example/" + currentUser.getStudent().getPhoto());
            requestCreator.error(R.drawable.book_mask_image);
            Target target = new Target() {
                @Override
                public void onPrepareLoad(Drawable errorDrawable) {

                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    accoumt_avatar.setImageBitmap(bitmap);
                }
            };
            avatarTarget = target;

            requestCreator.into(target);

        } else {
            account_balance.setText((currentUser.getWallet()) + " ");
            account_email.setText(AppUtils.getCityName(Long.valueOf(currentUser.getTeacher().getCityId())));
            account_username.setText(currentUser.getTeacher().getFullName());
            account_mobile.setText(currentUser.getPhoneNumber());
            account_type.setText(getString(R.string.teacher));
            RequestCreator requestCreator = Picasso.get().load("https://media.example/" + currentUser.getTeacher().getPhoto());
            requestCreator.error(R.drawable.book_mask_image);
            Target target = new Target() {
                @Override
                public void onPrepareLoad(Drawable errorDrawable) {
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    accoumt_avatar.setImageBitmap(bitmap);
                }
            };
            avatarTarget = target;

            requestCreator.into(target);

        }
    }
    /**
     * Sets the account title only when isVisible() is true. A host that is not HomeActivity, or
     * that has no support action bar, ends in the empty catch.
     */
    public void setToolbarTitle() {
        try {
            if (isVisible())
                ((HomeActivity) getActivity()).getSupportActionBar().setTitle(R.string.account_profile);
        } catch (Exception ex) {
        }
    }

    /**
     * Each WalletView callback hides the progress shown by submitAmount; only the network error
     * also shows a toast.
     */
    @Override
    public void onError(String error) {
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override
    public void onRequestComplete() {
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override
    public void onLoadingDone() {
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(getContext(), false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    public void onWalletUpdated(WalletDTO isOk) {
        // The progress is hidden before anything else, so it closes even if the code below throws
        // and the catch swallows the exception.
        AppUtils.showProgress(getContext(), false, "");
        try {
            // The old balance comes from currentUser as submitAmount read it, before the record is
            // reloaded. For example, an old balance of 20.0 and a returned amount of 50.0 make the
            // result dialog report 30.0 added.
            if (isOk.getSuccess()) {
                double oldWallet = currentUser.getWallet();
                account_balance.setText(isOk.getAmount() + " ");
                // The record is read again so the new balance is written over the latest cached
                // copy, not the one loaded before the request.
                currentUser = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
                currentUser.setWallet(isOk.getAmount());
                // Saving under "user_data" means populateAccount and any other reader of the cache
                // see the new balance.
                PrefsCache.getInstance().putObject(currentUser, "user_data");
                (RechargingResult.newInstance(true,isOk.getAmount() - oldWallet ))
                        .show(this.getFragmentManager(), "rechargeSuccess");
                ((HomeActivity) getActivity()).loadUserAndShow();

            } else {
                (RechargingResult.newInstance(false, 0.0))
                        .show(this.getFragmentManager(), "rechargeFail");
            }
        } catch (Exception ex) {


        }

    }
    /**
     * Receives the amount, shows a progress indicator and asks WalletPresenter to transfer it for
     * the cached user id. The result arrives in one of the WalletView callbacks above. If reading
     * the cache throws, the catch ends the call and no request is sent.
     */
    @Override
    public void submitAmount(double amount) {
        try {
            currentUser = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            AppUtils.showProgress(getContext(), true, getString(R.string.recharge));
            WalletPresenter walletPresenter = new WalletPresenter();
            walletPresenter.transferAmount(this, amount, currentUser.getId());
        } catch (Exception ex) {

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 102 is the request code used by openEditAccount, and other codes go straight to super.
        // The result code is not checked, so the host's user display and this screen are refreshed
        // from the cache whatever the edit screen returned.
        if (requestCode == 102) {
            try {
                ((HomeActivity) getActivity()).loadUserAndShow();
                populateAccount();
            } catch (Exception ex) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
