/*
 * Shows one book's terms as tabs over a ViewPager and lets the user buy the book. onCreate reads
 * the book id and display data from the Intent, starts the cover image load, and calls
 * loadBookDetails(). That method picks the guest or the user-specific BookApi request according to
 * App.globalListener. The result arrives in showBookDetails(), which stores the terms and either
 * builds the tabs once or refreshes the existing adapter. buyBook(), buyWithBarcode() and
 * onBuyClicked() send purchase requests through PurchasePresenter; showBuyResponse() and
 * showBuyResult() handle purchase answers and reload the details on success. Public getters expose
 * the terms, ids and purchase flags.
 */
package com.selbevex.ma3ak.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.BookApi;
import com.selbevex.ma3ak.presenter.PurchasePresenter;
import com.selbevex.ma3ak.view.BookView;
import com.selbevex.ma3ak.view.BuyView;
import com.selbevex.ma3ak.mvp.adapters.SectionsPagerAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.dto.BookAnnotationDTO;
import com.selbevex.ma3ak.mvp.model.dto.BookDetailsDTO;
import com.selbevex.ma3ak.mvp.model.dto.BooksDTO;
import com.selbevex.ma3ak.mvp.model.dto.BuyResponseDTO;
import com.selbevex.ma3ak.mvp.model.dto.TermDTO;
import com.selbevex.ma3ak.mvp.model.dto.UnitsDTO;
import com.selbevex.ma3ak.ui.fragment.BookContentFragment;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.LocaleHelper;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;

import java.util.ArrayList;
import java.util.List;

public class BookDetailsActivity extends BaseActivity implements BookView, BuyView {
    @BindView(R.id.book_details_toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.noDataMessage)
    TextView noDataMessage;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.networkErroreView)
    ConstraintLayout networkErroreView;
    @BindView(R.id.book_details_container)
    ViewPager mViewPager;
    @BindView(R.id.term_tab)
    TabLayout tabLayout;
    @BindView(R.id.book_small_image)
    ImageView mImageView;
    /**
     * Created in onCreate and filled only by buildTabs(), with one fragment per term in term
     * order.
     */
    SectionsPagerAdapter pagerAdapter;
    /**
     * Taken from the BOOK_Languge extra. It is passed to each content fragment, and onResume
     * compares it with "AR" when a language change is pending.
     */
    private String bookLanguage;
    /**
     * Static, so one flag is shared by every instance; set in onResume, cleared in onPause and
     * onStop, and returned by isActivityVisible().
     */
    static boolean resumed;
    private String bookName;
    /**
     * Replaced by each showBookDetails() result. It starts as an empty list so the getters and
     * updateUnpurchasedUnits() have a list before the first load finishes.
     */
    private List<TermDTO> terms = new ArrayList<>();
    private Unbinder unbinder;

    /**
     * Set once buildTabs() has run. Later detail results then only notify the adapter instead of
     * adding tabs again.
     */
    private boolean tabsBuilt = false;
    /**
     * Set by buyWithBarcode() before its request. showBuyResponse() reads it to choose between the
     * scanned and purchased messages. showBuyResponse(), showError() and onNetworkError() reset
     * it.
     */
    private boolean waitingForPurchase;
    /**
     * Copied from each book details result and returned inverted by isNotScanned().
     */
    private boolean scanned;

    private LoginModel userModel;
    /**
     * Sent with the storage permission request and matched in onRequestPermissionsResult().
     */
    private int permissionRequestCode = 1;
    /**
     * Read from the "book_id" extra, defaulting to 0 when absent. It is used for detail loads and
     * purchases.
     */
    private long bookId;
    /**
     * Read from the grade key extra, defaulting to 0, and exposed only through getExtraId().
     */
    private long extraId;
    boolean unpurchasedUnits = false;
    /**
     * Sets unpurchasedUnits to true on the first unit in any term whose isPurshased() is false,
     * and stops both loops there. With no terms or no units it stays false. Example: terms
     * [[bought, bought], [bought, not bought]]. count stays 0 through the first term and reaches 1
     * at the fourth unit, which sets the flag and breaks the inner loop. The outer check then
     * breaks as well.
     */
    private void updateUnpurchasedUnits() {
        int count = 0;
        unpurchasedUnits = false;
        for (TermDTO term :
                terms) {
            // Leaves the outer loop once an inner pass has set the flag.
            if (unpurchasedUnits)
                break;

            for (UnitsDTO unit :
                    term.getUnits()) {

                if (!unit.isPurshased()) {
                    count++;
                }
                // count only grows, so this branch fires on the first unpurchased unit.
                if (count > 0) {
                    unpurchasedUnits = true;
                    break;
                }
            }
        }
    }

    /**
     * Set by applyLanguage(). onResume consumes it once, resetting it after applying the book's
     * locale.
     */
    private boolean languageChanged = false;

    /**
     * Applies any saved language change before opening WelcomActivity, then dismisses the dialog
     * that triggered it.
     */
    private void goToWelcome(MessageDialog b) {
        applyLanguage();
        startActivity(new Intent(BookDetailsActivity.this, WelcomActivity.class));
        b.dismiss();
    }

    /**
     * The view passed to onBuyClicked(). showBuyResult() hides it after a 701 or 703 answer.
     */
    private View pendingBuyView;
    /**
     * Pull-to-refresh handler. It stops the swipe spinner, because loadBookDetails() shows
     * AppUtils progress instead. It then clears the tabs and pager views, each in its own try so
     * one failure does not skip the rest, and requests the details again.
     */
    private void reloadBook() {
        swipeRefreshLayout.setRefreshing(false);
        try {
            tabLayout.removeAllTabs();
        } catch (Exception e) {
        }
        try {
            mViewPager.removeAllViews();
        } catch (Exception e) {
        }
        try {
            mViewPager.setSaveFromParentEnabled(true);
        } catch (Exception e) {
        }
        loadBookDetails();
    }

    /**
     * Guests request the public details by book id. Other roles also send the user id and a
     * teacher flag, which is true only when the stored login has a teacher. Progress is shown
     * before each request and is hidden here only if sending it throws; otherwise hiding it is
     * left to the view callbacks.
     */
    private void loadBookDetails() {
        try {
            if (App.globalListener == AppConstants.UserRole.GUEST) {

                AppUtils.showProgress(BookDetailsActivity.this, true, getString(R.string.loading));
                new BookApi().loadBookDetails(BookDetailsActivity.this, bookId);

            } else {
                boolean isTeacher = false;
                // A failure while reading the teacher leaves isTeacher false. A null userModel
                // still fails at getId() below, and the outer catch then hides the progress.
                try {
                    isTeacher = userModel.getTeacher() != null;

                } catch (Exception e) {

                }
                AppUtils.showProgress(BookDetailsActivity.this, true, getString(R.string.loading));
                new BookApi().loadBookDetailsSince(BookDetailsActivity.this, bookId, userModel.getId(), isTeacher);
            }

        } catch (Exception e) {
            AppUtils.showProgress(BookDetailsActivity.this, false, "");

        }
    }

    /**
     * Compares the saved "language" preference with App.language. When App.language is non-empty
     * and differs, the locale switches to "ar" for "arabic" and to "en" for any other value.
     * Example: App.language "english" and saved "arabic" gives updateLocale(..., "ar") and
     * languageChanged = true. Equal values, or an empty App.language, leave the locale alone and
     * set the flag to false.
     */
    private void applyLanguage() {

        String currLanguage = PrefsCache.getInstance().getString("language");
        boolean newLanguage = !App.language.contentEquals(currLanguage) && !App.language.isEmpty();

        if (newLanguage) {
            LocaleHelper.updateLocale(BookDetailsActivity.this, currLanguage.contentEquals("arabic") ? "ar" : "en");
        }
        languageChanged = newLanguage;
    }



    @Override
    public void showBookDetails(BookDetailsDTO bookDetailsDTO) {
        try {
            onNoInternet();
            if (bookDetailsDTO != null) {
                terms = bookDetailsDTO.getTermDTOS();
                scanned = bookDetailsDTO.isScanned();
                if (!tabsBuilt)
                    buildTabs();
                else {
                    updateUnpurchasedUnits();
                    mViewPager.getAdapter().notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            AppUtils.showProgress(BookDetailsActivity.this, false, "");
        }
    }

    @Override
    public void showBuyResponse(BuyResponseDTO buyResponseDTO) {
        // Reset here and recomputed by the reload that success triggers. Outcomes by code: 701
        // shows the already-purchased toast and reloads. 703 shows a success toast, asks
        // HomeActivity to reload on resume, and reloads. 700 asks the user to charge the wallet.
        // 704 and 705 report an invalid barcode. Any other code asks the user to try later.
        unpurchasedUnits = false;
        AppUtils.showProgress(BookDetailsActivity.this, false, getString(R.string.loading));
        if (buyResponseDTO.code == 701) {
            Toast.makeText(BookDetailsActivity.this, getString(R.string.allready_purchased), Toast.LENGTH_SHORT).show();
            loadBookDetails();

        } else if (buyResponseDTO.code == 703) {
            String message;

            // waitingForPurchase has to be read here, before it is cleared at the end of this
            // method.
            message = getString(waitingForPurchase ?
                    (R.string.scanned_successfully) :
                    (R.string.purchased_successfully));
            Toast.makeText(BookDetailsActivity.this, message, Toast.LENGTH_SHORT).show();

            try {
                HomeActivity.shouldReloadOnResume = true;
            } catch (Exception e) {
            }
            waitingForPurchase = false;
            loadBookDetails();


        }else if(buyResponseDTO.code == 700){
            Toast.makeText(this, getString(R.string.charge_wallet), Toast.LENGTH_SHORT).show();
        } else if (buyResponseDTO.getCode() == 704 || buyResponseDTO.getCode() == 705) {//invalid barcode
            Toast.makeText(this, getString(R.string.invalid_bar_code), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(BookDetailsActivity.this, getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();

        }
        // Cleared on every outcome, so a finished or failed barcode purchase does not affect the
        // next answer.
        waitingForPurchase = false;
    }



    /**
     * Buys bookId for the stored user, with isTeacher derived as in loadBookDetails().
     */
    public void buyBook() {
        AppUtils.showProgress(BookDetailsActivity.this, true, getResources().getString(R.string.buying));
        boolean isTeacher = false;
        try {
            isTeacher = userModel.getTeacher() != null;
        } catch (Exception e) {
        }
        new PurchasePresenter().buyCourse(BookDetailsActivity.this, bookId, userModel.getId(), isTeacher);
    }

    @Override
    public void onNoInternet() {
    }

    /**
     * itemId is the teacher's id, otherwise the student's, otherwise the selected child of a
     * parent. When no child is selected it falls back to the first child, and a user with none of
     * these roles sends 0. Example: a parent with children [A unselected, B selected] gives B's
     * id. waitingForPurchase is set before the request so that showBuyResponse() picks the scanned
     * message.
     */
    public void buyWithBarcode(String barcode) {

        AppUtils.showProgress(BookDetailsActivity.this, true, getResources().getString(R.string.please_wait));
        boolean isTeacher = false;
        long itemId = 0;


        try {
            isTeacher = userModel.getTeacher() != null;
        } catch (Exception e) {
        }

        if (userModel.getTeacher() != null) {
            itemId = userModel.getTeacher().getId();
        } else if (userModel.getStudent() != null) {
            itemId = userModel.getStudent().getId();
        } else if (userModel.getParent() != null) {
            boolean stFound = false;
            for (StudentModel st :
                    userModel.getParent().getStudentModels()) {
                // A child whose isSelected() throws is skipped, and the search continues with the
                // next child.
                try {
                    if (st.isSelected()) {
                        stFound = true;
                        itemId = st.getId();
                        break;
                    }
                } catch (Exception e) {

                }

            }
            if (!stFound) {
                itemId = userModel.getParent().getStudentModels().get(0).getId();
            }
        }
        waitingForPurchase = true;
        new PurchasePresenter().buyCoursePromo(BookDetailsActivity.this, bookId, userModel.getId(), itemId, isTeacher, barcode);
    }

    /**
     * Checks READ_EXTERNAL_STORAGE but requests both write and read. When the permission is
     * already granted it sets App.isReady directly; otherwise onRequestPermissionsResult() decides
     * it.
     */
    public void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
        } else {
            App.isReady = true;
        }
    }

    /**
     * Signed-in users: remembers v for showBuyResult(), asks the presenter for the purchase status
     * of book_id with the cached user's id, and shows progress. Guests get a dialog instead, where
     * confirm goes through goToWelcome() and cancel only closes it.
     */
    public void onBuyClicked(long book_id, View v) {

        LoginModel loginModel;
        if (App.globalListener != AppConstants.UserRole.GUEST) {
            loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            pendingBuyView=v;
            new PurchasePresenter().loadPurchaseStatus(this,book_id,loginModel.getId());

            AppUtils.showProgress(this, true, getString(R.string.buying));
        } else {
            MessageDialog b = new MessageDialog(BookDetailsActivity.this, 3);
            b.setTitleText(getString(R.string.you_are_not_logged));
            b.setContentText(getString(R.string.login_or_sign_up));
            b.setCancelText(getString(R.string.cancel));
            b.setConfirmText(getString(R.string.signing_in));
            b.setShowCancelButton(true);
            b.setCancelClickListener(d -> {
                d.cancel();
            });

            b.setConfirmClickListener(d -> {
                goToWelcome(d);
            });
            b.show();
        }

    }

    public boolean isActivityVisible() {
        return resumed;
    }


    public List<TermDTO> getTerms() {
        return terms;
    }


    public long getExtraId() {
        return extraId;
    }

    public long getBookId() {
        return bookId;
    }

    /** Picasso holds a Target only weakly; this keeps the cover's load alive until it is called. */
    private Target coverTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_details);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        AppUtils.showProgress(BookDetailsActivity.this, true, getString(R.string.loading));

        bookId = getIntent().getLongExtra("book_id", 0);
        extraId = getIntent().getLongExtra(AppConstants.bookGradeIdKey, 0);
        bookLanguage = getIntent().getStringExtra("BOOK_Languge");

        // The cover loads into coverTarget rather than directly into mImageView. Only a loaded
        // bitmap is shown, and a failed load leaves the current image in place.
        RequestCreator imageRequest = Picasso.get().load("https://content.example/" + (getIntent().getStringExtra("BOOK_Icon")));
        imageRequest.error(R.drawable.book_mask_image);
        imageRequest.into(coverTarget = new Target() {
            @Override
            public void onPrepareLoad(Drawable errorDrawable) {
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mImageView.setImageBitmap(bitmap);
            }
        });
        // Built empty here and attached to the pager by buildTabs().
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        bookName = getIntent().getStringExtra("BookName");
        getIntent().getFloatExtra(AppConstants.bookCostKey, 0.0f);

        userModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);

        getSupportActionBar().setTitle(bookName);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        noDataMessage.setText(R.string.no_content_found);
        // Pull-to-refresh runs reloadBook().
        swipeRefreshLayout.setOnRefreshListener(() -> reloadBook());
        swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        loadBookDetails();

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * homeAsUp is consumed without further action, and other items go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.homeAsUp) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // an interrupted request delivers empty result arrays
        if (requestCode == permissionRequestCode && grantResults.length > 0) {
            // grantResults[0] belongs to WRITE_EXTERNAL_STORAGE, the first permission in the
            // request.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                App.isReady = true;

            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.shouldShowRequestPermissionRationale(BookDetailsActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                App.isReady = false;

            }
        }
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
        checkStoragePermission();

        if (languageChanged) {
            LocaleHelper.updateLocale(BookDetailsActivity.this, bookLanguage.contentEquals("AR") ? "ar" : "en");
            languageChanged = false;
        }
        trackScreen("Book Details Screen");

    }



    @Override
    protected void onStop() {
        resumed = false;

        super.onStop();
    }





    @Override
    public void showBookAnnotations(List<BookAnnotationDTO> annotations) {

    }

    /**
     * For each term in order, adds a tab titled with the term name and a BookContentFragment at
     * the same position, then attaches the adapter. setupWithViewPager repopulates the tabs from
     * the adapter's page titles, which are the same term names. The second tab is selected when
     * the app is in Arabic and the first otherwise; with too few tabs, the exception is swallowed.
     */
    public void buildTabs() {
        updateUnpurchasedUnits();
        int position = 0;
        for (TermDTO term :
                terms) {
            tabLayout.addTab(tabLayout.newTab(), position);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            tabLayout.getTabAt(position).setText(term.getName());
            pagerAdapter.addFragment(new BookContentFragment().newInstance(position, bookName, bookLanguage), term.getName());
            position++;
        }
        mViewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(mViewPager);

        try {
            tabLayout.getTabAt(AppUtils.isArabic() ? 1 : 0).select();
        } catch (Exception e) {

        }
        tabsBuilt = true;
        try {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                // getChildAt(0) is the TabLayout's internal strip, which holds one view per tab.
                // Each tab gets zero start margin, full height and the sdp padding values.
                View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                ViewGroup.MarginLayoutParams p =
                        (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                ViewGroup.LayoutParams p2 =
                        tab.getLayoutParams();
                p.setMarginStart(0);
                p2.height = (ViewGroup.LayoutParams.MATCH_PARENT);
                tab.setPadding((int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._3sdp));
                tab.requestLayout();

            }
        } catch (Exception e) {

        }


    }

    public boolean isUnpurchasedUnits() {
        return unpurchasedUnits;
    }

    /**
     * True until a details result reports the book as scanned.
     */
    public boolean isNotScanned() {
        return !scanned;
    }

     @Override
     public void onNetworkError() {
         if (waitingForPurchase) {
         waitingForPurchase = false;
     }
         AppUtils.showProgress(this, false, "");
         AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
     }


    @Override
    public void hideProgress() {
        AppUtils.showProgress(this, false, "");
    }

    @Override
    public void showError(String message) {
        if (waitingForPurchase) {
            waitingForPurchase = false;
        }

        Toast.makeText(this, getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
        AppUtils.showProgress(this, false, "");
    }

    @Override
    public void showBooks(List<BooksDTO> booksDTOList) {
        AppUtils.showProgress(this, false, "");

    }

    @Override
    public void showBuyResult(BuyResponseDTO buyResponseDTO) {
        AppUtils.showProgress(this, false, getString(R.string.loading));


        if (buyResponseDTO.code == 701) {
            Toast.makeText(this, getString(R.string.allready_purchased), Toast.LENGTH_SHORT).show();
            try {
                AppUtils.showProgress(this, true, getString(R.string.loading));
                pendingBuyView.setVisibility(View.GONE);
            } catch (Exception e){}
            loadBookDetails();
        } else if(buyResponseDTO.code == 703) {
            Toast.makeText(this,getString( R.string.purchased_successfully), Toast.LENGTH_SHORT).show();
            try {
                HomeActivity.shouldReloadOnResume=true;
                pendingBuyView.setVisibility(View.GONE);
            } catch (Exception e){}
            loadBookDetails();
        }else if(buyResponseDTO.code == 700){
            Toast.makeText(this,getString( R.string.charge_wallet), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this,getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();

        }

    }
}
