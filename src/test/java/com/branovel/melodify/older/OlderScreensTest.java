/*
 * Drives older Melodify activities, fragments, dialogs and adapters under Robolectric through
 * their own views, and checks toasts, list contents, adapter notices and session state. Data is
 * first seeded through the app's own API classes, whose callbacks a Calls recorder collects; the
 * test reads the expected callback with next(name) before opening the screen under test. Shared
 * helpers open activities, put fragments into MainActivity's fy_home container, reach rows after a
 * layout pass, and lay lists out at a fixed 1080×300 size so that scrolling reuses rows. Several
 * tests point a static endpoint field at a local HttpServer or a dead address and restore it in
 * finally, because those fields are static and every later test shares them.
 */
package com.branovel.melodify.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.App;
import com.branovel.melodify.AppTest;
import com.branovel.melodify.Calls;
import com.branovel.melodify.R;
import com.branovel.melodify.a_api.Api;
import com.branovel.melodify.a_api.LikeAddRemoveSongAlbumArtistApi;
import com.branovel.melodify.a_api.LogoutApi;
import com.branovel.melodify.a_api.PlaySongAddApi;
import com.branovel.melodify.a_api.RegisterApi;
import com.branovel.melodify.a_api.UserPlaylistCreateApi;
import com.branovel.melodify.a_api.UserPlaylistSongsAddApi;
import com.branovel.melodify.activity.*;
import com.branovel.melodify.adapter.CardAdapter;
import com.branovel.melodify.dialog.SelectCardDialog;
import com.branovel.melodify.fragment.*;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.CardModel;
import com.branovel.melodify.volley.CardDetailsApi;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * Under Robolectric, activities, fragments, toasts and the main Looper all run on the test thread;
 * the main Looper runs only when the test or its helpers let it.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends AppTest {

    private static <T extends Activity> T open(Class<T> type) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when the caller looks them up.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The row view at a position, after a layout pass. */
    private static View row(View root, int list, int pos) {
        // App.items is called only for the layout pass the doc comment names, so the row at pos is
        // bound before App.row reads it; the count it returns is dropped.
        App.items(root, list);
        return App.row(root.findViewById(list), pos);
    }

    private static void toast(String text) {
        // Written as text.equals(...) so that, before any toast has been shown, a null latest text
        // yields false rather than throwing, and the poll simply continues.
        Calls.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int count(View root, int list) {
        // Reads the adapter's count directly, with no layout pass, so it follows the data even
        // when rows are not bound yet; a list with no adapter yet counts as 0.
        RecyclerView.Adapter<?> a = ((RecyclerView) root.findViewById(list)).getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    private static void like(String type, String... ids) {
        // The token is read once, so every id in the loop is liked by whoever is signed in when
        // like is called.
        String token = new SessionManager(RuntimeEnvironment.getApplication()).getToken();
        for (String id : ids) {
            Calls calls = new Calls();
            // Each like gets a fresh Calls, and the next like waits for onLikeAddRemoveSuccess, so
            // likes land in the given order; like("album", "1", "2") likes album 1, then album 2.
            new LikeAddRemoveSongAlbumArtistApi(RuntimeEnvironment.getApplication(), calls.as(LikeAddRemoveSongAlbumArtistApi.onLikeAddRemoveListener.class)).LikeAddRemove(token, id, type);
            // Here the test waits for the recorded callback named "onLikeAddRemoveSuccess"; each
            // like therefore completes before the next request is sent.
            calls.next("onLikeAddRemoveSuccess");
        }
    }

    /** A server of the test's own, for a list the stand-in doesn't hold: it answers every request with the body. */
    private static HttpServer serve(String body) throws IOException {
        // Port 0 lets the OS pick a free port, which url() reads back; a backlog of 0 asks for the
        // system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            // The Content-Length header takes the UTF-8 byte count, not the string length, so a
            // body with non-ASCII text is still sent in full.
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            // Closing the exchange ends the response; without it the client would keep waiting for
            // more of the body.
            x.close();
        });
        // No executor is set here, so requests are handled one at a time on the thread that
        // start() creates.
        server.start();
        return server;
    }

    private static String url(HttpServer server) {
        // The context "/" matches every path, so this base URL still reaches the handler whatever
        // path the app appends to it.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Lays the list out 300 px high (a small screen) at row i, and returns that row. */
    private static RecyclerView.ViewHolder at(RecyclerView list, int i) {
        // scrollToPosition only records the target; the measure and layout below apply it, and
        // only then can the holder for i be found. If no holder is laid out at i, null is
        // returned.
        list.scrollToPosition(i);
        // Both specs are EXACTLY, so the list is always 1080 wide and 300 high whatever its
        // parent; at that height only a few rows are bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        return list.findViewHolderForAdapterPosition(i);
    }

    /** Scrolls the list by steps of 20 px, as a finger would, until it can't go further that way. */
    private static void drag(RecyclerView list, int direction) {
        while (list.canScrollVertically(direction)) list.scrollBy(0, 20 * direction);
    }

    @Test
    public void otpVerifyActivatesTheAccountAndSignsIn() {
        Backend.start();
        // System.nanoTime makes a new address on each run, so registration never meets an account
        // that already exists.
        String email = "new" + System.nanoTime() + "@example.com";
        Calls calls = new Calls();
        new RegisterApi(RuntimeEnvironment.getApplication(), calls.as(RegisterApi.onRegisterListener.class)).registerUser(email, "secret1", "Nia", "New");
        calls.next("onRegisterSuccess");
        // The email is passed in the "email" extra, the key OTPVerifyActivity is opened with here.
        OTPVerifyActivity otp = Robolectric.buildActivity(OTPVerifyActivity.class, new Intent().putExtra("email", email)).setup().get();
        EditText code = otp.findViewById(R.id.ed_otp);
        // Five digits are rejected on the field itself, with otp_no_is_invalid as the error,
        // before any request is made.
        code.setText("12345");
        otp.findViewById(R.id.btn_otp).performClick();
        assertEquals(otp.getString(R.string.otp_no_is_invalid), code.getError().toString());
        // The static endpoint is saved so the finally below can put it back for the rest of the
        // run.
        String url = Api.otpVerfiy;
        Api.otpVerfiy = "http://127.0.0.1:1/"; // nothing listens there
        try {
            // The right code is sent to an address that refuses the connection; the failure path
            // must show the toast and hide pb_otp again.
            code.setText(Backend.lastCode(email));
            otp.findViewById(R.id.btn_otp).performClick();
            toast("No Internet Connection");
            assertEquals(View.GONE, otp.findViewById(R.id.pb_otp).getVisibility());
        } finally {
            Api.otpVerfiy = url;
        }
        // Picks a six-digit code that is sure to be wrong: if the real code is 000000, 111111 is
        // sent, and otherwise 000000.
        code.setText(Backend.lastCode(email).equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.btn_otp).performClick();
        toast("Wrong code");
        // The right code against the restored endpoint activates the account; the screen finishes
        // and MainActivity must be started next.
        code.setText(Backend.lastCode(email));
        otp.findViewById(R.id.btn_otp).performClick();
        Calls.until(otp::isFinishing);
        App.follow(MainActivity.class);
        // Signing in through the OTP screen must leave a non-empty token and the registered email
        // in the session.
        assertFalse(new SessionManager(otp).getToken().isEmpty());
        assertEquals(email, new SessionManager(otp).getEmail());
    }

    @Test
    public void registerLanguageSavesThePickedLanguages() {
        App.signIn("payer@example.com", "payer123");
        RegisterLanguageActivity langs = open(RegisterLanguageActivity.class);
        View root = langs.findViewById(android.R.id.content);
        // Rows 1 and 3 are checked and rows 0 and 2 are cleared, so exactly two languages are
        // picked, matching the "2 languages saved" toast.
        assertEquals(4, App.items(root, R.id.ry_regLang));
        for (int i = 0; i < 4; i++) ((CheckBox) row(root, R.id.ry_regLang, i).findViewById(R.id.ck_lang)).setChecked(i == 1 || i == 3);
        langs.findViewById(R.id.txt_reglangDone).performClick();
        toast("2 languages saved");
        App.follow(MainActivity.class);
        // A second, new screen loads the list again; its checks must show rows 1 and 3 as picked
        // and no others.
        View again = open(RegisterLanguageActivity.class).findViewById(android.R.id.content);
        App.items(again, R.id.ry_regLang);
        for (int i = 0; i < 4; i++) assertEquals(i == 1 || i == 3, ((CheckBox) row(again, R.id.ry_regLang, i).findViewById(R.id.ck_lang)).isChecked());
    }

    @Test
    public void settingScreenOpensItsPagesAndSignsOut() {
        App.signIn("demo@example.com", "demo123");
        // Every click below is made on this same settings screen; App.follow checks that the
        // expected activity was started from it.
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
        // Logging out clears the stored token; the test polls until it is empty, then checks that
        // the login screen follows.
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
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // click; rows and pages must stay in the same order.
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
        // Two plans are listed; the dialog below is opened for the plan with subscription_id "1".
        assertEquals(2, App.items(root, R.id.ry_subription_plans));
        // Nothing in the app shows SelectCardDialog (no route leads to it): the test shows it for the first plan.
        SelectCardDialog dialog = new SelectCardDialog(() -> { });
        Bundle args = new Bundle();
        args.putString("subscription_id", "1");
        dialog.setArguments(args);
        dialog.show(plans.getSupportFragmentManager(), "selectcard");
        // The dialog's view is created only when the fragment manager runs the show, so the test
        // polls for it.
        Calls.until(() -> dialog.getView() != null);
        View cards = dialog.getView();
        // Three rows for the payer's two saved cards: the row at index 2 is the one holding the
        // pay button.
        assertEquals(3, App.items(cards, R.id.ry_carddata));
        assertEquals("XXXX-XXXX-XXXX-4242", ((TextView) row(cards, R.id.ry_carddata, 0).findViewById(R.id.txt_select_cardnumber)).getText().toString());
        View pay = row(cards, R.id.ry_carddata, 2).findViewById(R.id.btn_paynow_submit);
        // Paying before any card is picked must show enter_cvc.
        pay.performClick();
        toast(plans.getString(R.string.enter_cvc));
        // Card 0 is picked with a two-digit CVV, which the length check rejects with
        // enter_3_digit_cvv.
        row(cards, R.id.ry_carddata, 0).findViewById(R.id.rd_checkcard).performClick();
        ((EditText) row(cards, R.id.ry_carddata, 0).findViewById(R.id.ed_card_cvv)).setText("12");
        row(cards, R.id.ry_carddata, 2).findViewById(R.id.btn_paynow_submit).performClick();
        toast(plans.getString(R.string.enter_3_digit_cvv));
        ((EditText) row(cards, R.id.ry_carddata, 0).findViewById(R.id.ed_card_cvv)).setText("123");
        row(cards, R.id.ry_carddata, 2).findViewById(R.id.btn_paynow_submit).performClick();
        // With a three-digit CVV the request is made, but billing refuses it by default, and the
        // dialog must stay open.
        toast("The payment was refused");
        assertTrue(dialog.isAdded());
        // Only the next payment is approved, so this one click succeeds and the dialog is removed
        // by its tag.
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
        // The payment goes straight through SubscriptionApi with the next payment approved, so
        // exactly one payment is on record.
        Backend.approveNextPayment();
        new com.branovel.melodify.volley.SubscriptionApi(RuntimeEnvironment.getApplication(), calls.as(com.branovel.melodify.volley.SubscriptionApi.onSubscriptionListener.class))
                .onSubscription(token, "2", "2", "321");
        calls.next("onSubscriptionSuccess");
        View root = open(PaymentHistoryActivity.class).findViewById(android.R.id.content);
        App.items(root, R.id.recycleview_paymentHistory);
        View first = row(root, R.id.recycleview_paymentHistory, 0);
        // Row 0 must show that payment: 49.99 with the dollar prefix, paid by Mastercard ending
        // 5454, with status "paid".
        assertEquals("$ 49.99", ((TextView) first.findViewById(R.id.txt_paymenthistory_amountpaid)).getText().toString());
        assertEquals("Mastercard 5454", ((TextView) first.findViewById(R.id.txt_paymenthistory_paymentmode)).getText().toString());
        assertEquals("paid", ((TextView) first.findViewById(R.id.txt_paymenthistory_paymentstatus)).getText().toString());
    }

    // ---- the older fragments, which no route shows: the tests show them in MainActivity's container

    /** Shows the fragment in MainActivity's container at once, before any answer can come, and returns it. */
    private static <T extends Fragment> T show(MainActivity main, T page, String... args) {
        Bundle b = new Bundle();
        // Arguments come as key, value pairs; ("id", "1", "title", "Tidewater") sets two strings,
        // and an odd count throws on the last key.
        for (int i = 0; i < args.length; i += 2) b.putString(args[i], args[i + 1]);
        page.setArguments(b);
        // The page replaces whatever is in fy_home and goes on the back stack, so
        // popBackStackImmediate returns to the page shown before.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fy_home, page).addToBackStack(null).commit();
        // Running the commit at once means getView() is non-null on return, before any answer from
        // the server can arrive.
        main.getSupportFragmentManager().executePendingTransactions();
        return page;
    }

    /** Shows the page, waits for its first page of rows, lays the list out so that it asks for the next, and checks what its adapter was told. */
    private static void pages(MainActivity main, Fragment page, int listId, int first, int all, String... args) {
        RecyclerView list = show(main, page, args).getView().findViewById(listId);
        // The notice record is attached before the first page arrives, so it starts empty and
        // holds every notice the adapter is given.
        List<String> told = App.notices(list);
        Calls.until(() -> list.getAdapter().getItemCount() >= first);
        App.row(list, 0); // a layout pass shows the list's end to its scroll listener
        Calls.until(() -> list.getAdapter().getItemCount() == all);
        // Waiting until all answers are settled ensures that a late third notice would be caught
        // by the assertion below.
        Calls.settled(App::answered);
        List<String> want = new ArrayList<>(List.of("inserted 0+" + first));
        // For first 10 and all 14 the expected notices are "inserted 0+10" and "inserted 10+4";
        // for 3 and 3 only "inserted 0+3", with no second notice.
        if (all > first) want.add("inserted " + first + "+" + (all - first));
        assertEquals(want, told);
    }

    @Test
    public void olderListsTellTheirPagesAsInserted() {
        // A new user starts with nothing liked, so the totals below come only from this seeding: 4
        // songs, 14 albums and a playlist of 12 songs.
        MainActivity main = App.newUser();
        like("song", "1", "2", "3", "4");
        like("album", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14");
        Calls calls = new Calls();
        String token = new SessionManager(main).getToken();
        new UserPlaylistCreateApi(main, calls.as(UserPlaylistCreateApi.onCreatePlaylistListener.class)).onCreateplaylist(token, "Old", "");
        // The third argument of onCreatePlaylistSuccess is the new playlist's id, used to add the
        // songs to it.
        String id = (String) calls.next("onCreatePlaylistSuccess")[2];
        new UserPlaylistSongsAddApi(main, calls.as(UserPlaylistSongsAddApi.onUserPlaylistSongsAddListener.class))
                .addMultipleSongs(token, id, new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12")));
        calls.next("onUserPlaylistSongsAddSuccess");
        // Each call names the size of the first page and the total; lists with a total above the
        // first page must also get exactly one second insert.
        pages(main, new FavoriteFragment(), R.id.rv_music_fav, 3, 4);
        pages(main, new PlaylistsFragment(), R.id.rv_music_playlist, 10, 12);
        pages(main, new AlbumFragment(), R.id.rv_music_album, 10, 14);
        pages(main, new SearchCategorySongFragment(), R.id.ry_searchCategoryAlbum, 10, 13, "categoryid", "1", "categoryName", "Pop");
        pages(main, new RecomandedPlaylistDetailsFragment(), R.id.ry_RplaylistDetails, 3, 3, "id", "1", "title", "Tidewater");
        pages(main, new AllRecomandedPlaylistFragment(), R.id.ry_allrecomanedplaylist, 10, 14);
        pages(main, new AllAlbumFragment(), R.id.ry_allAlbum, 10, 11, "id", "1", "langName", "Pop");
        pages(main, new AllArtistsFragment(), R.id.ry_allArtists, 10, 11);
        pages(main, new ArtistsDetailsFragment(), R.id.ry_artistsSong, 10, 14, "artistId", "1", "artistTitle", "Nora Vale", "whichplay", "");
    }

    @Test
    public void favouritesStopTheirSpinnerWhenTheServerFails() {
        MainActivity main = App.signIn("demo@example.com", "demo123");
        String liked = Api.userLikeSong;
        Api.userLikeSong = Backend.start() + "api/nowhere"; // answered 404
        try {
            View page = show(main, new FavoriteFragment()).getView();
            // Once the 404 answer has been handled, the spinner must be gone and the no-data text
            // shown instead.
            Calls.settled(App::answered);
            assertEquals(View.GONE, page.findViewById(R.id.pb_favorite).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.txt_nodatafavorite).getVisibility());
        } finally {
            Api.userLikeSong = liked;
        }
    }

    @Test
    public void recentListShownAgainFromTheBackStackHoldsItsFirstPageOnce() {
        MainActivity main = App.signIn("demo@example.com", "demo123");
        Calls calls = new Calls();
        // Three plays are recorded first, so the recent list has rows to show.
        for (String song : new String[]{"1", "2", "3"}) {
            new PlaySongAddApi(main, calls.as(PlaySongAddApi.onPlaySongAddListener.class)).PlaySongAdd(new SessionManager(main).getToken(), song);
            calls.next("onPlaySongAddSuccess");
        }
        AllRecentFragment recent = show(main, new AllRecentFragment());
        Calls.settled(App::answered);
        int played = App.items(recent.getView(), R.id.ry_allrecently);
        // A blank fragment covers the recent page and is popped again, so the recent page's view
        // is made anew from the back stack.
        show(main, new Fragment());
        main.getSupportFragmentManager().popBackStackImmediate();
        Calls.settled(App::answered);
        // The count after the return must equal the first count, not twice it, so the first page
        // is shown once.
        assertEquals(played, App.items(recent.getView(), R.id.ry_allrecently));
    }

    @Test
    public void olderAlbumAndProfilePagesLeftBeforeTheirAnswersCome() {
        MainActivity main = App.signIn("demo@example.com", "demo123");
        // Each page is popped right after it is shown, so its answers arrive after its view is
        // gone; after they settle, HomeFragment must still be showing.
        show(main, new AlbumDetailsFragment(), "id", "1", "title", "Tidewater", "image", "", "like", "0", "whichplay", "album");
        main.getSupportFragmentManager().popBackStackImmediate();
        show(main, new ProFragment());
        main.getSupportFragmentManager().popBackStackImmediate();
        Calls.settled(App::answered);
        assertTrue(App.page(main) instanceof HomeFragment);
    }

    @Test
    public void profilePageWithoutASessionStopsItsSpinnerAndSaysWhy() {
        MainActivity main = App.signIn("demo@example.com", "demo123");
        Calls calls = new Calls();
        // The token is logged out on the server, while the session on the device still holds it.
        new LogoutApi(main, calls.as(LogoutApi.onLogoutListener.class)).logout(new SessionManager(main).getToken());
        calls.next("onLogoutSuccess");
        // Earlier toasts are cleared, so the latest toast can only come from the profile page.
        ShadowToast.reset();
        ProFragment pro = show(main, new ProFragment());
        Calls.settled(App::answered);
        assertEquals(View.GONE, pro.getView().findViewById(R.id.pb_pro).getVisibility());
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumListRecreatedBySystemIgnoresTapsItHasNoHandlerFor() {
        MainActivity main = App.newUser();
        like("album", "1");
        // A plain FragmentActivity hosts the list, with a listener that does nothing.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AlbumFragment((id, title, image, like) -> { })).commitNow();
        host.recreate(); // the system makes the list again with its no-argument constructor
        Fragment albums = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        App.items(albums.getView(), R.id.rv_music_album);
        // Row 0 of the list made again is tapped; the same fragment must still be shown
        // afterwards.
        App.row(albums.getView().findViewById(R.id.rv_music_album), 0).performClick();
        Calls.settled(App::answered);
        assertSame(albums, host.get().getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void olderSearchKeepsTheAnswerToTheTextNowTyped() throws IOException {
        MainActivity main = App.start();
        String backend = Backend.start();
        // The latch holds back the answer for "h" until the answer for "harbour" is already on
        // screen.
        CountDownLatch later = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> { // hands each search on to the stand-in, the one for "h" only once let go
            byte[] body = x.getRequestBody().readAllBytes();
            try {
                // The form body for "h" starts with "search_text=h&"; for "harbour" it starts with
                // "search_text=harbour&", so only "h" waits.
                if (new String(body, StandardCharsets.UTF_8).startsWith("search_text=h&")) later.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The request body is sent on to the real search endpoint, so both answers hold real
            // results.
            HttpURLConnection c = (HttpURLConnection) new URL(backend + "api/search").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(body);
            byte[] answer = c.getInputStream().readAllBytes();
            x.sendResponseHeaders(200, answer.length);
            x.getResponseBody().write(answer);
            x.close();
        });
        // A cached pool of daemon threads lets "harbour" be answered while "h" is still waiting,
        // and leftover threads cannot keep the JVM alive.
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
        server.start();
        String search = com.branovel.melodify.volley.Api.search;
        com.branovel.melodify.volley.Api.search = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            View page = show(main, new SearchFragment()).getView();
            RecyclerView list = page.findViewById(R.id.ry_allsearch);
            ((EditText) page.findViewById(R.id.ed_seachmain)).setText("h");
            ((EditText) page.findViewById(R.id.ed_seachmain)).setText("harbour");
            Calls.until(() -> list.getAdapter() != null);
            // The adapter in place now comes from the "harbour" answer; once "h" is released and
            // its answer is handled, the same adapter must remain.
            Object shown = list.getAdapter();
            later.countDown();
            Calls.settled(App::answered);
            assertSame(shown, list.getAdapter());
        } finally {
            // Released again in case the test stopped early, so the handler thread does not sit
            // through its 15 s wait; counting down past zero has no effect.
            later.countDown();
            com.branovel.melodify.volley.Api.search = search;
            server.stop(0);
        }
    }

    @Test
    public void favouriteAlbumsDropTheAlbumsUnlikedAlsoWhileSearching() {
        MainActivity main = App.newUser();
        // Four albums are liked in order, so the two newest, albums 5 and 3, are in rows 0 and 1.
        like("album", "1", "2", "3", "5");
        View page = show(main, new AlbumFragment((id, title, image, liked) -> { })).getView();
        assertEquals(4, App.items(page, R.id.rv_music_album));
        // the two newest are unliked before either answer comes
        row(page, R.id.rv_music_album, 0).findViewById(R.id.iv_optionAlbum).performClick();
        row(page, R.id.rv_music_album, 1).findViewById(R.id.iv_optionAlbum).performClick();
        Calls.settled(App::answered);
        // Both unlikes are made before either answer arrives; each must drop its own album,
        // leaving "Salt and Static" and then "Tidewater".
        assertEquals(2, count(page, R.id.rv_music_album));
        assertEquals("Salt and Static", App.text(row(page, R.id.rv_music_album, 0), R.id.txt_albumTitle));
        assertEquals("Tidewater", App.text(row(page, R.id.rv_music_album, 1), R.id.txt_albumTitle));

        EditText search = page.findViewById(R.id.ed_searchAlbum);
        search.setText("sa");
        // "sa" matches only one of the two remaining albums; unliking it must leave the filtered
        // list empty.
        Calls.until(() -> count(page, R.id.rv_music_album) == 1);
        row(page, R.id.rv_music_album, 0).findViewById(R.id.iv_optionAlbum).performClick();
        Calls.until(() -> count(page, R.id.rv_music_album) == 0);
        search.setText("a");
        Calls.until(() -> count(page, R.id.rv_music_album) > 0);
        // The broader query "a" must still show only "Tidewater", so the album unliked during the
        // search does not come back.
        assertEquals(1, count(page, R.id.rv_music_album));
        assertEquals("Tidewater", App.text(row(page, R.id.rv_music_album, 0), R.id.txt_albumTitle));
    }

    @Test
    public void favouriteSongsSearchAlwaysLooksThroughAllOfThem() {
        MainActivity main = App.newUser();
        // Three songs are liked; each query below is matched against all three, not against the
        // rows left by the previous query.
        like("song", "1", "2", "13");
        View page = show(main, new FavoriteFragment()).getView();
        assertEquals(3, App.items(page, R.id.rv_music_fav));
        EditText search = page.findViewById(R.id.ed_searchFavorite);
        search.setText("harbour d");
        Calls.until(() -> count(page, R.id.rv_music_fav) == 1);
        search.setText("harbour");
        // Widening "harbour d" to "harbour" brings back a second match, and an empty query brings
        // back all three.
        Calls.until(() -> count(page, R.id.rv_music_fav) == 2);
        search.setText("");
        Calls.until(() -> count(page, R.id.rv_music_fav) == 3);
    }

    @Test
    public void olderSearchOpensSongOptionsOnlyFromSongRows() {
        MainActivity main = App.start();
        View page = show(main, new SearchFragment()).getView();
        ((EditText) page.findViewById(R.id.ed_seachmain)).setText("a");
        // n is the number of results for "a"; the list is then laid out at 300 px high so that
        // only some of those rows are bound at once.
        int n = App.items(page, R.id.ry_allsearch);
        RecyclerView list = page.findViewById(R.id.ry_allsearch);
        at(list, 0);
        // down to the end and back up: the rows of albums and artists come back in holders that showed songs
        drag(list, 1);
        drag(list, -1);
        for (int i = 0; i < n; i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            // Off-screen positions have no holder and are skipped; only rows showing "Album" or
            // "Artist" are tapped.
            if (h == null || !Arrays.asList("Album", "Artist").contains(App.text(h.itemView, R.id.txt_searchDetails))) continue;
            h.itemView.findViewById(R.id.iv_searchoption).performClick();
            // Idling the main Looper commits any dialog the tap posted, so a wrongly opened option
            // menu would be found by its tag.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(main.getSupportFragmentManager().findFragmentByTag("option_menu"));
        }
    }

    @Test
    public void savedCardsEachDeleteRemovesItsOwnCard() throws IOException {
        App.signIn("payer@example.com", "payer123");
        SubscriptionActivity host = open(SubscriptionActivity.class);
        Calls calls = new Calls();
        // The payer's two saved cards are fetched through CardDetailsApi and handed to the adapter
        // as they are.
        new CardDetailsApi(host, calls.as(CardDetailsApi.onCardDetailsListener.class)).onCard(new SessionManager(host).getToken());
        @SuppressWarnings("unchecked")
        ArrayList<CardModel> cards = (ArrayList<CardModel>) calls.next("onCardDetailsSuccess")[0];
        assertEquals(2, cards.size());
        // The other cases pay with these cards: a server of the test's own answers the deletions.
        HttpServer server = serve("{\"response\":true,\"message\":\"Card deleted\",\"data\":{}}");
        String cardDelete = com.branovel.melodify.volley.Api.cardDelete;
        com.branovel.melodify.volley.Api.cardDelete = url(server);
        try {
            // Nothing in the app shows CardAdapter (no screen holds it): the test shows it in a list of its own.
            RecyclerView list = new RecyclerView(host);
            list.setLayoutManager(new LinearLayoutManager(host));
            list.setAdapter(new CardAdapter(host, cards));
            host.setContentView(list);
            App.row(list, 0).findViewById(R.id.btn_card_delete).performClick();
            // Both taps are made before either answer arrives; each answer must remove its own
            // card, leaving no rows.
            App.row(list, 1).findViewById(R.id.btn_card_delete).performClick();
            Calls.settled(App::answered);
            assertEquals(0, list.getAdapter().getItemCount());
        } finally {
            com.branovel.melodify.volley.Api.cardDelete = cardDelete;
            server.stop(0);
        }
    }

    @Test
    public void selectedCardPaysOnlyWithTheCvvTypedForIt() throws IOException {
        App.signIn("payer@example.com", "payer123");
        // The controller is kept so that the screen can be made again at the end.
        ActivityController<SubscriptionActivity> screen = Robolectric.buildActivity(SubscriptionActivity.class).setup();
        SubscriptionActivity plans = screen.get();
        // The stand-in holds two cards; a server of the test's own lists twelve (the payer's first card, as the
        // stand-in knows it, under twelve numbers), so that rows are reused as the list scrolls.
        StringBuilder list = new StringBuilder();
        // Twelve cards with card_id "1" and numbers 4241 to 4252; only the first has no leading
        // comma, so the JSON array stays valid.
        for (int i = 1; i <= 12; i++)
            list.append(i == 1 ? "" : ",").append("{\"card_id\":\"1\",\"card_number\":\"").append(4240 + i)
                    .append("\",\"exp_month\":\"12\",\"exp_year\":\"30\",\"card_brand\":\"Visa\",\"card_country\":\"US\",\"card_default\":\"0\"}");
        HttpServer server = serve("{\"response\":true,\"message\":\"Cards\",\"data\":[" + list + "]}");
        String cardDetails = com.branovel.melodify.volley.Api.cardDetails;
        com.branovel.melodify.volley.Api.cardDetails = url(server);
        try {
            SelectCardDialog dialog = new SelectCardDialog(() -> { });
            Bundle args = new Bundle();
            args.putString("subscription_id", "1");
            dialog.setArguments(args);
            dialog.show(plans.getSupportFragmentManager(), "selectcard");
            Calls.until(() -> dialog.getView() != null);
            View cards = dialog.getView();
            // Thirteen rows: twelve cards, with the pay button in the row at index 12.
            assertEquals(13, App.items(cards, R.id.ry_carddata));
            RecyclerView rows = cards.findViewById(R.id.ry_carddata);
            at(rows, 0).itemView.findViewById(R.id.rd_checkcard).performClick();
            ((EditText) at(rows, 0).itemView.findViewById(R.id.ed_card_cvv)).setText("123");
            // Card 0 got CVV 123, but card 1 is picked with its field empty; the payment must ask
            // for a CVV, not use card 0's.
            at(rows, 1).itemView.findViewById(R.id.rd_checkcard).performClick();
            at(rows, 12).itemView.findViewById(R.id.btn_paynow_submit).performClick();
            toast(plans.getString(R.string.enter_cvc));

            // The last card is picked and its CVV typed; up the list, its row shows another card, whose field is typed in.
            RecyclerView.ViewHolder last = at(rows, 11);
            last.itemView.findViewById(R.id.rd_checkcard).performClick();
            // The holder is looked up again after the click, since the click may bind row 11 to a
            // different holder.
            last = at(rows, 11);
            ((EditText) last.itemView.findViewById(R.id.ed_card_cvv)).setText("321");
            while ((last.getAdapterPosition() == 11 || last.itemView.getParent() == null) && rows.canScrollVertically(-1)) rows.scrollBy(0, -20);
            assertTrue(last.getAdapterPosition() < 11);
            ((EditText) last.itemView.findViewById(R.id.ed_card_cvv)).setText("99");
            at(rows, 12).itemView.findViewById(R.id.btn_paynow_submit).performClick();
            toast("The payment was refused");

            // re-created with its screen, the dialog lacks the listener of its opener and closes
            screen.recreate();
            // Idling runs the lifecycle work posted during recreation before the tag is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("selectcard"));
        } finally {
            com.branovel.melodify.volley.Api.cardDetails = cardDetails;
            server.stop(0);
        }
    }

    @Test
    public void languagesKeepTheirPicksWhileTheListScrolls() throws IOException {
        App.signIn("payer@example.com", "payer123");
        // The stand-in has four languages; a server of the test's own lists thirty, the first liked.
        StringBuilder list = new StringBuilder();
        // Thirty languages with lang_id 1 to 30, of which only the first has like "1".
        for (int i = 1; i <= 30; i++)
            list.append(i == 1 ? "" : ",").append("{\"lang_id\":\"").append(i).append("\",\"lang_name\":\"Language ").append(i)
                    .append("\",\"like\":\"").append(i == 1 ? 1 : 0).append("\"}");
        HttpServer server = serve("{\"response\":true,\"message\":\"Languages\",\"data\":[" + list + "]}");
        String languageList = com.branovel.melodify.volley.Api.languageList;
        com.branovel.melodify.volley.Api.languageList = url(server);
        // langList is static, so picks left by earlier tests are cleared before the screen reads
        // them.
        RegisterLanguageActivity.langList.clear();
        try {
            RegisterLanguageActivity langs = open(RegisterLanguageActivity.class);
            View root = langs.findViewById(android.R.id.content);
            assertEquals(30, App.items(root, R.id.ry_regLang));
            RecyclerView rows = root.findViewById(R.id.ry_regLang);
            at(rows, 0);
            drag(rows, 1);
            drag(rows, -1);
            Map<Integer, String> picked = new HashMap<>();
            picked.put(0, "1");
            // After scrolling down and back, the picks must be exactly position 0 with id "1";
            // rows bound again while scrolling must add no picks.
            assertEquals(picked, RegisterLanguageActivity.langList);
        } finally {
            RegisterLanguageActivity.langList.clear(); // static: the next case starts as a new process would
            com.branovel.melodify.volley.Api.languageList = languageList;
            server.stop(0);
        }
    }
}
