package com.branovel.melodify.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.App;
import com.branovel.melodify.AppTest;
import com.branovel.melodify.Calls;
import com.branovel.melodify.R;
import com.branovel.melodify.a_api.Api;
import com.branovel.melodify.a_api.RegisterApi;
import com.branovel.melodify.activity.*;
import com.branovel.melodify.dialog.SelectCardDialog;
import com.branovel.melodify.helper.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends AppTest {

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The row view at a position, after a layout pass. */
    private static View row(View root, int list, int pos) {
        App.items(root, list);
        return App.row(root.findViewById(list), pos);
    }

    private static void toast(String text) {
        Calls.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void otpVerifyActivatesTheAccountAndSignsIn() {
        Backend.start();
        String email = "new" + System.nanoTime() + "@example.com";
        Calls calls = new Calls();
        new RegisterApi(RuntimeEnvironment.getApplication(), calls.as(RegisterApi.onRegisterListener.class)).registerUser(email, "secret1", "Nia", "New");
        calls.next("onRegisterSuccess");
        OTPVerifyActivity otp = Robolectric.buildActivity(OTPVerifyActivity.class, new Intent().putExtra("email", email)).setup().get();
        EditText code = otp.findViewById(R.id.ed_otp);
        code.setText("12345");
        otp.findViewById(R.id.btn_otp).performClick();
        assertEquals(otp.getString(R.string.otp_no_is_invalid), code.getError().toString());
        String url = Api.otpVerfiy;
        Api.otpVerfiy = "http://127.0.0.1:1/"; // nothing listens there
        try {
            code.setText(Backend.lastCode(email));
            otp.findViewById(R.id.btn_otp).performClick();
            toast("No Internet Connection");
            assertEquals(View.GONE, otp.findViewById(R.id.pb_otp).getVisibility());
        } finally {
            Api.otpVerfiy = url;
        }
        code.setText(Backend.lastCode(email).equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.btn_otp).performClick();
        toast("Wrong code");
        code.setText(Backend.lastCode(email));
        otp.findViewById(R.id.btn_otp).performClick();
        Calls.until(otp::isFinishing);
        App.follow(MainActivity.class);
        assertFalse(new SessionManager(otp).getToken().isEmpty());
        assertEquals(email, new SessionManager(otp).getEmail());
    }

    @Test
    public void registerLanguageSavesThePickedLanguages() {
        App.signIn("payer@example.com", "payer123");
        RegisterLanguageActivity langs = open(RegisterLanguageActivity.class);
        View root = langs.findViewById(android.R.id.content);
        assertEquals(4, App.items(root, R.id.ry_regLang));
        for (int i = 0; i < 4; i++) ((CheckBox) row(root, R.id.ry_regLang, i).findViewById(R.id.ck_lang)).setChecked(i == 1 || i == 3);
        langs.findViewById(R.id.txt_reglangDone).performClick();
        toast("2 languages saved");
        App.follow(MainActivity.class);
        View again = open(RegisterLanguageActivity.class).findViewById(android.R.id.content);
        App.items(again, R.id.ry_regLang);
        for (int i = 0; i < 4; i++) assertEquals(i == 1 || i == 3, ((CheckBox) row(again, R.id.ry_regLang, i).findViewById(R.id.ck_lang)).isChecked());
    }

    @Test
    public void settingScreenOpensItsPagesAndSignsOut() {
        App.signIn("demo@example.com", "demo123");
        SettingActivity settings = open(SettingActivity.class);
        assertEquals("Demo Listener", ((TextView) settings.findViewById(R.id.txt_SettingName)).getText().toString());
        settings.findViewById(R.id.ly_account).performClick();
        App.follow(EditProfileActivity.class);
        settings.findViewById(R.id.ly_lang).performClick();
        App.follow(RegisterLanguageActivity.class);
        settings.findViewById(R.id.ly_app_lang).performClick();
        App.follow(AppLanguageActivity.class);
        settings.findViewById(R.id.ly_aboutapp).performClick();
        App.follow(AboutAppActivity.class);
        settings.findViewById(R.id.txt_logout).performClick();
        Calls.until(() -> new SessionManager(settings).getToken().isEmpty());
        App.follow(LoginActivity.class);
    }

    @Test
    public void aboutPageOpensThePrivacyTermsAndFaqPages() {
        Backend.start();
        AboutAppActivity about = open(AboutAppActivity.class);
        int[] rows = {R.id.ly_privacy, R.id.ly_terms, R.id.ly_faq};
        String[] pages = {"privacy", "terms", "faq"};
        for (int i = 0; i < 3; i++) {
            about.findViewById(rows[i]).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SettingDetailsActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(pages[i], started.getStringExtra("settings"));
        }
    }

    @Test
    public void subscriptionPaysForAPlanWithASavedCardOnlyWhenBillingAccepts() {
        App.signIn("payer@example.com", "payer123");
        SubscriptionActivity plans = open(SubscriptionActivity.class);
        View root = plans.findViewById(android.R.id.content);
        assertEquals(2, App.items(root, R.id.ry_subription_plans));
        // Nothing in the app shows SelectCardDialog (no route leads to it): the test shows it for the first plan.
        SelectCardDialog dialog = new SelectCardDialog(() -> { });
        Bundle args = new Bundle();
        args.putString("subscription_id", "1");
        dialog.setArguments(args);
        dialog.show(plans.getSupportFragmentManager(), "selectcard");
        Calls.until(() -> dialog.getView() != null);
        View cards = dialog.getView();
        assertEquals(3, App.items(cards, R.id.ry_carddata));
        assertEquals("XXXX-XXXX-XXXX-4242", ((TextView) row(cards, R.id.ry_carddata, 0).findViewById(R.id.txt_select_cardnumber)).getText().toString());
        View pay = row(cards, R.id.ry_carddata, 2).findViewById(R.id.btn_paynow_submit);
        pay.performClick();
        toast(plans.getString(R.string.enter_cvc));
        row(cards, R.id.ry_carddata, 0).findViewById(R.id.rd_checkcard).performClick();
        ((EditText) row(cards, R.id.ry_carddata, 0).findViewById(R.id.ed_card_cvv)).setText("12");
        row(cards, R.id.ry_carddata, 2).findViewById(R.id.btn_paynow_submit).performClick();
        toast(plans.getString(R.string.enter_3_digit_cvv));
        ((EditText) row(cards, R.id.ry_carddata, 0).findViewById(R.id.ed_card_cvv)).setText("123");
        row(cards, R.id.ry_carddata, 2).findViewById(R.id.btn_paynow_submit).performClick();
        toast("The payment was refused");
        assertTrue(dialog.isAdded());
        Backend.approveNextPayment();
        row(cards, R.id.ry_carddata, 2).findViewById(R.id.btn_paynow_submit).performClick();
        toast("Subscribed to Premium Monthly");
        Calls.until(() -> plans.getSupportFragmentManager().findFragmentByTag("selectcard") == null);
        assertFalse(MainActivity.isUserSubscribe);
    }

    @Test
    public void paymentHistoryListsThePaymentsMade() {
        App.signIn("payer@example.com", "payer123");
        Calls calls = new Calls();
        String token = new SessionManager(RuntimeEnvironment.getApplication()).getToken();
        Backend.approveNextPayment();
        new com.branovel.melodify.volley.SubscriptionApi(RuntimeEnvironment.getApplication(), calls.as(com.branovel.melodify.volley.SubscriptionApi.onSubscriptionListener.class))
                .onSubscription(token, "2", "2", "321");
        calls.next("onSubscriptionSuccess");
        View root = open(PaymentHistoryActivity.class).findViewById(android.R.id.content);
        App.items(root, R.id.recycleview_paymentHistory);
        View first = row(root, R.id.recycleview_paymentHistory, 0);
        assertEquals("$ 49.99", ((TextView) first.findViewById(R.id.txt_paymenthistory_amountpaid)).getText().toString());
        assertEquals("Mastercard 5454", ((TextView) first.findViewById(R.id.txt_paymenthistory_paymentmode)).getText().toString());
        assertEquals("paid", ((TextView) first.findViewById(R.id.txt_paymenthistory_paymentstatus)).getText().toString());
    }
}
