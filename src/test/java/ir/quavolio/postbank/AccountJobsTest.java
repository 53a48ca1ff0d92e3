/*
 * Drives the account flows end to end under Robolectric through AppTest's helpers and its fake
 * gateway. Every test uses its own phone number, while all of them share PreferenceStore, so tests
 * set the flags they rely on. phoneStep skips the intro and brings the login screen to the
 * SMS-code step.
 */
package ir.quavolio.postbank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.support.AppTest;
import ir.quavolio.postbank.views.LoginOrRegisterActivity;
import ir.quavolio.postbank.views.MainActivity;
import ir.quavolio.postbank.views.ProfileActivity;
import ir.quavolio.postbank.views.SendCallerCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start of the app, sign-up and sign-in, the inviter's code, log out and session expiry (issue 4). */
public class AccountJobsTest extends AppTest {

    @Test
    public void freshInstallShowsIntroThenSignUp() {
        // With no token stored, MainActivity finishes at once and starts sign-up.
        MainActivity launcher = home();
        assertTrue(launcher.isFinishing());
        // started returns the intent the launcher fired, so the login screen is opened exactly as
        // the app asked.
        LoginOrRegisterActivity login = launch(LoginOrRegisterActivity.class, started(launcher, LoginOrRegisterActivity.class));
        assertTrue(visible(login, R.id.lin_intro));
        click(login, R.id.btn_start);
        assertTrue(visible(login, R.id.lin_phone));
        // the intro shows on the first run only
        assertTrue(visible(launch(LoginOrRegisterActivity.class), R.id.lin_phone));
    }

    @Test
    public void registerAsksForTheSmsCode() {
        LoginOrRegisterActivity login = phoneStep("09121110001");
        assertEquals("09121110001", text(login, R.id.txt_phone));
        // The fake gateway holds a code for the number only if the app requested one.
        assertNotNull(gateway.smsCode("09121110001"));
    }

    @Test
    public void phoneNumberChecks() {
        LoginOrRegisterActivity login = phoneStep();
        click(login, R.id.btn_register);
        assertEquals(login.getString(R.string.validation_message_enter_username), text(login, R.id.txt_error));
        // A seven-digit number fails validation and the screen stays on the phone step.
        type(login, R.id.edt_phoneNo, "0912111");
        click(login, R.id.btn_register);
        assertEquals(login.getString(R.string.validation_invalid_username), text(login, R.id.txt_error));
        assertTrue(visible(login, R.id.lin_phone));
    }

    @Test
    public void smsCodeSignsInToTheMenu() {
        // A first account is signed in so that its invitation code can be handed to the new one.
        signIn("09121110002");
        final LoginOrRegisterActivity login = phoneStep("09121110003", inviterCode());
        type(login, R.id.edt_validation_code, gateway.smsCode("09121110003"));
        click(login, R.id.btn_verify);
        waitUntil(() -> login.isFinishing());
        started(login, MainActivity.class);
        MainActivity home = home();
        assertFalse(home.isFinishing());
        // Nine matches the items created in createMenuItems.
        assertEquals(9, ((RecyclerView) home.findViewById(R.id.rcl_list)).getAdapter().getItemCount());
        assertEquals("09121110003", text(home, R.id.txt_username));
    }

    @Test
    public void smsCodeChecks() {
        final LoginOrRegisterActivity login = phoneStep("09121110004");
        click(login, R.id.btn_verify);
        assertEquals(login.getString(R.string.validation_message_enter_validation_code), text(login, R.id.txt_error));
        type(login, R.id.edt_validation_code, "1");
        click(login, R.id.btn_verify);
        // The wrong code "1" is rejected asynchronously; the test waits for the error and checks
        // that the screen stays.
        waitUntil(() -> !text(login, R.id.txt_error).isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void resendTheCode() {
        final LoginOrRegisterActivity login = phoneStep("09121110005");
        click(login, R.id.btn_resend);
        waitUntil(() -> text(login, R.id.txt_error).equals(login.getString(R.string.code_sent)));
    }

    @Test
    public void newAccountGivesItsInvitersCode() {
        // The second account signs in without an inviter, so home sends it to the inviter step.
        signIn("09121110006");
        String inviter = inviterCode();
        signIn("09121110007");
        MainActivity launcher = home();
        final SendCallerCodeActivity callerCode = launch(SendCallerCodeActivity.class,
                started(launcher, SendCallerCodeActivity.class));
        type(callerCode, R.id.edt_invitation_code, inviter);
        click(callerCode, R.id.btn_send_caller_code);
        waitUntil(() -> callerCode.isFinishing());
        started(callerCode, MainActivity.class);
        // After the code is sent, the flag is cleared and home no longer redirects.
        assertFalse(PreferenceStore.getInstance().getBoolean("showCallerPage"));
    }

    @Test
    public void invitersCodeChecksAndGoToApp() {
        signIn("09121110008");
        SendCallerCodeActivity callerCode = launch(SendCallerCodeActivity.class,
                SendCallerCodeActivity.createIntent(app, "09121110008"));
        click(callerCode, R.id.btn_send_caller_code);
        assertEquals(callerCode.getString(R.string.lable_enter_caller_code), snackbar(callerCode));
        // "AB1" is the invalid case after the empty one; going to the app without a code still
        // reaches a home screen that stays open.
        type(callerCode, R.id.edt_invitation_code, "AB1");
        click(callerCode, R.id.btn_send_caller_code);
        assertEquals(callerCode.getString(R.string.caller_code_invalid), snackbar(callerCode));
        click(callerCode, R.id.btn_go_to_app);
        started(callerCode, MainActivity.class);
        assertFalse(home().isFinishing());
    }

    @Test
    public void logOutFromTheDrawer() {
        signIn("09121110009");
        // The flag is cleared so home shows the menu and drawer, not the inviter step.
        PreferenceStore.getInstance().putBoolean("showCallerPage", false);
        MainActivity home = home();
        click(home, R.id.txt_exit);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        started(home, LoginOrRegisterActivity.class);
        assertTrue(home.isFinishing());
        // Logging out empties the token but keeps the intro marked as seen.
        assertEquals("", PreferenceStore.getInstance().getString("jetToken"));
        assertTrue(PreferenceStore.getInstance().getBoolean("userSeeIntroductionPage"));
    }

    @Test
    public void expiredSessionGoesBackToSignUp() {
        signIn("09121110010");
        String oldToken = PreferenceStore.getInstance().getString("jetToken");
        // Signing the same number in again gives the gateway a newer token, so the token restored
        // below is stale.
        signIn("09121110010");
        // signed in again elsewhere: this device still holds the first token
        PreferenceStore.getInstance().putString("jetToken", oldToken);
        final ProfileActivity profile = launch(ProfileActivity.class);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        int flags = started(profile, LoginOrRegisterActivity.class).getFlags();
        assertTrue(profile.isFinishing());
        // the screens under it go too (the host keeps no task: the system clears it on both flags)
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Both flags must be present, not just one of them.
        assertEquals(clearTask, flags & clearTask);
        assertEquals("", PreferenceStore.getInstance().getString("jetToken"));
    }

    @Test
    public void crashWithNoScreenShownGoesHome() {
        // The platform handler is replaced with a recorder, so the crash is caught in the test
        // rather than ending it.
        final List<Throwable> forwarded = new ArrayList<>();
        // the platform's own handler, which the app's crash handler hands the crash on to
        ReflectionHelpers.setStaticField(PostbankApplication.class, "defaultExceptionHandler",
                (Thread.UncaughtExceptionHandler) (thread, e) -> forwarded.add(e));
        app.setCurrentActivity(null);
        RuntimeException crash = new RuntimeException("crash");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // With no current screen, the crash handler opens the launcher home and forwards the same
        // exception once.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Collections.singletonList(crash), forwarded);
    }

    /**
     * Marking the intro as seen makes the login screen open on the phone step.
     */
    private static LoginOrRegisterActivity phoneStep() {
        PreferenceStore.getInstance().putBoolean("userSeeIntroductionPage", true);
        return launch(LoginOrRegisterActivity.class);
    }

    private static LoginOrRegisterActivity phoneStep(String phone, String inviter) {
        final LoginOrRegisterActivity login = phoneStep();
        type(login, R.id.edt_phoneNo, phone);
        type(login, R.id.edt_invitation_code, inviter);
        click(login, R.id.btn_register);
        // Registration is asynchronous; the code step appearing means the gateway accepted the
        // number.
        waitUntil(() -> visible(login, R.id.lin_code));
        return login;
    }

    private static LoginOrRegisterActivity phoneStep(String phone) {
        // Registers with an empty inviter.
        return phoneStep(phone, "");
    }

    private static String inviterCode() {
        return PreferenceStore.getInstance().getString("invitationCode");
    }
}
