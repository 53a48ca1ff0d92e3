/*
 * Tests the update check that runs when the home screen starts, the download of a new version, and
 * the gateway's messages, all against the local gateway that AppTest starts. Each test reaches the
 * app through home(), which waits until that check has answered, so the stored preferences, shown
 * dialogs and started screens it leaves behind are what later steps read. Dialogs are found by
 * their title through dialog(), which searches the dialogs Robolectric has recorded as shown.
 */
package ir.quavolio.postbank.update;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.settings.SettingActivity;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.support.AppTest;
import ir.quavolio.postbank.views.DownloaderActivity;
import ir.quavolio.postbank.views.MainActivity;
import ir.quavolio.postbank.views.MessageListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check at start, the download of the new version, and the gateway's messages. */
public class UpdateTest extends AppTest {

    @Test
    public void updateCheckAtStartHandsOnTheKeysAndOffersTheNewVersion() {
        signIn("09121110001");
        PreferenceStore.getInstance().putBoolean("showCallerPage", false);
        // a new process: the keys of the secure preferences are kept in memory only
        app.setApiSecret(null);
        app.setEncryptionKey(null);
        final MainActivity home = home();
        // If the keys had not arrived, the home screen would have finished itself and moved on to
        // sign-up instead of showing its menu.
        assertFalse("the session is read once the keys came", home.isFinishing());
        PreferenceStore preferences = PreferenceStore.getInstance();
        assertTrue(preferences.getBoolean("hasUpdate"));
        assertFalse(preferences.getBoolean("isUpdate"));
        assertEquals(gateway.url().replace("/rest/", "/download/postbank.apk"), preferences.getString("appDownloadLink"));
        // Pressing the positive button of the update dialog must start the downloader. idle() runs
        // the queued main-thread work before started() checks the next intent's target class.
        dialog(home.getString(R.string.update_app)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        started(home, DownloaderActivity.class);
    }

    @Test
    public void downloadsTheNewVersionAndHandsItToTheInstaller() throws Exception {
        home();
        File apk = new File(Environment.getExternalStorageDirectory(), "sekkeHamrah/sekke.apk");
        // the host's part: the package manager reads the archive as this app, signed alike
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{new Signature("0123456789abcdef")};
        // The shadow package manager answers for this path only, so the archive info must be
        // registered before the downloader checks the saved file.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        final DownloaderActivity downloader = launch(DownloaderActivity.class);
        waitUntil(() -> downloader.isFinishing());
        assertEquals(100, ((ProgressBar) downloader.findViewById(R.id.progressBar)).getProgress());
        assertEquals(downloader.getString(R.string.download_complete), text(downloader, R.id.txt_status));
        // The saved file must have the same length as the build output target/resources.ap_, so
        // this test depends on that file existing.
        assertEquals(new File("target/resources.ap_").length(), apk.length());
        // After a complete download, the next started screen is the system installer's view intent
        // for the saved package archive.
        Intent install = shadowOf(downloader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aDownloadThatIsNotThisAppFailsAndOffersToTryAgain() {
        // No archive info is registered for the download path here, so the downloaded file is not
        // recognised as this app. The screen then shows its try-again frame and leaves no file
        // behind.
        home();
        final DownloaderActivity downloader = launch(DownloaderActivity.class);
        waitUntil(() -> visible(downloader, R.id.lin_try_again));
        assertFalse(downloader.isFinishing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "sekkeHamrah/sekke.apk").exists());
    }

    @Test
    public void aDeniedStoragePermissionOffersToTryAgain() {
        home();
        // The denial happens after home() so that only the downloader's own permission request is
        // affected.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DownloaderActivity downloader = launch(DownloaderActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(downloader).getLastRequestedPermission();
        // Robolectric records the permission request but does not answer it. The test answers
        // itself with a denial for each of two permissions, reusing the request's code.
        downloader.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(visible(downloader, R.id.lin_try_again));
        assertFalse(visible(downloader, R.id.progressBar));
    }

    @Test
    public void withNoUpdateSettingsShowTheNoUpdateFrame() {
        // the installed app is already the gateway's newest version
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        // With versionCode 2, the update check at start finds nothing newer.
        home();
        SettingActivity settings = launch(SettingActivity.class);
        click(settings, R.id.txt_update);
        // Tapping the update entry in settings starts the downloader. The downloader opens on the
        // intent settings sent, and it then shows the no-update frame instead of the download
        // frame.
        DownloaderActivity downloader = launch(DownloaderActivity.class, started(settings, DownloaderActivity.class));
        assertTrue(visible(downloader, R.id.frm_no_update));
        assertFalse(visible(downloader, R.id.frame_downloader));
    }

    @Test
    public void theGatewaysMessageIsShownOnceAndListed() {
        signIn("09121110002");
        PreferenceStore.getInstance().putBoolean("showCallerPage", false);
        home();
        // The gateway's message is expected, word for word, in the body of the dialog that carries
        // this title on the first start after sign-in.
        assertEquals("نسخه ۱.۱.۰ همراه‌بانک پست بانک با پرداخت گروهی قبض منتشر شد.",
                ((TextView) dialog("نسخه جدید").findViewById(android.R.id.message)).getText().toString());
        // Resetting the record of shown dialogs means the null check below sees only what the
        // second start shows.
        ShadowDialog.reset();
        home();
        assertNull("shown once", dialog("نسخه جدید"));
        MessageListActivity messages = launch(MessageListActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.rcl_list);
        // The message is still kept after it has been shown, as a single row in the message list.
        assertEquals(1, list.getChildCount());
        assertEquals("نسخه جدید", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
    }

    /** The shown dialog with this title, or null. */
    private static AlertDialog dialog(String title) {
        // The first shown AlertDialog whose appcompat title view holds exactly this text wins.
        // Dialogs of other types and dialogs without a title view are skipped.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView titleView = (TextView) shown.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            if (shown instanceof AlertDialog && titleView != null && title.equals(titleView.getText().toString())) {
                return (AlertDialog) shown;
            }
        }
        return null;
    }
}
