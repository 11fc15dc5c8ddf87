/*
 * Shows the contact details stored in the cached metadata and sends a short message from the user.
 * populateContactInfo, run from onCreateView after binding, fills the address, phone and email
 * views, keeps the map coordinates, and wires taps to dial, mail or open a map. onSendClicked
 * sends guests to a sign-in prompt, checks both fields, then submits through ContactUsApi; the
 * result returns through showContactUs, showError, onNetworkError or onNoInternet, each of which
 * hides the progress shown when sending.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.ContactUsApi;
import com.selbevex.ma3ak.view.ContactUsView;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.mvp.model.dto.ContactUsDTO;
import com.selbevex.ma3ak.mvp.model.dto.SettingsDTO;
import com.selbevex.ma3ak.ui.activities.HomeActivity;
import com.selbevex.ma3ak.ui.activities.WelcomActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;

import java.util.HashMap;

public class ContactUsFragment extends TrackedFragment implements ContactUsView {

    @BindView(R.id.address)
    TextView addressTV;

    @BindView(R.id.view_on_map)
    TextView view_on_mapTV;

    @BindView(R.id.phone1)
    TextView phone1TV;

    @BindView(R.id.phone2)
    TextView phone2TV;

    @BindView(R.id.email1)
    TextView email1TV;

    @BindView(R.id.email2)
    TextView email2TV;

    @BindView(R.id.contactParent)
    ConstraintLayout contactParent;

    @BindView(R.id.message_body)
    EditText message_body;

    @BindView(R.id.message_title)
    EditText message_title;

    @BindView(R.id.imageView7)
    ImageView contactUsLogo;


    /**
     * Stay 0.0 unless the metadata holds "latitude" and "longitude" entries; onViewMap uses them
     * as they stand.
     */
    private double latitude, longitude;

    private void populateContactInfo() {
        try {
            // Tapping the background hides the keyboard.
            contactParent.setOnClickListener(this::onContactClicked);
            MetaDataModel metaDataModel = PrefsCache.getInstance().getObject("meta_data", MetaDataModel.class);
            // Each setting is checked against every key, and a repeated key leaves the last
            // entry's value. A null cache or list, or a coordinate Double.parseDouble cannot read,
            // throws into the outer catch and ends the loop, so settings after it are not shown.
            for (SettingsDTO setting : metaDataModel.getSettingsDTOS()) {
                if (setting.getKey().contentEquals("address")) {
                    // When AppUtils.isArabic() is true getValueLT is shown, otherwise getValue.
                    addressTV.setText(AppUtils.isArabic() ? setting.getValueLT() : setting.getValue());
                }
                if (setting.getKey().contentEquals("latitude"))
                    latitude = Double.parseDouble(setting.getValue());
                if (setting.getKey().contentEquals("longitude"))
                    longitude = Double.parseDouble(setting.getValue());
                if (setting.getKey().contentEquals("phone1")) {
                    // The chosen text is both shown and dialed, so the dialer gets exactly the
                    // label's string.
                    final String phone = AppUtils.isArabic() ? setting.getValueLT() : setting.getValue();
                    phone1TV.setText(phone);
                    phone1TV.setOnClickListener((View v) -> dialFirstPhone(phone, v));
                }
                if (setting.getKey().contentEquals("phone2")) {
                    final String phone = AppUtils.isArabic() ? setting.getValueLT() : setting.getValue();
                    phone2TV.setText(phone);
                    phone2TV.setOnClickListener((View v) -> dialSecondPhone(phone, v));
                }
                if (setting.getKey().contentEquals("email1")) {
                    try {
                        // Errors here are caught per entry, so a bad email setting does not end
                        // the loop.
                        final String email = AppUtils.isArabic() ? setting.getValueLT() : setting.getValue();
                        email1TV.setText(email);
                        email1TV.setOnClickListener((View v) -> sendFirstEmail(email, v));
                    } catch (final Exception ignored) {
                    }
                }
                if (setting.getKey().contentEquals("email2")) {
                    try {
                        final String email = AppUtils.isArabic() ? setting.getValueLT() : setting.getValue();
                        email2TV.setText(email);
                        email2TV.setOnClickListener((View v) -> sendSecondEmail(email, v));
                    } catch (final Exception ignored) {
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    private void onContactClicked(View v) {
        AppUtils.hideKeyboard(getActivity());
    }

    private void dialFirstPhone(final String phone, View v) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private void dialSecondPhone(final String phone, View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private void sendFirstEmail(final String email, View v) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + email));
        // The chooser lets the user pick a mail app each time rather than a default.
        emailIntent = Intent.createChooser(emailIntent, "Send Email");
        startActivity(emailIntent);
    }

    private void sendSecondEmail(final String email, View v) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + email));
        emailIntent = Intent.createChooser(emailIntent, "Send Email");
        startActivity(emailIntent);
    }

    private void goToWelcome(MessageDialog messageDialog) {
        // Reached from the guest prompt's confirm button; the prompt is dismissed after
        // WelcomActivity starts.
        Intent intent = new Intent(getContext(), WelcomActivity.class);
        startActivity(intent);
        messageDialog.dismiss();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        ButterKnife.bind(this, view);
        // Must run after ButterKnife.bind, since it writes to the bound views.
        populateContactInfo();
        return view;
    }

    @Override
    public void showContactUs(ContactUsDTO response) {
        try {
            AppUtils.showProgress(getContext(), false, "");
            // A null response counts as failure; only code 200 counts as success and clears both
            // fields for the next message.
            if (response == null) {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
                return;
            }
            if (response.getCode() == 200) {
                AppUtils.showToast(getString(R.string.success), AppConstants.defaultIndex);
                message_title.setText("");
                message_body.setText("");
            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onNoInternet() {
        // Only hides the progress; no message is shown.
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set only when isVisible() is true. A host other than HomeActivity throws
        // ClassCastException, which is swallowed.
        resetHomeTitle();
        trackScreen("Contact Us Screen");
    }

    public void resetHomeTitle() {
        try {
            if (isVisible())
                ((HomeActivity) getActivity()).getSupportActionBar().setTitle("");
        } catch (Exception ignored) {
        }
    }


    @OnClick(R.id.send_message)
    public void onSendClicked(View view) {
        // Guests get a sign-in prompt and nothing is sent.
        if (App.globalListener == AppConstants.UserRole.GUEST) {
            MessageDialog messageDialog = new MessageDialog(getContext(), 3);
            messageDialog.setTitleText(getString(R.string.you_are_not_logged));
            messageDialog.setContentText(getString(R.string.login_or_sign_up));
            messageDialog.setCancelText(getString(R.string.cancel));
            messageDialog.setConfirmText(getString(R.string.signing_in));
            messageDialog.setShowCancelButton(true);
            messageDialog.setCancelClickListener(MessageDialog::cancel);
            messageDialog.setConfirmClickListener(this::goToWelcome);
            messageDialog.show();
            return;
        }
        // Both title and body must be non-empty; whitespace alone passes this check.
        if (message_title.getText().toString().isEmpty() || message_body.getText().toString().isEmpty()) {
            AppUtils.showToast(getString(R.string.complete_first), AppConstants.noSelectionIndex);
            return;
        }
        // The sender id comes from the cached user.
        final LoginModel loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("CustomerId", loginModel.getId());
        params.put("Title", message_title.getText().toString());
        params.put("Details", message_body.getText().toString());
        // This progress stays until one of the result callbacks hides it.
        AppUtils.showProgress(getContext(), true, getString(R.string.sendig));
        new ContactUsApi().submitContactUs(this, params);
    }

    @OnClick(R.id.view_on_map)
    public void onViewMap(View view) {
        // Example: latitude 30.0 and longitude 31.2 give "geo:30.0,31.2?q=30.0,31.2", where the q
        // part marks the point itself.
        final Uri gmmIntentUri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude);
        final Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Limited to the Google Maps package; if no app resolves it, or resolving throws, a web
        // map address with the same coordinates opens instead.
        mapIntent.setPackage("com.google.android.apps.maps");
        try {
            if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(mapIntent);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/?q=" + latitude + "," + longitude)));
            }
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/?q=" + latitude + "," + longitude)));
        }
    }


    @Override
    public void onNetworkError() {
        AppUtils.showProgress(getContext(), false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override
    public void showError(String errorMessage) {
        AppUtils.showProgress(getContext(), false, "");
        // A message containing "404" is shown as received; anything else becomes the generic retry
        // text.
        AppUtils.showToast(!errorMessage.contains("404") ? getString(R.string.try_again) : errorMessage, AppConstants.noSelectionIndex);
    }
}
