/*
 * Drives the profile, points, invite and about screens reached from the home drawer. Tests reach
 * home through a sign-in per phone number and read the invitation code the session stores, and one
 * account's code is then entered as another account's inviter. A profile edit passes local checks
 * on the birth date and national code before saving. The saved values are then read back both in
 * the drawer, after a pause and resume, and on a reopened profile screen. Two tests take the
 * gateway down to reach a retry view, and bring it back up in a finally block.
 */
package ir.quavolio.postbank;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.support.AppTest;
import ir.quavolio.postbank.views.AboutUsActivity;
import ir.quavolio.postbank.views.IntroduceToFriendsActivity;
import ir.quavolio.postbank.views.MainActivity;
import ir.quavolio.postbank.views.ProfileActivity;
import ir.quavolio.postbank.views.RateActivity;
import ir.quavolio.postbank.views.SendCallerCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, points, invite friends and about us, from the drawer (issue 5). */
public class ProfileJobsTest extends AppTest {

    @Test
    public void editTheProfileFromTheDrawer() {
        // The first account exists only to supply an invitation code for the second.
        home("09121120001");
        // This is read right after the first sign-in, so it holds the first account's code.
        String inviter = PreferenceStore.getInstance().getString("invitationCode");
        ActivityController<MainActivity> home = home("09121120002");
        ProfileActivity profile = openProfile(home.get());
        assertEquals("09121120002", text(profile, R.id.txt_phone));
        type(profile, R.id.edt_name, "مریم");
        type(profile, R.id.edt_family, "احمدی");
        type(profile, R.id.edt_national_code, "0012345678");
        type(profile, R.id.edt_birth_day, "15");
        type(profile, R.id.edt_birth_month, "05");
        type(profile, R.id.edt_birth_day_year, "1370");
        type(profile, R.id.edt_parent_invitation_code, inviter);
        profile.findViewById(R.id.fab_edit_profile).performClick();
        // the save spinner shows 150 ms after the tap and turns until the reply: run the main
        // thread one task at a time
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        String saved = profile.getString(R.string.edit_profile_success);
        // The loop stops at the success toast or after 20 s of wall-clock time, whichever comes
        // first; the assertion below then reports a timeout as a mismatch.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !saved.equals(ShadowToast.getTextOfLatestToast()); ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        // Pausing and resuming home makes the drawer show the saved name.
        home.pause().resume();
        assertEquals("مریم احمدی", text(home.get(), R.id.txt_name));

        profile = openProfile(home.get());
        assertEquals("0012345678", text(profile, R.id.edt_national_code));
        assertEquals("1370", text(profile, R.id.edt_birth_day_year));
        assertEquals("05", text(profile, R.id.edt_birth_month));
        assertEquals("15", text(profile, R.id.edt_birth_day));
        assertEquals(inviter, text(profile, R.id.txt_parent_invite_code));
        // Once an inviter is saved, its code is shown as text and the input for it is hidden.
        assertFalse(visible(profile, R.id.text_input_parent_invitation_code));
    }

    @Test
    public void profileChecksBirthDateAndNationalCode() {
        ProfileActivity profile = openProfile(home("09121120003").get());
        // Day 31 with month 07 is refused. Day 30 passes once the year has four digits, since the
        // next error after that is about the national code.
        type(profile, R.id.edt_birth_day, "31");
        type(profile, R.id.edt_birth_month, "07");
        type(profile, R.id.edt_birth_day_year, "1370");
        click(profile, R.id.fab_edit_profile);
        assertEquals(profile.getString(R.string.birth_day_invalid), ShadowToast.getTextOfLatestToast());
        type(profile, R.id.edt_birth_day, "30");
        type(profile, R.id.edt_birth_day_year, "137");
        click(profile, R.id.fab_edit_profile);
        assertEquals(profile.getString(R.string.birth_day_invalid), ShadowToast.getTextOfLatestToast());
        type(profile, R.id.edt_birth_day_year, "1370");
        // A five-digit national code is refused.
        type(profile, R.id.edt_national_code, "00123");
        click(profile, R.id.fab_edit_profile);
        assertEquals(profile.getString(R.string.national_code_invalid), ShadowToast.getTextOfLatestToast());
        // A refused form leaves the save button enabled for another try.
        assertTrue(profile.findViewById(R.id.fab_edit_profile).isEnabled());
        // a user with no inviter yet must enter one to save
        type(profile, R.id.edt_national_code, "0012345678");
        click(profile, R.id.fab_edit_profile);
        assertEquals(profile.getString(R.string.validation_message_enter_parent_invitation_code), ShadowToast.getTextOfLatestToast());
        assertTrue(profile.findViewById(R.id.fab_edit_profile).isEnabled());
    }

    @Test
    public void profileRetriesAFailedLoad() {
        home("09121120004");
        gateway.setDown(true);
        final ProfileActivity profile;
        try {
            profile = launch(ProfileActivity.class);
            waitUntil(() -> visible(profile, R.id.lin_retry));
        } finally {
            gateway.setDown(false);
        }
        // The retry tap runs with the gateway up, so the content view replaces the retry view.
        click(profile, R.id.lin_retry);
        waitUntil(() -> visible(profile, R.id.fram_content));
        assertEquals("09121120004", text(profile, R.id.txt_phone));
    }

    @Test
    public void pointsFromTheProfileAndInTheDrawer() {
        home("09121120005");
        String inviter = PreferenceStore.getInstance().getString("invitationCode");
        // A new account submits the first account's code on the caller-code screen, which finishes
        // once the gateway accepts it.
        signIn("09121120006");
        final SendCallerCodeActivity callerCode = launch(SendCallerCodeActivity.class,
                SendCallerCodeActivity.createIntent(app, "09121120006"));
        type(callerCode, R.id.edt_invitation_code, inviter);
        click(callerCode, R.id.btn_send_caller_code);
        waitUntil(() -> callerCode.isFinishing());

        ActivityController<MainActivity> home = home("09121120005");
        ProfileActivity profile = openProfile(home.get());
        // After one invitee has submitted the code, the inviter's profile shows 10 points.
        assertEquals("10", text(profile, R.id.txt_rate));
        click(profile, R.id.txt_rate_details);
        final RateActivity rate = launch(RateActivity.class, started(profile, RateActivity.class));
        // The list adapter is set only once the points reply arrives.
        waitUntil(() -> ((RecyclerView) rate.findViewById(R.id.rcl_list)).getAdapter() != null);
        RecyclerView list = (RecyclerView) rate.findViewById(R.id.rcl_list);
        assertEquals(8, list.getAdapter().getItemCount());
        assertFalse(visible(rate, R.id.progress_bar));
        // The drawer shows the same points after home is paused and resumed.
        home.pause().resume();
        assertEquals("10", text(home.get(), R.id.txt_rate));
    }

    @Test
    public void pointsRetryAFailedLoad() {
        home("09121120007");
        gateway.setDown(true);
        final RateActivity rate;
        try {
            rate = launch(RateActivity.class);
            // A toast marks the end of the failed load, so the gateway is kept down until then.
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            gateway.setDown(false);
        }
        // After the failure, the spinner is hidden and the retry view is shown.
        assertFalse(visible(rate, R.id.progress_bar));
        assertTrue(visible(rate, R.id.lin_retry));
        click(rate, R.id.lin_retry);
        waitUntil(() -> ((RecyclerView) rate.findViewById(R.id.rcl_list)).getAdapter() != null);
    }

    @Test
    public void inviteFriendsSharesTheInvitationCode() {
        MainActivity home = home("09121120008").get();
        String code = PreferenceStore.getInstance().getString("invitationCode");
        click(home, R.id.txt_introduce_app);
        IntroduceToFriendsActivity invite = launch(IntroduceToFriendsActivity.class,
                started(home, IntroduceToFriendsActivity.class));
        assertEquals(code, text(invite, R.id.txt_invitation_code));
        click(invite, R.id.btn_share);
        // Sharing goes through a chooser: the real share intent is its EXTRA_INTENT, and that
        // intent's text must contain the code.
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    @Test
    public void aboutUsShowsTheVersion() {
        MainActivity home = home("09121120009").get();
        click(home, R.id.txt_about_us);
        AboutUsActivity about = launch(AboutUsActivity.class, started(home, AboutUsActivity.class));
        // Only the presence of 1.0 in the version text is checked.
        assertTrue(text(about, R.id.txt_version).contains("1.0"));
    }

    private static ProfileActivity openProfile(MainActivity home) {
        click(home, R.id.txt_edit_profile);
        final ProfileActivity profile = launch(ProfileActivity.class, started(home, ProfileActivity.class));
        // The content frame becoming visible is the same sign of a loaded profile that the retry
        // test waits for.
        waitUntil(() -> visible(profile, R.id.fram_content));
        return profile;
    }
}
