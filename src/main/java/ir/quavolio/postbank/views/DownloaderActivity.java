/*
 * Downloads an app update from the link stored under "appDownloadLink", checks that the downloaded
 * archive has this app's package name and signatures, and then opens the system installer for it.
 * onCreate starts the download only when "hasUpdate" is set and "isUpdate" is not; otherwise it
 * shows the no-update frame. startDownload clears any earlier file and makes the folder. It then
 * either runs DownloadTask or asks for storage permission, and in that case
 * onRequestPermissionsResult runs the task. DownloadTask writes to apkPath off the main thread and
 * reports percent progress. A null result, from a failed download or a signature mismatch, shows
 * the retry layout, which calls startDownload again.
 */
package ir.quavolio.postbank.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.modules.HelpDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class DownloaderActivity extends AppCompatActivity {
    /**
     * Both paths are built from the external storage root when the activity is created; apkPath
     * sits inside downloadDir, which startDownload creates before anything is written.
     */
    private String downloadDir = Environment.getExternalStorageDirectory() + "/sekkeHamrah";
    private String apkPath = Environment.getExternalStorageDirectory() + "/sekkeHamrah/sekke.apk";
    FrameLayout downloaderFrame, noUpdateFrame;
    ProgressBar progressBar;
    TextView statusText;
    LinearLayout retryLayout;
    ImageView helpButton;
    ImageView closeButton;

    public static Intent newIntent(Context context) {
        return new Intent(context, DownloaderActivity.class);
    }

    /**
     * An earlier archive is removed first, so a run that fails before writing leaves no stale file
     * at apkPath.
     */
    private void startDownload() {
        if (new File(apkPath).exists()) {
            new File(apkPath).delete();
        }

        if (!new File(downloadDir).exists()) {
            new File(downloadDir).mkdirs();
        }

        // Below Android M hasStoragePermission always returns true, so the request branch runs
        // only on M and above; the request code 1000 ties it to onRequestPermissionsResult.
        if (hasStoragePermission()) {
            new DownloadTask().execute(PreferenceStore.getInstance().getString("appDownloadLink"));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };

                requestPermissions(permissions, 1000);
            }
        }
    }

    private void bindViews() {
        downloaderFrame = (FrameLayout) findViewById(R.id.frame_downloader);
        noUpdateFrame = (FrameLayout) findViewById(R.id.frm_no_update);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        statusText = (TextView) findViewById(R.id.txt_status);
        retryLayout = (LinearLayout) findViewById(R.id.lin_try_again);
        closeButton = (ImageView) findViewById(R.id.img_close);

        // Retry brings back the progress views that a failure hid, then repeats the whole start
        // sequence, including the permission check and deletion of the old file.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                startDownload();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setupHelp();
    }

    private void setupHelp() {
        helpButton = (ImageView) findViewById(R.id.img_help);
        helpButton.setVisibility(View.GONE);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelp();
            }
        });
    }

    private void showHelp() {
        HelpDialog dialog = new HelpDialog(DownloaderActivity.this, getString(R.string.help_iban));
        dialog.show();
    }

    /**
     * Write and read must both be granted; if either one is missing, the result is false.
     */
    private boolean hasStoragePermission() {
        boolean hasAllPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean write = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean read = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!(read && write)) {
                hasAllPermission = false;
            }
        }

        return hasAllPermission;
    }

    /**
     * Reads the archive at apkPath without installing it. It returns false when the file can't be
     * parsed, carries no signatures or names another package. Otherwise the installed app must
     * have at least one signature, and the archive's signature array must equal it element by
     * element and in the same order.
     */
    private boolean hasMatchingSignature() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && installed.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk() {
        // Hands the archive to whatever activity handles the package-archive type through a file
        // URI, then finishes this screen so the installer stays in front.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("file:////" + apkPath), "application/vnd.android.package-archive");

        startActivity(intent);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloader);
        bindViews();

        // The download starts only when "hasUpdate" is true and "isUpdate" is false; every other
        // combination shows the no-update frame instead.
        if (PreferenceStore.getInstance().getBoolean("isUpdate") || !PreferenceStore.getInstance().getBoolean("hasUpdate")) {
            noUpdateFrame.setVisibility(View.VISIBLE);
            downloaderFrame.setVisibility(View.GONE);
        } else {
            noUpdateFrame.setVisibility(View.GONE);
            downloaderFrame.setVisibility(View.VISIBLE);

            startDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any request code other than the one startDownload uses closes the screen.
        if (requestCode == 1000) {
            // an interrupted request delivers empty results
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Both permissions were granted, in the order they were requested, so the download
                // goes ahead with the same stored link.
                new DownloadTask().execute(PreferenceStore.getInstance().getString("appDownloadLink"));
            } else {
                // A denial, or an interrupted request, shows the retry layout, and its click asks
                // for permission again.
                retryLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    /**
     * Runs downloadFile on a background thread, while progress strings and the final result come
     * back on the main thread, where the views are touched. The result is the download link on
     * success and null on any failure.
     */
    class DownloadTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return downloadFile(params);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            handleProgress(values);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected String downloadFile(String... param) {
            String downloadLink = null;

            try {
                URL url = new URL(param[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // The total byte count reported by the server, used only as the divisor for the
                // percentage below.
                int fileLength = connection.getContentLength();

                // The body is read through a second stream opened from the URL, not through
                // connection.
                InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);

                OutputStream output = new FileOutputStream(apkPath);
                byte buffer[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    total += count;

                    // The percentage is computed on the long total before narrowing. Example:
                    // 524288 of 2097152 bytes read gives 524288*100/2097152 = 25, sent as the
                    // string "25".
                    publishProgress("" + (int) (total * 100 / fileLength));

                    // writing buffered data to the output
                    output.write(buffer, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                inputStream.close();

                // The link is returned only when the written archive passes the signature check; a
                // file that fails the check is deleted, so the installer is never offered it.
                if (hasMatchingSignature()) {
                    downloadLink = param[0];
                } else {
                    new File(apkPath).delete();
                }

            } catch (Exception e) {
            }
            // Any exception during connect, read, write or close skips the assignment and leaves
            // downloadLink null, which handleResult treats as a failure.
            return downloadLink;
        }

        protected void handleResult(String result) {
            // A non-null result fills the bar and launches the installer, which also finishes this
            // activity.
            if (result != null) {
                progressBar.setProgress(100);
                statusText.setText(R.string.download_complete);
                installApk();
            } else {
                retryLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
            }

        }

        protected void handleProgress(String... progress) {
            // The status text switches to the downloading message at the first positive
            // percentage; the bar takes every value, including 0.
            if (Integer.parseInt(progress[0]) > 0) {
                statusText.setText(R.string.downloading);
            }
            progressBar.setProgress(Integer.parseInt(progress[0]));
        }
    }
}
