/*
 * Full-screen camera scanner that decodes a barcode or 2D code and hands the decoded text,
 * stripped of non-printable characters, back to the calling activity as the extra "code" with
 * RESULT_OK. onCreate builds the ZXingScannerView and its format list and, on API 23+, asks for
 * the camera permission. onResume attaches this activity as the result handler and starts the
 * camera once the permission is held, and onPause stops it. The permission callback records a
 * refusal in permissionDenied, which stops onResume from asking again. It may also show a
 * rationale dialog whose OK button asks once more; handleResult then cleans the text and finishes.
 */
package com.selbevex.ma3ak.ui.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.selbevex.ma3ak.R;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

@SuppressWarnings("ALL")
public class QrReaderActivity extends BaseActivity implements ZXingScannerView.ResultHandler {


    /**
     * Request code passed with every camera permission request and matched again in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CAMERA = 1;
    private String scannedCode;
    private ZXingScannerView scannerView;
    /**
     * Set when the user refuses the camera, and nothing here resets it, so a refusal stops
     * onResume from re-requesting for the rest of this activity instance.
     */
    private boolean permissionDenied;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);

        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.back);
        scannerView.setShouldScaleToFill(false);
        scannerView.setAutoFocus(true);
        scannerView.setAspectTolerance(0.5f);
        // setFormats limits decoding to the formats in this list, linear and 2D alike, so a format
        // left out here will not be recognised.
        List<BarcodeFormat> list = new ArrayList<>();

        list.add(BarcodeFormat.UPC_A);
        list.add(BarcodeFormat.UPC_E);
        list.add(BarcodeFormat.EAN_13);
        list.add(BarcodeFormat.EAN_8);
        list.add(BarcodeFormat.RSS_14);
        list.add(BarcodeFormat.CODE_39);
        list.add(BarcodeFormat.CODE_93);
        list.add(BarcodeFormat.CODE_128);
        list.add(BarcodeFormat.ITF);
        list.add(BarcodeFormat.CODABAR);
        list.add(BarcodeFormat.MAXICODE);
        list.add(BarcodeFormat.AZTEC);
        list.add(BarcodeFormat.RSS_EXPANDED);
        list.add(BarcodeFormat.UPC_EAN_EXTENSION);

        list.add(BarcodeFormat.QR_CODE);
        list.add(BarcodeFormat.DATA_MATRIX);

        list.add(BarcodeFormat.PDF_417);


        scannerView.setFormats(list);


        // Below API 23 the camera permission is granted at install time, so no runtime request is
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasCameraPermission()) requestCameraPermission();
        }
    }

    // check permission
    private boolean hasCameraPermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static String stripNonPrintable(String input) {
        String line = null;
        try {
            line = input;

            if (line != null) {

                // removes all non-ASCII chars
                line = line.replaceAll("[^\\x00-\\x7F]", "");
                // removes all control chars except CR, LF and tab
                line = line.replaceAll("[\\p{Cntrl}&&[^\r\n\t]]", "");
                // removes all remaining invisible control, format and unassigned chars
                line = line.replaceAll("\\p{C}", "");
            }
        } catch (Exception rex) {
        }
        return line;
    }

    // Request camera permission again from the rationale dialog
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestCameraPermissionFromDialog(DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    // Request camera permission
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }


    /**
     * OK runs the given listener; Cancel has no listener and only dismisses the dialog.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(QrReaderActivity.this);
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton(getString(R.string.dialog_ok), listener);
        alertBuilder.setNegativeButton(getString(R.string.cancel), null);
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the activity is not in front; onResume starts it again.
        scannerView.stopCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        scannerView.stopCamera();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button and simply closes the scanner
            // without a result.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // result of permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // An empty result array means the permission interaction was cancelled, and
                // nothing is recorded then.
                if (grantResults.length > 0) {

                    // Only one permission is requested, so its verdict is the first entry.
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (!cameraAccepted) {
                        permissionDenied = true;
                        Toast.makeText(getApplicationContext(), getString(R.string.permission_denied), Toast.LENGTH_LONG).show();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // This returns false after the user has chosen not to be asked again,
                            // so the rationale only appears while the system dialog can still be
                            // shown.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                showPermissionRationale(getString(R.string.app_access_cam_perms),
                                        (dialog, which) -> requestCameraPermissionFromDialog(dialog, which));
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 23+ the handler is attached only when the permission is held. Otherwise the
        // request is repeated on resume until it has been denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasCameraPermission()) {
                if (scannerView == null) {
                    scannerView = new ZXingScannerView(this);
                    setContentView(scannerView);
                }
                // The handler is attached before the camera starts so that the first decoded frame
                // reaches handleResult.
                scannerView.setResultHandler(this);
                scannerView.startCamera();
            } else if (!permissionDenied) {
                requestCameraPermission();
            }
        } else {
            // On older versions the permission is held from install, so the camera starts
            // directly.
            scannerView.setResultHandler(this);
            scannerView.startCamera();
        }
    }


    @Override
    public void handleResult(Result rawResult) {

        try {
            // A result with no text leaves without setting a result, and the activity stays open.
            if (rawResult.getText() == null) return;

            scannedCode = stripNonPrintable(rawResult.getText());
        } catch (Exception e) {
            // If cleaning the text fails, the preview is resumed so the user can scan again.
            scannerView.resumeCameraPreview(QrReaderActivity.this);
            return;
        }

        try {
            // The launching intent is reused as the result, so any extras the caller sent come
            // back along with "code".
            Intent resultIntent = getIntent();
            resultIntent.putExtra("code", scannedCode);
            setResult(RESULT_OK, resultIntent);
            finish();
        } catch (Exception e) {
            // no-op
        }
    }


}
