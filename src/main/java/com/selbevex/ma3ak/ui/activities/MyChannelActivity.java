/*
 * Shows the signed-in teacher's own channel: a header with name, bio and avatar taken from the
 * cached user_data login, and a three-tab pager with media, documents and broadcast videos. The
 * activity passes itself to TokensPresenter as its ChannelView2, and the view callbacks below hide
 * the progress shown before each presenter call, then report the outcome. The add and edit dialogs
 * also report back here, and each result is routed to the tab fragment that lists that kind of
 * content. The public showEdit methods record which item and list position are being edited, so a
 * later update callback can patch that row in place.
 */
package com.selbevex.ma3ak.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.TokensPresenter;
import com.selbevex.ma3ak.view.ChannelView2;
import com.selbevex.ma3ak.mvp.adapters.SectionsPagerAdapter;
import com.selbevex.ma3ak.mvp.model.ApplicationTokensDTO;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.TeacherModel;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.ui.dialogs.AddOrUpdateChannelContentFragment;
import com.selbevex.ma3ak.ui.dialogs.UploadVideoDialogFragment;
import com.selbevex.ma3ak.ui.fragment.MyChanelMediaAndDocsFragment;
import com.selbevex.ma3ak.ui.fragment.MyChannelBroadCastedVideosFragment;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import pub.devrel.easypermissions.PermissionRequest;

/**
 * Four listener roles meet here: presenter results, EasyPermissions callbacks, and the content
 * listeners of both dialogs. Every dialog opened from this activity gets this instance as its
 * listener.
 */
public class MyChannelActivity extends BaseActivity implements ChannelView2, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks, AddOrUpdateChannelContentFragment.ContentListener, UploadVideoDialogFragment.ContentListener {
    @BindView(R.id.btnBack)
    AppCompatImageView btnBack;
    @BindView(R.id.btnRefresh)
    AppCompatImageView btnRefresh;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.course_details_viewpager)
    ViewPager courseDetailsViewpager;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.accoumt_avatar)
    CircleImageView accoumtAvatar;
    @BindView(R.id.teacherName)
    TextView teacherName;
    @BindView(R.id.editBio)
    androidx.appcompat.widget.AppCompatEditText editBio;
    @BindView(R.id.profileEditTV)
    ImageView profileEditTV;
    @BindView(R.id.profileSaveTV)
    ImageView profileSaveTV;
    @BindView(R.id.profilecancelTV)
    ImageView profilecancelTV;
    @BindView(R.id.profileSaveNameParent)
    LinearLayout profileSaveNameParent;
    @BindView(R.id.btnAddContent)
    AppCompatImageView btnAddContent;
    SectionsPagerAdapter pagerAdapter;
    private LoginModel loggedInUser;
    private AddOrUpdateChannelContentFragment addContentFragment;
    private MyChanelMediaAndDocsFragment mediaFragment,documentFragment;
    private MyChannelBroadCastedVideosFragment broadcastFragment;
    /**
     * Set only by showEditUploadDialog and showEditContentDialog. It stays null until one of them
     * runs, and it is not cleared when an add dialog is opened. The update callbacks compare their
     * item against this one; a null here throws, and the exception is swallowed there.
     */
    private TeacherChannelContentDTO selectedContent;
    /**
     * Adapter position of selectedContent in its tab's list; the update callbacks write the edited
     * item back to this position.
     */
    private int selectedPosition;
    private UploadVideoDialogFragment uploadFragment;
    /**
     * Built while the activity object is constructed, with this activity as the view that receives
     * its results.
     */
    TokensPresenter presenter=new TokensPresenter(this);
    /**
     * The whole array goes to hasPermissions and to the request builder, so the rationale dialog
     * appears only when at least one listed permission is not yet granted.
     */
    String[] storagePermissions={"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Uses request code 1000 and a rationale dialog with OK and cancel buttons. The result comes
     * back through onRequestPermissionsResult, which hands it to EasyPermissions.
     */
    private void requestStoragePermissions() {
        if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, storagePermissions)) {
            PermissionRequest.Builder builder=new PermissionRequest.Builder(
                    this,1000, storagePermissions);
            builder.setRationale(getString(R.string.fils_perms));
            builder.setPositiveButtonText(R.string.dialog_ok);
            builder.setNegativeButtonText(R.string.dialog_cancel);
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(builder.build());
        }
    }
    /**
     * No follow-up is needed on a grant, because the screen is built in onCreate whatever the
     * permission outcome.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    /**
     * Starts the same request again, unless a permission was permanently denied.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (!pub.devrel.easypermissions.EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            requestStoragePermissions();
        }
    }
    /**
     * Fills the header from the cached LoginModel, then builds the pager. Tabs, fragments and
     * pager pages are added in the same order (0 media, 1 document, 2 broadcast), and other
     * methods treat index 2 as the broadcast tab. Any exception, such as a missing cache entry or
     * teacher, is swallowed and leaves the screen partly set up.
     */
    private void setupContent() {
        try {
            loggedInUser = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            btnAddContent.setOnClickListener(view -> showAddContentDialog(view));
            teacherName.setText(loggedInUser.getTeacher().getFullName());
            editBio.setText(loggedInUser.getTeacher().getBio());
            // The avatar URL is a fixed media host prefix plus the teacher's photo path. If
            // loading fails, the default user drawable is shown.
            com.squareup.picasso.RequestCreator onlineSectionImageRequest =  Picasso.get().load("https://media-host.example/" + loggedInUser.getTeacher().getPhoto());
            onlineSectionImageRequest.error(R.drawable.img_default_user);
            onlineSectionImageRequest.into(accoumtAvatar);
            pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            tablayout.addTab(tablayout.newTab(), 0);
            tablayout.getTabAt(0).setText(getString(R.string.media));
            // The same fragment class serves the media and document tabs; the argument 1 or 2
            // tells the two instances apart.
            mediaFragment= MyChanelMediaAndDocsFragment.newInstance(1);
            pagerAdapter.addFragment(mediaFragment,getString(R.string.media));
            tablayout.addTab(tablayout.newTab(), 1);
            tablayout.getTabAt(1).setText(getString(R.string.document));
            documentFragment= MyChanelMediaAndDocsFragment.newInstance(2);
            pagerAdapter.addFragment(documentFragment,getString(R.string.document));
            tablayout.addTab(tablayout.newTab(), 2);
            tablayout.getTabAt(2).setText(getString(R.string.broadcasted));
            broadcastFragment= MyChannelBroadCastedVideosFragment.newInstance();
            pagerAdapter.addFragment(broadcastFragment,getString(R.string.broadcasted));
            // With three pages, a limit of 2 keeps every page created around the visible one. The
            // fragment fields therefore keep pointing at live pages for refreshTabs and the
            // content callbacks.
            courseDetailsViewpager.setOffscreenPageLimit(2);
            courseDetailsViewpager.setAdapter(pagerAdapter);
            // setupWithViewPager repopulates the tab strip from the pager adapter, so the order of
            // addFragment calls decides the final tab order.
            tablayout.setupWithViewPager(courseDetailsViewpager);
            btnRefresh.setOnClickListener(view -> refreshTabs(view));
        } catch (Exception e) {
        }
    }
    /**
     * When tab 2 (broadcast) is selected, this opens the video upload dialog; on any other tab it
     * opens the general content dialog. Both dialogs open in add mode (false, null) with this
     * activity as listener, under the tag "sd" or "s".
     */
    private void showAddContentDialog(View view) {
        try {
            androidx.fragment.app.DialogFragment addDialog;
            FragmentManager fm;
            String tag;
            if (tablayout.getSelectedTabPosition() != 2) {
                addContentFragment = AddOrUpdateChannelContentFragment.newInstance(this, false, null);
                addDialog=addContentFragment;
                fm=getSupportFragmentManager();
                tag="s";

            } else {
                uploadFragment= UploadVideoDialogFragment.newInstance(this, false, null);
                addDialog=uploadFragment;
                fm=getSupportFragmentManager();
                tag="sd";

            }
            addDialog.show(fm, tag);
        } catch (Exception e) {
        }
    }

    /**
     * Media and document lists are reset and reloaded; the broadcast list is reloaded. This needs
     * setupContent to have assigned all three fragments first.
     */
    private void refreshTabs(View view) {
        mediaFragment.resetAndReload();
        documentFragment.resetAndReload();
        broadcastFragment.reloadContent();
    }

    /**
     * Passing the result to super keeps FragmentActivity's dispatch of activity results to its
     * fragments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_channel);
        // Binding must come before setSupportActionBar and setupContent, because mToolbar and
        // every other view field are null until ButterKnife fills them.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        // The title is cleared so the toolbar shows only the up arrow.
        getSupportActionBar().setTitle("");
        // The permission prompt opens here, but setupContent runs straight after it without
        // waiting for the answer.
        requestStoragePermissions();
        setupContent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int menuId=menuItem.getItemId();
        if(menuId== android.R.id.home){
            onBackPressed();
            return true;
        }else{
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into a call to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Bound to the addLiveVideo button. The answer arrives in onLiveTokenReceived, or in onError
     * or onNetworkError, and each of these hides the progress. If the call throws before a request
     * is made, the progress is hidden here instead.
     */
    @OnClick(R.id.addLiveVideo)
    public void onViewClicked() {
        try{
            AppUtils.showProgress(this,true,getString(R.string.loading));
            presenter.loadApplicationTokens();
        }catch (Exception e){
            hideProgress();
        }
    }
    /**
     * On success, the cache is read again, the edited bio is stored back into it, and loggedInUser
     * is replaced, so a later cancel restores the newly saved text. The header then returns to
     * read-only. On false or on an exception, only a toast is shown and the editor stays open, so
     * the user can save again.
     */
    @Override
    public void onBioSaved(Boolean saved) {
        try {
            hideProgress();
            if(saved){
                LoginModel cached = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
                cached.getTeacher().setBio(editBio.getText().toString());
                loggedInUser=cached;
                PrefsCache.getInstance().putObject(cached, "user_data");
                profileEditTV.setVisibility(View.VISIBLE);
                profileSaveNameParent.setVisibility(View.GONE);
                editBio.setEnabled(false);
            }else{
                Toast.makeText(this,getString(R.string.try_again),Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this,getString(R.string.try_again),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String fault) {
        // The fault text is not shown; the user always gets the generic try-again message.
        AppUtils.showProgress(this,false,"");
        Toast.makeText(this,getString(R.string.try_again),Toast.LENGTH_SHORT).show();
    }

    /**
     * Content from the video upload dialog goes to the broadcast fragment.
     */
    @Override
    public void onContentAdded(TeacherChannelContentDTO newContent) {
        try {
            broadcastFragment.prependContent(newContent);
        } catch (Exception e) {
        }
    }

    /**
     * A content type id that differs from the edited item's reloads the whole broadcast list. The
     * same type updates only the row at selectedPosition.
     */
    @Override
    public void onContentUpdated(TeacherChannelContentDTO updatedContent) {
        try {
            if (selectedContent.getTeacherChanelContentTypeId() != updatedContent.getTeacherChanelContentTypeId()) {
                broadcastFragment.reloadContent();
            } else {
                broadcastFragment.updateItem(updatedContent, selectedPosition);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A changed type id first updates the document row at selectedPosition, then adds the item to
     * the list that matches its new type. If the type is unchanged, the item replaces the row at
     * selectedPosition in its own list. For example, a non-media item goes to
     * documentFragment.replaceItem(item, selectedPosition); broadcast media is ignored.
     */
    @Override
    public void onContentUpdated2(TeacherChannelContentDTO updatedContent) {
        try {
            if (selectedContent.getTeacherChanelContentTypeId() != updatedContent.getTeacherChanelContentTypeId()) {
                documentFragment.updateItem(updatedContent, selectedPosition);
                onMediaContentChanged(updatedContent);
            } else {
                MyChanelMediaAndDocsFragment fragment;
                if (!updatedContent.isContentTypeIsMedia()) {
                    fragment=documentFragment;
                } else if (updatedContent.isContentTypeIsMedia() && !updatedContent.isContentTypeIsBroadCastedVideo()) {
                    fragment=mediaFragment;
                }else return;
                fragment.replaceItem(updatedContent, selectedPosition);
            }
        } catch (Exception e) {}
    }

    /**
     * Routing rule: non-media goes to documents, media that is not a broadcast video goes to
     * media, and broadcast videos are ignored. A matching item is appended with addItem rather
     * than replaced.
     */
    @Override
    public void onMediaContentChanged(TeacherChannelContentDTO updatedContent) {
        try {
            MyChanelMediaAndDocsFragment fragment;
            if (!updatedContent.isContentTypeIsMedia()) {
                fragment=documentFragment;
            } else if (updatedContent.isContentTypeIsMedia() && !updatedContent.isContentTypeIsBroadCastedVideo()) {
                fragment=mediaFragment;
            }else return;
            fragment.addItem(updatedContent);
        } catch (Exception e) {}
    }
    @Override
    public void onLiveTokenReceived(ApplicationTokensDTO newToken) {
        try{
            hideProgress();
            // An id of zero or less counts as no token: a toast is shown and no screen is opened.
            if(newToken.getId()<=0L){
                AppUtils.showToast(getString(R.string.try_again),AppConstants.noSelectionIndex);
                return;
            }else{
                Intent intent=new Intent(this,AddLiveVideoEventActivity.class);
                // Only the token's value travels to the live event screen, under the extra key
                // "access_token".
                intent.putExtra("access_token",newToken.getValue());
                startActivity(intent);
            }
        }catch (Exception e){
            AppUtils.showToast(getString(R.string.try_again),AppConstants.noSelectionIndex);
            return;
        }
        // only reached once the live event screen was started
        try {
            // Index 2 is the broadcast tab, so the pager shows broadcast videos when this screen
            // is visible again.
            tablayout.getTabAt(2).select();
        } catch (Exception e) {
        }
    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(this,false,"");
        // Network failures get the try-again-later message, unlike the generic message in onError.
        AppUtils.showToast(getString(R.string.try_again_later),AppConstants.noSelectionIndex);
    }

    @Override
    public void onRequestComplete() {
        AppUtils.showProgress(this,false,"");
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(this,false,"");
    }

    /**
     * Records the item and its position before opening the upload dialog in edit mode with that
     * item, so the update callbacks can compare the type and patch that position. Both edit
     * dialogs use the tag "ss".
     */
    public void showEditUploadDialog(TeacherChannelContentDTO video, int position) {
        try {
            selectedContent = video;
            selectedPosition = position;
            uploadFragment = UploadVideoDialogFragment.newInstance(this, true, video);
            uploadFragment.show(getSupportFragmentManager(), "ss");
        } catch (Exception e) {
        }
    }

    /**
     * Same bookkeeping as showEditUploadDialog, but opens the general content dialog in edit mode.
     */
    public void showEditContentDialog(TeacherChannelContentDTO content, int position) {
        try {
            selectedContent = content;
            selectedPosition =position;
            addContentFragment = AddOrUpdateChannelContentFragment.newInstance(this, true, content);
            addContentFragment.show(getSupportFragmentManager(), "ss");
        } catch (Exception e) {
        }
    }
    /**
     * Drives the bio editor. Edit hides the pencil, shows the save/cancel group and enables the
     * field. Save sends the edited teacher to the presenter. Cancel returns to read-only and
     * restores loggedInUser's bio, which is the last saved value.
     */
    @OnClick({R.id.profileEditTV, R.id.profileSaveTV, R.id.profilecancelTV, R.id.profileSaveNameParent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.profileEditTV:
                profileEditTV.setVisibility(View.GONE);
                profileSaveNameParent.setVisibility(View.VISIBLE);
                editBio.setEnabled(true);
                break;
            case R.id.profileSaveTV:
                // The teacher comes from a fresh cache read and is changed only in memory. The
                // cache is written in onBioSaved, and only when the save reports success.
                TeacherModel editedTeacher=PrefsCache.getInstance().getObject("user_data", LoginModel.class).getTeacher();
                editedTeacher.setBio(editBio.getText().toString());
                // The editor stays in edit mode until onBioSaved reports a result.
                AppUtils.showProgress(this,true,getString(R.string.saving));
                presenter.saveTeacher(editedTeacher);
                break;

            case R.id.profilecancelTV:
                profileEditTV.setVisibility(View.VISIBLE);
                profileSaveNameParent.setVisibility(View.GONE);
                editBio.setEnabled(false);
                editBio.setText(loggedInUser.getTeacher().getBio());
                break;
            // A tap on the save/cancel container itself is taken by its listener and does nothing.
            case R.id.profileSaveNameParent:
                break;
        }
    }
}
