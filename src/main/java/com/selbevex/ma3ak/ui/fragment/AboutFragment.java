/*
 * Shows the app's vision and mission texts, taken from the settings list in the cached metadata,
 * in the reader's language. onCreateView binds the two text views and fills them once. onResume
 * clears the toolbar title and records a screen view each time the screen returns.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.mvp.model.dto.SettingsDTO;
import com.selbevex.ma3ak.ui.activities.HomeActivity;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.PrefsCache;

public class AboutFragment extends TrackedFragment {


    @BindView(R.id.our_mission_body)
    TextView our_mission_body;

    @BindView(R.id.our_vision_body)
    TextView our_vision_body;

    public AboutFragment() {
        // Required empty public constructor
    }


    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();

        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, view);

        // Any failure while reading, such as no cached metadata or a setting with no key, is
        // swallowed and leaves the layout's default texts in place.
        try {
            MetaDataModel metaDataModel = PrefsCache.getInstance().getObject("meta_data", MetaDataModel.class);
            for (SettingsDTO settingsDTO : metaDataModel.getSettingsDTOS()) {
                // Keys are matched exactly and unknown keys are skipped. If a key appears twice,
                // the later entry wins because it overwrites the text.
                if (settingsDTO.getKey().contentEquals("our_vision")) {
                    // The Arabic locale reads getValueLT, and every other locale reads getValue.
                    our_vision_body.setText(AppUtils.isArabic() ? settingsDTO.getValueLT() : settingsDTO.getValue());
                } else if (settingsDTO.getKey().contentEquals("our_mission")) {
                    our_mission_body.setText(AppUtils.isArabic() ? settingsDTO.getValueLT() : settingsDTO.getValue());
                }
            }
        } catch (Exception ex) {
        }
        return view;
    }

    @Override
    public void onResume() {
        // Clears the toolbar title and logs the screen view each time onResume runs.
        super.onResume();
        clearToolbarTitle();
        trackScreen("About Screen");
    }

    /**
     * Only clears the title when isVisible() is true; a host that is not HomeActivity ends in the empty
     * catch.
     */
    public void clearToolbarTitle() {
        try {
            if (isVisible()) {
                ((HomeActivity) getActivity()).getSupportActionBar().setTitle("");
            }
        } catch (Exception ex) {
        }
    }
}
