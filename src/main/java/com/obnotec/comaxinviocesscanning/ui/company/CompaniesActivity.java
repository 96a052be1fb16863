/*
 * Lets the user pick a company and then photograph and upload invoices. CompaniesFragment shows
 * the list, and this activity forwards searches and load requests to CompaniesPresenter. The
 * presenter answers through setCompaniesList and, once a company is chosen, through proceed.
 * proceed starts the camera if the permissions allow it and swaps in an ImageFragment. Each photo
 * written to mCurrentPhotoPath is uploaded and a result alert is shown; dismissing the alert
 * rebuilds the ImageFragment with the upload count and the photo bitmap.
 */
package com.obnotec.comaxinviocesscanning.ui.company;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obnotec.comaxinviocesscanning.R;
import com.obnotec.comaxinviocesscanning.api.interfaces.IRequestResultListener;
import com.obnotec.comaxinviocesscanning.database.entities.CategoryEntity;
import com.obnotec.comaxinviocesscanning.ui.common.Search;
import com.obnotec.comaxinviocesscanning.ui.common.activity.FragmentActivityWithToolbarAndSearch;
import com.obnotec.comaxinviocesscanning.ui.common.dialog.WaitDialog;
import com.obnotec.comaxinviocesscanning.ui.util.BitmapUtil;
import com.obnotec.comaxinviocesscanning.utils.FileUtil;
import com.obnotec.comaxinviocesscanning.utils.Utils;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class CompaniesActivity extends FragmentActivityWithToolbarAndSearch<ICompanyPresenter> implements ICompanyView, View.OnClickListener, ISelectCompanyHost, ImageFragment.OnFragmentInteractionListener {
    /**
     * Intent extra that decides whether a company auto-picked from a one-item list is acted on
     * without a tap; read in onCreate, default true.
     */
    private static final String KEY_AUTO_CONTINUE = "continue_auto";
    /**
     * Bundle keys under which the pending photo path and Uri survive recreation while the camera
     * app is in front.
     */
    private static final String CAPTURED_PHOTO_PATH_KEY = "mCurrentPhotoPath";
    private static final String CAPTURED_PHOTO_URI_KEY = "mCapturedImageURI";

    /**
     * Request code for the camera intent, matched in onActivityResult; REQUEST_CAPTURE_IMAGE is
     * the permission request code.
     */
    private final int TAKE_PICTURE = 1;
    private static final int REQUEST_CAPTURE_IMAGE = 200;

    private ICompanySelectFragment companySelectFragment;
    private boolean autoContinue = true;
    private String mCurrentPhotoPath = null;
    private Uri mCapturedImageURI = null;
    ImageFragment mImageFragment = null;
    /**
     * Number of successful uploads in this activity instance; it is not put in the saved bundle,
     * so it starts again at 0 after recreation.
     */
    private Integer counter_upload_image = 0;
    /**
     * Alert texts: index 0 is shown when an upload fails, index 1 when it succeeds.
     */
    static CharSequence[] choices = {"הבקשה נכשלה", "התמונה נקלטה בהצלחה"};
    AlertDialog alertDialog;
    /**
     * Search helper wired to both the search view and its edit text; each search it starts filters
     * the local company table through the presenter.
     */
    private final Search searcher = new Search(2000) {
        @Override
        public void onSearchStart(String query) {
            presenter.findInLocalDB(query);
        }
    };
    WaitDialog waitDialog;
    /**
     * Builds the launch intent; continueAutomatic is stored under KEY_AUTO_CONTINUE and becomes
     * autoContinue.
     */
    public static Intent getIntent(Context context, boolean continueAutomatic) {
        Intent intent = getIntent(context);
        intent.putExtra(KEY_AUTO_CONTINUE, continueAutomatic);
        return intent;
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, CompaniesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchView.setQueryHint(getString(R.string.title_activity_brances));
        searchView.setOnQueryTextListener(searcher);
        searchEditText.setOnEditorActionListener(searcher);
        // Only an explicit extra overrides the default, so intents from getIntent(Context) keep
        // autoContinue true.
        if (getIntent().hasExtra(KEY_AUTO_CONTINUE)) {
            autoContinue = getIntent().getBooleanExtra(KEY_AUTO_CONTINUE, true);
        }
        waitDialog = new WaitDialog(this);
        // Restores the pending capture so a photo taken while the activity was destroyed can still
        // be uploaded in onActivityResult.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString(CAPTURED_PHOTO_PATH_KEY);
            String uri = savedInstanceState.getString(CAPTURED_PHOTO_URI_KEY);
            mCapturedImageURI = uri == null ? null : Uri.parse(uri);
        }
    }

    @Override
    protected Fragment getFirstFragment(Bundle savedInstanceState) {
        CompaniesFragment fragment = CompaniesFragment.newInstance();
        companySelectFragment = fragment;
        return fragment;
    }

    @Override
    protected ICompanyPresenter initPresenter() {
        return CompaniesPresenter.providePresenter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setupActionBar();
        // Finishes the activity when the cache's close flag is set; this is checked on every
        // start, including returns from the camera.
        presenter.checkToClose();
    }

    @Override
    public void getCompanies() {
        if (Utils.isNetworkAvailable(this))
            try {
                presenter.doLoadCompaniesAction("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        else
            presenter.selectDataSource("");
    }

    private void setupActionBar() {
        toolbarCancel.setOnClickListener(this);
        toolbarTitle.setText(getPrefs().getCurrentUser());
        toolbarNext.setVisibility(View.GONE);
    }

    private void logout(boolean withConfirmation) {
        if (withConfirmation) {
            super.exit();
        } else {
            proceedToLogin();
        }
    }

    @Override
    public void onBackPressed() {
        logout(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel)
            logout(true);
    }

    @Override
    public void setCompaniesList(List<CategoryEntity> companies, String filterText) {
        companySelectFragment.setCompanies(companies);
    }


    @Override
    public void selectCompany(CategoryEntity categoryEntity, boolean clicked) {
        // Equivalent to autoContinue || clicked. A tap always selects, while the automatic pick of
        // a single listed company (clicked false) selects only when autoContinue is true.
        if ((autoContinue && !clicked) || clicked)
            presenter.selectCompany(categoryEntity);
    }

    @Override
    public void proceed(String companyCode) {
        // Called by the presenter after a company is chosen. It starts the camera if the
        // permissions are already held, then replaces the list with an empty ImageFragment and
        // hides the search box.
        overridePendingTransition(R.anim.top_slide_in, R.anim.bottom_slide_out);
        onFragmentInteraction();
        mImageFragment = new ImageFragment();
        searchView.setVisibility(View.GONE);
        replaceFragment(mImageFragment);

    }

    private void startCaptureActivity() {
        // From API 24 StrictMode checks file Uris handed to other apps; the hidden
        // disableDeathOnFileUriExposure method is invoked reflectively before the file Uri goes
        // out as EXTRA_OUTPUT, and any failure is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FileUtil fileUtil = new FileUtil();
        // The camera app writes the full image to this Uri; its path is kept as well because
        // uploadPhoto takes a file path.
        mCapturedImageURI = fileUtil.getOutputMediaFileUri(FileUtil.MEDIA_TYPE_IMAGE);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mCurrentPhotoPath = mCapturedImageURI.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the pending capture so a recreated activity can restore it in onCreate.
        if (mCurrentPhotoPath != null) {
            savedInstanceState.putString(CAPTURED_PHOTO_PATH_KEY, mCurrentPhotoPath);
        }
        if (mCapturedImageURI != null) {
            savedInstanceState.putString(CAPTURED_PHOTO_URI_KEY,
                    mCapturedImageURI.toString());
        }

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TAKE_PICTURE) {
                // The wait dialog stays up until the upload callback dismisses it, which happens
                // on either outcome.
                waitDialog.show();
                getNetworkManager().uploadPhoto(mCurrentPhotoPath, new IRequestResultListener<JSONObject>() {
                                    @Override
                                    public void onSuccess(JSONObject result) {
                                        waitDialog.dismiss();
                                        showAlert(CompaniesActivity.this, choices[1]);
                                        // Incremented after showAlert, but the alert's dismiss
                                        // listener reads the counter only when the user closes the
                                        // alert, so the count already includes this upload;
                                        // failures leave it unchanged.
                                        counter_upload_image++;
                                    }

                                    @Override
                                    public void onError(Throwable e, String errorMsg) {
                                        waitDialog.dismiss();
                                        showAlert(CompaniesActivity.this, choices[0]);
                                    }
                                }
                );
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAPTURE_IMAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCaptureActivity();
                }
                return;
            }
        }
    }

    /**
     * Shows msg in a plain alert. On dismissal, after either outcome, a fresh ImageFragment is
     * built with the upload count and the bitmap decoded from mCapturedImageURI, and it replaces
     * the current fragment.
     */
    public void showAlert(Context context, CharSequence msg) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(R.string.alert);
        alertDialog.setMessage(msg);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                mImageFragment = new ImageFragment();
                mImageFragment.setAmountImages(counter_upload_image);
                Bitmap bm = BitmapUtil.getBitmap(context, mCapturedImageURI);
                mImageFragment.setImageBitmap(bm);
                searchView.setVisibility(View.GONE);
                replaceFragment(mImageFragment);
            }
        });
        alertDialog.show();
    }

    @Override
    public void onFragmentInteraction() {
        if (hasPermissions(REQUEST_CAPTURE_IMAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.CAMERA)) {

            startCaptureActivity();
        }
    }
}
