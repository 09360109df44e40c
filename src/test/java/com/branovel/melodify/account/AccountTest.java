/*
 * Drives the app's account screens end to end under Robolectric: sign-in, sign-up, password reset,
 * profile editing, deletion, sign-out, the legal pages and the dialogs. Each test starts from
 * App.start or App.signIn, clicks real views, and takes the next started screen with App.follow.
 * Calls.until waits for asynchronous answers to land before the test asserts on views, toasts, the
 * preferences file and the stored session. Tests that overwrite static Api URLs or
 * SplashActivity.isLoginFlow put the old values back in finally blocks, so later tests see the
 * defaults even when an assertion fails.
 */
package com.branovel.melodify.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.App;
import com.branovel.melodify.AppTest;
import com.branovel.melodify.Calls;
import com.branovel.melodify.R;
import com.branovel.melodify.a_api.Api;
import com.branovel.melodify.activity.*;
import com.branovel.melodify.fragment.HomeFragment;
import com.branovel.melodify.fragment.SettingsFragment;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.volley.SubscriptionApi;
import com.sun.net.httpserver.HttpServer;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /**
     * Runs every task already queued on the main looper, so posted work such as attaching a dialog
     * fragment or a date-set callback takes effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the private preferences file by the same name the app writes to, so tests can read
     * keys such as user_subscription or plant a key that sign-out must wipe.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Melolify_Android", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new SessionManager over the application context on every call, so each assertion
     * reads the stored session afresh instead of keeping an instance between steps.
     */
    private static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets the text directly rather than typing keystrokes, so any text-change listener on the
     * field still fires once with the whole value.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the field carries no error, so a check against a string resource fails
     * with a readable mismatch instead of a NullPointerException.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Recorded toasts are cleared first, so a toast left over from an earlier step cannot satisfy
     * the wait; the newest toast's text is returned once any toast appears after the tap.
     */
    private static String toastAfter(Runnable tap) {
        ShadowToast.reset();
        tap.run();
        Calls.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A guest taps the Settings tab and lands on the sign-in screen. */
    private static LoginActivity loginAsGuest() {
        // The same tab that opens Settings for a signed-in user sends a guest to the sign-in
        // screen; the cast below relies on that.
        MainActivity main = App.start();
        main.findViewById(R.id.ll_bt_settings).performClick();
        return (LoginActivity) App.follow(LoginActivity.class);
    }

    /** Signs up a new account through the sign-in screen's sign-up button; returns its email. */
    private static String register(String password) {
        String email = "user" + System.nanoTime() + "@example.com";
        LoginActivity login = loginAsGuest();
        login.findViewById(R.id.btn_signup).performClick();
        Activity reg = App.follow(RegistrationActivity.class);
        type(reg, R.id.ed_reg_firstname, "Ann");
        type(reg, R.id.ed_reg_lastname, "Lee");
        type(reg, R.id.ed_reg_email, email);
        type(reg, R.id.ed_reg_pass, password);
        // Waiting for isFinishing treats the registration screen closing itself as success; a
        // refused sign-up leaves it open, so this wait is not met.
        reg.findViewById(R.id.txt_reg_singin).performClick();
        Calls.until(reg::isFinishing);
        return email;
    }

    /**
     * Only gives a SettingsFragment while signed in; for a guest the same tap starts LoginActivity
     * instead, and the cast fails.
     */
    private static SettingsFragment settings(MainActivity main) {
        main.findViewById(R.id.ll_bt_settings).performClick();
        return (SettingsFragment) App.page(main);
    }

    @Test
    public void signInStoresTheSessionAndReturnsSignedIn() {
        LoginActivity login = loginAsGuest();
        type(login, R.id.ed_login_email, "demo@example.com");
        type(login, R.id.ed_login_pass, "demo123");
        login.findViewById(R.id.btn_login).performClick();
        // A successful sign-in closes the login screen and starts MainActivity;
        // peekNextStartedActivity reads that intent without consuming it, so App.follow can still
        // take it below.
        Calls.until(login::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("new", next.getStringExtra("page"));
        MainActivity main = (MainActivity) App.follow(MainActivity.class);
        // The token is issued by the backend, so the test only checks that it is no longer empty,
        // which marks a stored session.
        assertNotEquals("", session().getToken());
        assertEquals("demo@example.com", session().getEmail());
        assertNotNull(settings(main));
    }

    @Test
    public void signInChecksItsFieldsBeforeSendingAndShowsTheServerRefusal() {
        LoginActivity login = loginAsGuest();
        View send = login.findViewById(R.id.btn_login);
        // Each tap stops at the first failing check, so the errors come in order: empty email,
        // then missing password, then a too-short password.
        send.performClick();
        assertEquals(login.getString(R.string.enter_email), error(login, R.id.ed_login_email));
        type(login, R.id.ed_login_email, "demo@example.com");
        send.performClick();
        assertEquals(login.getString(R.string.enter_password), error(login, R.id.ed_login_pass));
        // demo1 is five characters long, one too few for the length that six_char_validation
        // guards.
        type(login, R.id.ed_login_pass, "demo1");
        send.performClick();
        assertEquals(login.getString(R.string.six_char_validation), error(login, R.id.ed_login_pass));
        // A hidden spinner after three local refusals shows that none of them started a request.
        assertEquals(View.GONE, login.findViewById(R.id.pb_login).getVisibility());

        type(login, R.id.ed_login_pass, "wrong-password");
        // Only this tap passes every local check, so the refusal here comes from the server, and
        // the screen stays open with no token stored.
        assertEquals("Wrong email or password", toastAfter(send::performClick));
        assertTrue(!login.isFinishing() && session().getToken().isEmpty());
    }

    @Test
    public void skipSignInGoesBackUnlessTheFeaturesSayLoginComesFirst() {
        // LoginActivity reads this static when it is created, so it must be set before the first
        // screen is built; the finally block resets it to 0.
        SplashActivity.isLoginFlow = 1; // as MainActivity stores it when the features say is_login_flow 1
        try {
            // setup drives create, start and resume directly, so this login screen opens with
            // nothing behind it.
            LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
            assertEquals(View.GONE, first.findViewById(R.id.llSkipLogin).getVisibility());
            MainActivity main = App.start();
            // Starting the main screen fetches the features, which overwrite the static
            // asynchronously; opening sign-in before that would still see 1 and hide the skip row.
            Calls.until(() -> SplashActivity.isLoginFlow == 0); // the seed's is_login_flow
            main.findViewById(R.id.ll_bt_library).performClick();
            LoginActivity login = (LoginActivity) App.follow(LoginActivity.class);
            View skip = login.findViewById(R.id.llSkipLogin);
            assertEquals(View.VISIBLE, skip.getVisibility());
            skip.performClick();
            // With the flag at 0, skipping just finishes the login screen, leaving the main screen
            // beneath it.
            assertTrue(login.isFinishing());
        } finally {
            SplashActivity.isLoginFlow = 0;
        }
    }

    @Test
    public void registeredAccountCanSignIn() {
        String email = register("secret1");
        // register returns as soon as its screen closes, so the test waits here for the toast that
        // reports the sign-up.
        Calls.until(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Registered"));
        // Signing in with the registered password shows the account was stored, and the first name
        // comes from the registration form.
        App.signIn(email, "secret1");
        assertEquals(email, session().getEmail());
        assertEquals("Ann", session().getFirstName());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() {
        String email = register("secret1");
        LoginActivity login = loginAsGuest();
        login.findViewById(R.id.txt_forgotpassword).performClick();
        Activity forgot = App.follow(ForgotActivity.class);
        type(forgot, R.id.ed_forgot_email, email);
        forgot.findViewById(R.id.btn_forgotpass).performClick();
        Calls.until(forgot::isFinishing);
        Activity verify = App.follow(ForgotVerifyActivity.class);
        // Builds a code that differs from the mailed one only in its first digit, flipping 0 and
        // 1, e.g. 482913 becomes 082913 and 082913 becomes 182913.
        String code = Backend.lastCode(email), wrong = (code.startsWith("0") ? "1" : "0") + code.substring(1);
        // Each box moves the focus on once it receives a digit, so writing to whichever view holds
        // focus fills the six boxes in order.
        verify.findViewById(R.id.ed_forgot_one).requestFocus();
        for (char c : wrong.toCharArray()) ((EditText) verify.getWindow().getDecorView().findFocus()).setText(String.valueOf(c)); // each box passes the focus on
        // The sixth box holding the code's last digit, substring(5) of a six-digit code, shows the
        // focus really moved through all six boxes.
        assertEquals(code.substring(5), ((EditText) verify.findViewById(R.id.ed_forgot_six)).getText().toString());
        assertEquals("Wrong code", toastAfter(verify.findViewById(R.id.btn_submit)::performClick));
        // Replacing only the first box turns the wrong entry into the mailed code, since the other
        // five digits already match.
        type(verify, R.id.ed_forgot_one, code.substring(0, 1));
        verify.findViewById(R.id.btn_submit).performClick();
        Calls.until(verify::isFinishing);

        Activity change = App.follow(PassChangeActivity.class);
        View reset = change.findViewById(R.id.btn_reset_pass);
        // abc is both too short and matching, so the length error on the new-password field must
        // be checked before the match.
        type(change, R.id.ed_reset_new, "abc");
        type(change, R.id.ed_reset_confirm, "abc");
        reset.performClick();
        assertEquals(change.getString(R.string.six_char_validation), error(change, R.id.ed_reset_new));
        // Long enough but different, so the error moves to the confirm field.
        type(change, R.id.ed_reset_new, "newpass1");
        type(change, R.id.ed_reset_confirm, "newpass2");
        reset.performClick();
        assertEquals(change.getString(R.string.password_not_match), error(change, R.id.ed_reset_confirm));
        type(change, R.id.ed_reset_confirm, "newpass1");
        assertEquals("Password changed", toastAfter(reset::performClick));
        // The screen is already finishing when the success toast shows, so no wait is needed.
        assertTrue(change.isFinishing());
        // Signing in with the new password shows the reset was saved on the server, not only on
        // the device.
        App.signIn(email, "newpass1");
        assertEquals(email, session().getEmail());
    }

    @Test
    public void aRequestThatCannotReachTheServerEndsItsSpinnerAndSaysWhy() {
        App.signIn("demo@example.com", "demo123");
        // The edit screen loads the profile of the signed-in user; waiting for nsv to become
        // visible lets that load finish before the endpoints are broken.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        Calls.until(() -> edit.findViewById(R.id.nsv).getVisibility() == View.VISIBLE);
        // Keeps the five endpoints so the finally block can restore them; otherwise later tests
        // would keep sending requests to the dead address.
        String[] urls = {Api.editprofile, Api.login, Api.register, Api.forgot, Api.forgotOtp};
        Api.editprofile = Api.login = Api.register = Api.forgot = Api.forgotOtp = "http://127.0.0.1:1/"; // nothing listens there
        try {
            assertEquals("No Internet Connection", toastAfter(edit.findViewById(R.id.txt_save)::performClick));
            // Each screen must hide its progress bar on a failed connection too, or the spinner
            // would keep turning after the toast.
            assertEquals(View.GONE, edit.findViewById(R.id.pb_edprofile).getVisibility());

            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.ed_login_email, "demo@example.com");
            type(login, R.id.ed_login_pass, "demo123");
            assertEquals("No Internet Connection", toastAfter(login.findViewById(R.id.btn_login)::performClick));
            assertEquals(View.GONE, login.findViewById(R.id.pb_login).getVisibility());

            Activity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
            type(reg, R.id.ed_reg_firstname, "Ann");
            type(reg, R.id.ed_reg_lastname, "Lee");
            type(reg, R.id.ed_reg_email, "ann@example.com");
            type(reg, R.id.ed_reg_pass, "secret1");
            assertEquals("No Internet Connection", toastAfter(reg.findViewById(R.id.txt_reg_singin)::performClick));
            assertEquals(View.GONE, reg.findViewById(R.id.pb_reg).getVisibility());

            Activity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
            type(forgot, R.id.ed_forgot_email, "demo@example.com");
            assertEquals("No Internet Connection", toastAfter(forgot.findViewById(R.id.btn_forgotpass)::performClick));
            assertEquals(View.GONE, forgot.findViewById(R.id.pb_forgot).getVisibility());

            // The verify screen takes the email as an extra, as the forgot screen passes it on, so
            // it can be built alone here.
            Activity verify = Robolectric.buildActivity(ForgotVerifyActivity.class, new Intent().putExtra("email", "demo@example.com")).setup().get();
            // All six boxes get a digit so the code is complete and the submit reaches the network
            // rather than a local check.
            for (int id : new int[]{R.id.ed_forgot_one, R.id.ed_forgot_second, R.id.ed_forgot_three, R.id.ed_forgot_four, R.id.ed_forgot_five, R.id.ed_forgot_six})
                type(verify, id, "1");
            assertEquals("No Internet Connection", toastAfter(verify.findViewById(R.id.btn_submit)::performClick));
            assertEquals(View.GONE, verify.findViewById(R.id.pb_forgot).getVisibility());
        } finally {
            Api.editprofile = urls[0]; Api.login = urls[1]; Api.register = urls[2]; Api.forgot = urls[3]; Api.forgotOtp = urls[4];
        }
    }

    @Test
    public void settingsShowsTheProfileAndThePremiumBadgeAsTheSubscriptionIs() {
        MainActivity main = App.signIn("demo@example.com", "demo123");
        View page = settings(main).getView();
        // The subscription value free arrives with the profile answer, so waiting on it ensures
        // the name and email views below have been filled.
        Calls.until(() -> "free".equals(prefs().getString("user_subscription", null))); // the profile has come
        assertEquals("Demo Listener", ((TextView) page.findViewById(R.id.txt_userNAme)).getText().toString());
        assertEquals("demo@example.com", ((TextView) page.findViewById(R.id.txt_userEmail)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ivPremiumUser).getVisibility());
        // The stored picture is the backend base that Backend.start() returns followed by
        // media/avatar.png, so a path from the server is kept as a full URL.
        assertEquals(Backend.start() + "media/avatar.png", session().getProfilePic());

        MainActivity payer = App.signIn("payer@example.com", "payer123");
        // Calls SubscriptionApi directly rather than through a purchase screen; the Calls proxy
        // records the listener callbacks and next waits for onSubscriptionSuccess.
        Backend.approveNextPayment();
        Calls calls = new Calls();
        new SubscriptionApi(payer, calls.as(SubscriptionApi.onSubscriptionListener.class)).onSubscription(session().getToken(), "1", "1", "123");
        calls.next("onSubscriptionSuccess");
        View paid = settings(payer).getView();
        // A new settings page is opened after the payment, and the badge must become visible once
        // that page reads the paid subscription.
        Calls.until(() -> paid.findViewById(R.id.ivPremiumUser).getVisibility() == View.VISIBLE);
    }

    @Test
    public void editedProfileIsSavedAndShownAgain() throws Exception {
        String email = register("secret1");
        MainActivity main = App.signIn(email, "secret1");
        settings(main).getView().findViewById(R.id.txt_edit).performClick();
        EditProfileActivity edit = (EditProfileActivity) App.follow(EditProfileActivity.class);
        Calls.until(() -> edit.findViewById(R.id.nsv).getVisibility() == View.VISIBLE);
        type(edit, R.id.ed_first_name, "Bea");
        type(edit, R.id.ed_last_name, "Moss");
        edit.findViewById(R.id.rd_female).performClick();
        // Tapping the day row opens a DatePickerDialog; its months start at 0, so updateDate(1995,
        // 0, 7) is shown as 1995-01-07.
        edit.findViewById(R.id.ll_day).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 0, 7);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1995-01-07", ((TextView) edit.findViewById(R.id.txt_edbdate)).getText().toString());

        // Writes a real 40 by 20 PNG so the cropper has an image it can decode.
        File photo = new File(edit.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The permission is granted before the tap, so the photo flow runs with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        edit.findViewById(R.id.ry_edprofile).performClick();
        // Confirming this alert leads to the ACTION_PICK intent checked below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the saved file as the picked image, which makes the edit screen start the
        // cropper for a result.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // Reaches the cropper's buttons by position: the content view's first child, then that
        // child's second child, whose second button finishes the crop; a change to the cropper's
        // layout breaks this path.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        buttons.getChildAt(1).performClick();
        // Passes the cropper's own result code and intent back, as if the user returned from the
        // crop screen.
        shadowOf(edit).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        assertEquals("Profile updated", toastAfter(edit.findViewById(R.id.txt_save)::performClick));
        Calls.until(edit::isFinishing);
        // A new edit screen loads from the server again, so the checks below test saved values
        // rather than the old screen's state.
        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        Calls.until(() -> again.findViewById(R.id.nsv).getVisibility() == View.VISIBLE);
        assertEquals("Bea", ((EditText) again.findViewById(R.id.ed_first_name)).getText().toString());
        assertEquals("Moss", ((EditText) again.findViewById(R.id.ed_last_name)).getText().toString());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rd_female)).isChecked());
        assertEquals("1995-01-07", session().getBirthdate());
        // The picture URL is also the failure message; an upload/ path shows that the cropped
        // photo replaced the default avatar.
        assertTrue(session().getProfilePic(), session().getProfilePic().contains("upload/"));
    }

    @Test
    public void deletedAccountIsGoneAndSignInIsShown() {
        String email = register("secret1");
        MainActivity main = App.signIn(email, "secret1");
        settings(main).getView().findViewById(R.id.ll_delete_account).performClick();
        AccountDeleteActivity del = (AccountDeleteActivity) App.follow(AccountDeleteActivity.class);
        View delete = del.findViewById(R.id.txtDeleteAccount);
        // With no reason chosen, the delete button stops at this toast before anything else is
        // checked.
        assertEquals("Please select any reason", toastAfter(delete::performClick));
        int n = App.items(del.getWindow().getDecorView(), R.id.rvReasons);
        RecyclerView list = del.findViewById(R.id.rvReasons);
        // A RecyclerView creates view holders only after measure and layout; without these calls
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Other is the last row, at position n - 1 of the n reasons counted above.
        View other = list.findViewHolderForAdapterPosition(n - 1).itemView;
        assertEquals("Other", ((TextView) other.findViewById(R.id.txt_name)).getText().toString());
        other.performClick();
        // Choosing Other shows the free-text field, which then becomes required, as the next toast
        // shows.
        assertEquals(View.VISIBLE, del.findViewById(R.id.edtReason).getVisibility());
        assertEquals("Enter your reason", toastAfter(delete::performClick));
        type(del, R.id.edtReason, "Just leaving");
        assertEquals("Enter your current password", toastAfter(delete::performClick));
        // Taps delete, idles so the confirm dialog tagged conform is attached, then taps its
        // delete button; the password is only checked once this dialog is confirmed.
        Runnable confirmed = () -> {
            delete.performClick();
            idle();
            ((DialogFragment) del.getSupportFragmentManager().findFragmentByTag("conform")).getView().findViewById(R.id.txtDelete).performClick();
        };
        type(del, R.id.edtPassword, "wrongpw");
        assertEquals("Wrong password", toastAfter(confirmed));

        type(del, R.id.edtPassword, "secret1");
        confirmed.run();
        Calls.until(del::isFinishing);
        // The empty token shows the session was cleared; signing in again with the old password is
        // then refused with the same message as a wrong password.
        assertEquals("", session().getToken());
        LoginActivity login = (LoginActivity) App.follow(LoginActivity.class);
        type(login, R.id.ed_login_email, email);
        type(login, R.id.ed_login_pass, "secret1");
        assertEquals("Wrong email or password", toastAfter(login.findViewById(R.id.btn_login)::performClick));
    }

    @Test
    public void signOutClearsTheSessionAndLeavesAGuest() {
        MainActivity main = App.signIn("demo@example.com", "demo123");
        // A key the session does not own: its removal shows that sign-out clears the whole
        // preferences file, not only the session fields.
        prefs().edit().putString("kept", "x").apply();
        settings(main).getView().findViewById(R.id.ll_sign_out).performClick();
        // Sign-out finishes this main screen and starts a new one for the guest.
        Calls.until(main::isFinishing);
        assertTrue(session().getToken().isEmpty() && !prefs().contains("kept"));
        MainActivity guest = (MainActivity) App.follow(MainActivity.class);
        // For a guest the library tab opens sign-in, which App.follow checks below, proving no
        // session is left.
        guest.findViewById(R.id.ll_bt_library).performClick();
        App.follow(LoginActivity.class);
    }

    /** The server's answer to the sign-out comes only once the user has gone back from the settings page. */
    @Test
    public void signOutLeftBeforeTheServerAnswers() throws Exception {
        MainActivity main = App.signIn("demo@example.com", "demo123");
        CountDownLatch gone = new CountDownLatch(1);
        // Port 0 lets the system pick any free port, which is read back below for the logout URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            try {
                // The handler holds the answer until the latch opens or 15 seconds pass, so the
                // sign-out reply arrives only after the page has closed.
                gone.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] b = "{\"response\":true,\"message\":\"Logged out\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        String logout = Api.logout;
        // Points sign-out at the local server; the old URL is restored in finally.
        Api.logout = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            SettingsFragment page = settings(main);
            page.getView().findViewById(R.id.ll_sign_out).performClick();
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page's closing animation ends
            // A fragment that has been removed returns null from getActivity, so the answer will
            // reach a detached page.
            assertNull(page.getActivity());
            gone.countDown();
            // After the late answer has been handled, the main screen must still show the home
            // page: the answer is neither allowed to crash the detached fragment nor change the
            // current page.
            Calls.settled(App::answered);
            assertTrue(App.page(main) instanceof HomeFragment);
        } finally {
            // Counting down again has no effect if the latch is already open, but frees a handler
            // that is still blocked when an assertion failed early; stop(0) then closes the server
            // without waiting.
            gone.countDown();
            Api.logout = logout;
            server.stop(0);
        }
    }

    @Test
    public void privacyAndTermsOpenTheirPages() {
        MainActivity main = App.signIn("demo@example.com", "demo123");
        View page = settings(main).getView();
        page.findViewById(R.id.ll_privacy_policy).performClick();
        Activity privacy = App.follow(SettingDetailsActivity.class);
        assertEquals(Api.privacy, shadowOf((android.webkit.WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
        // page is still the settings view from before, so the second tap needs no new settings
        // page.
        page.findViewById(R.id.ll_terms_condition).performClick();
        Activity terms = App.follow(SettingDetailsActivity.class);
        android.webkit.WebView web = terms.findViewById(R.id.webview);
        assertEquals(Api.terms, shadowOf(web).getLastLoadedUrl());
        boolean[] cancelled = {false};
        // The stub records cancel and fails the test on proceed; the page must refuse to load when
        // the certificate check fails.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new android.webkit.SslErrorHandler() { // e.g. an expired certificate
            @Override public void cancel() { cancelled[0] = true; }
            @Override public void proceed() { throw new AssertionError("loaded despite the certificate"); }
        }, null);
        assertTrue(cancelled[0]);
    }

    /** Each dialog needs its opener's listener: one that the system re-creates with its screen closes. */
    @Test
    public void dialogsCloseWhenTheirScreenIsReCreated() {
        // Back at the root shows the close dialog, and idle lets its fragment attach.
        App.start().onBackPressed();
        idle();
        assertNotNull(((MainActivity) App.last.get()).getSupportFragmentManager().findFragmentByTag("close"));
        // Recreating the activity is like a configuration change; the dialog must not come back,
        // because its listener belonged to the old screen.
        App.last.recreate();
        idle();
        assertNull(((MainActivity) App.last.get()).getSupportFragmentManager().findFragmentByTag("close"));

        MainActivity main = App.signIn("demo@example.com", "demo123");
        settings(main).getView().findViewById(R.id.ll_faq).performClick();
        idle();
        // The FAQ row shows a dialog tagged ads_throttle, which must also be gone after
        // recreation.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("ads_throttle"));
        App.last.recreate();
        idle();
        assertNull(((MainActivity) App.last.get()).getSupportFragmentManager().findFragmentByTag("ads_throttle"));


        // App.last.get() is the recreated main screen; the one from before is no longer shown.
        settings((MainActivity) App.last.get()).getView().findViewById(R.id.ll_delete_account).performClick();
        AccountDeleteActivity del = (AccountDeleteActivity) App.follow(AccountDeleteActivity.class);
        int n = App.items(del.getWindow().getDecorView(), R.id.rvReasons);
        RecyclerView list = del.findViewById(R.id.rvReasons);
        // Picking the first reason and entering the password lets the delete tap reach the confirm
        // dialog.
        App.row(list, 0).performClick();
        type(del, R.id.edtPassword, "demo123");
        del.findViewById(R.id.txtDeleteAccount).performClick();
        idle();
        assertNotNull(del.getSupportFragmentManager().findFragmentByTag("conform"));
        App.last.recreate();
        idle();
        assertNull(((AccountDeleteActivity) App.last.get()).getSupportFragmentManager().findFragmentByTag("conform"));
        // The recreated delete screen shows the same number of reasons, so the list is rebuilt
        // rather than lost or doubled.
        assertEquals(n, App.items(App.last.get().getWindow().getDecorView(), R.id.rvReasons));
    }

    /** The confirm button ends the process with System.exit(0), so only the dialog and its cancel are tried. */
    @Test
    public void backAtTheRootAsksBeforeClosing() {
        MainActivity main = App.start();
        main.onBackPressed();
        idle();
        // Back at the root opens the close dialog, and idle lets it attach before the test looks
        // up its tag.
        DialogFragment close = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("close");
        assertTrue(close.getDialog().isShowing());
        // Cancel dismisses the dialog and removes its fragment, while the main screen stays open.
        close.getView().findViewById(R.id.txt_logout_cancel).performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("close"));
        assertTrue(!main.isFinishing());
    }
}
