/*
 * Drives the app's API classes directly, each with a Calls proxy as its listener, and checks which
 * callback every request ends in and with what arguments. Requests go to Backend, or to a small
 * HttpServer a test builds for replies Backend does not send. The API classes keep static nextpage
 * and URL fields shared by all tests. Tests that point them elsewhere either restore them in
 * finally or read them to their end. Each test gets a new Calls, so a callback left from an
 * earlier test cannot satisfy a later next.
 */
package com.branovel.melodify.a_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.NetworkDispatcher;
import com.branovel.melodify.App;
import com.branovel.melodify.AppTest;
import com.branovel.melodify.Calls;
import com.branovel.melodify.model.AlbumModel;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.model.UserPlaylistModel;
import com.branovel.melodify.volley.RecentlyPlayApi;
import com.branovel.melodify.volley.RecomanedPlaylistSongApi;
import com.branovel.melodify.volley.SearchCategorySongApi;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** The a_api classes as their callers use them, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends AppTest {
    Context context;
    Calls calls;

    @BeforeClass
    public static void backend() {
        // Started once for the class; the Calls waits then run the looper for each reply.
        Backend.start();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        calls = new Calls();
    }

    /**
     * Returns the token, which is the ninth argument of onLoginSuccess (index 8 once next drops
     * the name).
     */
    String login(String email, String password) {
        new LoginApi(context, calls.as(LoginApi.onLoginListener.class)).loginUser(email, password);
        return (String) calls.next("onLoginSuccess")[8];
    }

    @Test
    public void accountCallsInOrder() {
        // nanoTime makes the address unique, so the first registration succeeds even against a
        // Backend that persists between runs.
        String email = "a" + System.nanoTime() + "@example.com";
        new RegisterApi(context, calls.as(RegisterApi.onRegisterListener.class)).registerUser(email, "secret1", "Ann", "Lee");
        calls.next("onRegisterSuccess");
        // The same email a second time must go to the failure callback, not to success.
        new RegisterApi(context, calls.as(RegisterApi.onRegisterListener.class)).registerUser(email, "secret1", "Ann", "Lee");
        calls.next("onRegisterFailed");

        new LoginApi(context, calls.as(LoginApi.onLoginListener.class)).loginUser(email, "wrong12");
        calls.next("onLoginFailed");
        String token = login(email, "secret1");

        UserProfileDetailsApi profile = new UserProfileDetailsApi(context, calls.as(UserProfileDetailsApi.onUserProfileListener.class));
        profile.userprofile(token);
        // Index 4 of the profile callback holds the email, and indices 2, 3, 6 and 7 are read back
        // below after the edit.
        assertEquals(email, calls.next("onUserProfileSuccess")[4]);
        new EditProfileApi(context, calls.as(EditProfileApi.onEditProfileListener.class)).onEdit(token, "Anna", "Lind", "Female", "1991-02-03", null);
        calls.next("onEditProfileSuccess");
        profile.userprofile(token);
        Object[] p = calls.next("onUserProfileSuccess");
        assertEquals(Arrays.asList("Anna", "Lind", "Female", "1991-02-03"), Arrays.asList(p[2], p[3], p[6], p[7]));

        new ForgotApi(context, calls.as(ForgotApi.onForgotListener.class)).forgot(email);
        calls.next("onForgotSuccess");
        // Backend.lastCode returns the code the server made for this email, so the test can enter
        // it as a user would.
        String code = Backend.lastCode(email);
        ForgotOtpApi otp = new ForgotOtpApi(context, calls.as(ForgotOtpApi.onForgotListener.class));
        // The wrong code must differ from the real one: 111111 is used if the real code is 000000,
        // and 000000 otherwise.
        otp.forgotOtp(email, code.equals("000000") ? "111111" : "000000");
        calls.next("onForgotOtpFailed");
        otp.forgotOtp(email, code);
        assertEquals(email, calls.next("onForgotOtpSuccess")[1]);
        new ResetApi(context, calls.as(ResetApi.onResetListener.class)).resetPass(email, "newpass1", "newpass1");
        calls.next("onResetSuccess");

        // Once the reset is done, the old password must fail and the new one must give a token.
        new LoginApi(context, calls.as(LoginApi.onLoginListener.class)).loginUser(email, "secret1");
        calls.next("onLoginFailed");
        token = login(email, "newpass1");
        // Logout uses the token from the new password, so that token must be valid.
        new LogoutApi(context, calls.as(LogoutApi.onLogoutListener.class)).logout(token);
        calls.next("onLogoutSuccess");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listPagesToItsLast() {
        AlbumListApi api = new AlbumListApi(context, calls.as(AlbumListApi.onAlbumListListener.class));
        // The last argument is the page size. With n albums, the page check below expects (n+1)/2
        // pages; for example, 5 albums give pages of 2, 2 and 1, and (5+1)/2 is 3.
        api.albumList("", "", "true", "2");
        List<String> ids = new ArrayList<>();
        int pages = 0;
        while (true) {
            // A wrong callback name fails inside next, and the cast relies on the first argument
            // being the page's list.
            for (AlbumModel m : (ArrayList<AlbumModel>) calls.next("onAlbumListSuccess")[0]) ids.add(m.getAlbumId());
            pages++;
            // Backend sends an empty next_page_url on the last page, which ends the loop.
            if (AlbumListApi.nextpage.equals("")) break;
            api.nextCont("", "", "true", "2");
        }
        // One request with paging off gives the full list to compare against the pages.
        api.albumList("", "", "false", "2");
        List<String> all = new ArrayList<>();
        for (AlbumModel m : (ArrayList<AlbumModel>) calls.next("onAlbumListSuccess")[0]) all.add(m.getAlbumId());
        // Same ids in the same order, so no album is skipped, repeated or moved across pages.
        assertEquals(all, ids);
        assertEquals((all.size() + 1) / 2, pages);
        // Guards against data so small that one page covered it and the paging went untested.
        assertTrue(pages > 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void likeTogglesAndShowsInLikedList() {
        String token = login("demo@example.com", "demo123");
        LikeAddRemoveSongAlbumArtistApi like = new LikeAddRemoveSongAlbumArtistApi(context, calls.as(LikeAddRemoveSongAlbumArtistApi.onLikeAddRemoveListener.class));
        UserSongListApi liked = new UserSongListApi(context, calls.as(UserSongListApi.onUserSongListListener.class));

        like.LikeAddRemove(token, "7", "song");
        // Index 1 of the success callback is the new state: true after the first toggle and false
        // after the second. This expects song 7 to start unliked for the demo user.
        assertEquals(true, calls.next("onLikeAddRemoveSuccess")[1]);
        liked.usersong(token);
        assertTrue(audioIds((ArrayList<AudioModel>) calls.next("onUserSongSuccess")[0]).contains("7"));

        like.LikeAddRemove(token, "7", "song");
        assertEquals(false, calls.next("onLikeAddRemoveSuccess")[1]);
        liked.usersong(token);
        assertFalse(audioIds((ArrayList<AudioModel>) calls.next("onUserSongSuccess")[0]).contains("7"));

        // With an empty token the toggle must go to the failure callback.
        like.LikeAddRemove("", "7", "song");
        calls.next("onLikeAddRemoveFailed");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void playlistCalls() {
        String token = login("demo@example.com", "demo123");
        new UserPlaylistCreateApi(context, calls.as(UserPlaylistCreateApi.onCreatePlaylistListener.class)).onCreateplaylist(token, "Road trip", "");
        // Index 2 of the create callback is the new playlist's id, used for every later call.
        String id = (String) calls.next("onCreatePlaylistSuccess")[2];

        UserPlaylistAddRemoveSongApi song = new UserPlaylistAddRemoveSongApi(context, calls.as(UserPlaylistAddRemoveSongApi.onUserPlaylistAddRemoveListener.class));
        // The songs are added one at a time and then as a batch, one is removed, and the playlist
        // is renamed; the details below must show exactly the result of those steps.
        song.onUserPlaylistAddRemove(token, id, "3", "add");
        calls.next("onUserPlaylistAddRenoveSuccess");
        new UserPlaylistSongsAddApi(context, calls.as(UserPlaylistSongsAddApi.onUserPlaylistSongsAddListener.class))
                .addMultipleSongs(token, id, new ArrayList<>(Arrays.asList("5", "6")));
        calls.next("onUserPlaylistSongsAddSuccess");
        song.onUserPlaylistAddRemove(token, id, "5", "remove");
        calls.next("onUserPlaylistAddRenoveSuccess");
        new UserPlaylistUpdateRemoveApi(context, calls.as(UserPlaylistUpdateRemoveApi.onUserPlaylistUpdateRemoveListener.class))
                .onUserPlaylistUpdateRemove(token, id, "Long drive", "update");
        calls.next("onUserPlaylistUpdateRemoveSuccess");

        new UserPlaylistDetailsApi(context, calls.as(UserPlaylistDetailsApi.onUserPlaylistSongListener.class)).onUserPlaylistDetails(token, id);
        Object[] details = calls.next("onUserPlaylistSongSuccess");
        // 3 and 6 remain, in the order they were added, after 5 was removed.
        assertEquals(Arrays.asList("3", "6"), audioIds((ArrayList<AudioModel>) details[0]));
        // Index 1 of the details callback is the playlist's current title, checked after the
        // rename.
        assertEquals("Long drive", details[1]);

        UserPlaylistApi list = new UserPlaylistApi(context, calls.as(UserPlaylistApi.onUserPlaylistListener.class));
        list.onUserPlaylist(token);
        assertTrue(playlistIds((ArrayList<UserPlaylistModel>) calls.next("onUserPlaylistSuccss")[0]).contains(id));
        // A remove sends an empty title; afterwards the playlist must be gone from the user's
        // list.
        new UserPlaylistUpdateRemoveApi(context, calls.as(UserPlaylistUpdateRemoveApi.onUserPlaylistUpdateRemoveListener.class))
                .onUserPlaylistUpdateRemove(token, id, "", "remove");
        calls.next("onUserPlaylistUpdateRemoveSuccess");
        list.onUserPlaylist(token);
        assertFalse(playlistIds((ArrayList<UserPlaylistModel>) calls.next("onUserPlaylistSuccss")[0]).contains(id));
    }

    @Test
    public void callsShareOneQueue() {
        // The login makes the queue exist before the dispatcher threads are counted.
        String token = login("demo@example.com", "demo123");
        // If any API class made a queue of its own, more NetworkDispatcher threads would be
        // running afterwards and the count would differ.
        long dispatchers = dispatchers();
        AlbumListApi albums = new AlbumListApi(context, calls.as(AlbumListApi.onAlbumListListener.class));
        albums.albumList("", "", "true", "2");
        calls.next("onAlbumListSuccess");
        // nextCont reads AlbumListApi.nextpage, which the first page just set, so this request
        // also goes to Backend.
        albums.nextCont("", "", "true", "2");
        calls.next("onAlbumListSuccess");
        new SearchSongApi(context, calls.as(SearchSongApi.onSearchSongListener.class)).searchSong(token, "", true, "5");
        calls.next("onSearchCategorySongSuccess");
        new UserProfileDetailsApi(context, calls.as(UserProfileDetailsApi.onUserProfileListener.class)).userprofile(token);
        calls.next("onUserProfileSuccess");
        new PodcastDetailApi(context, calls.as(PodcastDetailApi.onPodcastListener.class)).onPodcastDetail(token, "1");
        calls.next("onPodcastSuccess");
        new RecentlyPlayApi(context, calls.as(RecentlyPlayApi.onRecentlyPlayListener.class)).recentlyPlay(token, true);
        calls.next("onRecentlySuccess");
        assertEquals(dispatchers, dispatchers());
    }

    /** The stand-in sends "" on the last page; a server of the test's own sends null there, as a real one may. */
    @Test
    public void aNullNextPageEndsTheList() throws IOException {
        // Each class's nextpage is pointed at a local server whose reply has next_page_url null.
        // One next call must then leave every class at the empty string, and a second must send
        // nothing.
        String page = "{\"response\":true,\"message\":\"Last page\",\"data\":{\"audio\":[],\"video\":[],\"likedsongs\":[],\"album\":[],"
                + "\"artist\":[],\"podcast\":[],\"playlist\":[],\"paginate\":{\"next_page_url\":null}}}";
        // The playlist details reply has its own shape, with data.playlist as an object and its
        // songs under song, so it gets its own path.
        String playlist = "{\"response\":true,\"message\":\"Last page\",\"data\":{\"playlist\":{\"playlist_title\":\"Mix\",\"playlist_image\":\"\"},"
                + "\"song\":[],\"paginate\":{\"next_page_url\":null}}}";
        HttpServer server = server(Map.of("/page", page, "/playlist", playlist));
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // One chained assignment sets all nine fields to the same page URL.
        SearchSongApi.nextpage = SearchGenreSongApi.nextpage = VideoTrendingListApi.nextpage = UserSongListApi.nextpage = VideoHitsListApi.nextpage
                = AlbumListApi.nextpage = UserArtistListApi.nextpage = PodcastApi.nextpage = UserPlaylistApi.nextpage = url + "/page";
        UserPlaylistDetailsApi.nextpage = url + "/playlist";
        List<Runnable> more = Arrays.asList(
                () -> new SearchSongApi(context, calls.as(SearchSongApi.onSearchSongListener.class)).nextCont("", "", true, "10"),
                () -> new SearchGenreSongApi(context, calls.as(SearchGenreSongApi.onGenreSongListener.class)).nextCont("", "1", true),
                () -> new VideoTrendingListApi(context, calls.as(VideoTrendingListApi.onVideoTrendingListListener.class)).nextCont("", "", "true", "10"),
                () -> new UserPlaylistDetailsApi(context, calls.as(UserPlaylistDetailsApi.onUserPlaylistSongListener.class)).nextCont("", "1"),
                () -> new UserSongListApi(context, calls.as(UserSongListApi.onUserSongListListener.class)).nextCont(""),
                () -> new VideoHitsListApi(context, calls.as(VideoHitsListApi.onVideoHitsListListener.class)).nextCont("", "", "true", "10"),
                () -> new AlbumListApi(context, calls.as(AlbumListApi.onAlbumListListener.class)).nextCont("", "", "true", "10"),
                () -> new UserArtistListApi(context, calls.as(UserArtistListApi.onUserArtistListListener.class)).nextCont(""),
                () -> new PodcastApi(context, calls.as(PodcastApi.onPodcastListener.class)).onNext("", "", true),
                () -> new UserPlaylistApi(context, calls.as(UserPlaylistApi.onUserPlaylistListener.class)).nextCont(""));
        // Listed in the same order as more, so index i names the success callback that the i-th
        // call must produce.
        List<String> success = Arrays.asList("onSearchCategorySongSuccess", "onSearchCategorySongSuccess", "onVideoTrendingListSuccess",
                "onUserPlaylistSongSuccess", "onUserSongSuccess", "onVideoHitsListSuccess", "onAlbumListSuccess", "onUserArtistListSuccess",
                "onPodcastSuccess", "onUserPlaylistSuccss");
        try {
            for (int i = 0; i < more.size(); i++) {
                more.get(i).run();
                calls.next(success.get(i));
            }
            // null in the reply must become an empty string in every class, which ends their next
            // calls.
            assertEquals(Arrays.asList("", "", "", "", "", "", "", "", "", ""), Arrays.asList(SearchSongApi.nextpage, SearchGenreSongApi.nextpage,
                    VideoTrendingListApi.nextpage, UserPlaylistDetailsApi.nextpage, UserSongListApi.nextpage, VideoHitsListApi.nextpage,
                    AlbumListApi.nextpage, UserArtistListApi.nextpage, PodcastApi.nextpage, UserPlaylistApi.nextpage));
            // If any of these still sent a request, its callback would be the next one recorded,
            // and the login's next would then fail on the callback's name.
            more.forEach(Runnable::run); // at their lists' end these ask for nothing: the next callback is the login's
            // Waits until Volley's queues are empty and its dispatchers are parked, so any request
            // these calls had sent would already be answered before the login is checked.
            Calls.settled(App::answered);
            login("demo@example.com", "demo123");
        } finally {
            // Stops the server even when an assertion fails, freeing its port.
            server.stop(0);
        }
    }

    /** A reply that is no JSON, or lacks a key, reaches the caller as a server failure, on a first page and on a later one. */
    @Test
    public void aMalformedReplyIsAServerFailure() throws IOException {
        // Two bodies: an HTML page that is not JSON at all, and a success reply that lacks data.
        HttpServer server = server(Map.of("/html", "<html><body>Bad gateway</body></html>", "/nodata", "{\"response\":true,\"message\":\"Songs\"}"));
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // The URL fields are static and shared with every other test, so they are saved here and
        // put back in finally.
        String artistsVideo = Api.artistsVideo, podcastdetails = Api.podcastdetails;
        // Both packages have a class named Api, so the one in the volley package is written out in
        // full.
        String recommended = com.branovel.melodify.volley.Api.recomandedPlaylistsong, category = com.branovel.melodify.volley.Api.searchCategorySongList;
        Api.artistsVideo = Api.podcastdetails = com.branovel.melodify.volley.Api.recomandedPlaylistsong
                = com.branovel.melodify.volley.Api.searchCategorySongList = url + "/html";
        // The first pages go to the HTML reply and the later pages go to the reply without data,
        // so both parse failures are covered for each class that pages.
        ArtistsVideoListApi.nextPage = RecomanedPlaylistSongApi.nextpage = SearchCategorySongApi.nextpage = url + "/nodata";
        try {
            ArtistsVideoListApi videos = new ArtistsVideoListApi(context, calls.as(ArtistsVideoListApi.onArtistsVideoListener.class));
            // Each first page and each next page must end in the server-failed callback, not in
            // success or silence.
            videos.artistsVideo("", "1", true, "10");
            calls.next("onArtistsVideoServerFailed");
            videos.nextPageUrl("", "1", true, "10");
            calls.next("onArtistsVideoServerFailed");
            new PodcastDetailApi(context, calls.as(PodcastDetailApi.onPodcastListener.class)).onPodcastDetail("", "1");
            calls.next("onPodcastServerFailed");
            RecomanedPlaylistSongApi playlist = new RecomanedPlaylistSongApi(context, calls.as(RecomanedPlaylistSongApi.onRecomanedPlaylistSongListener.class));
            playlist.onrecomandedPlaylist("", "1");
            calls.next("onRecomanedPlaylistSongServerFailed");
            playlist.nextCont("", "1");
            calls.next("onRecomanedPlaylistSongServerFailed");
            SearchCategorySongApi songs = new SearchCategorySongApi(context, calls.as(SearchCategorySongApi.onCategorySongListener.class));
            songs.onSearchCategorySong("", "1", true);
            calls.next("onSearchCategorySongServerFailed");
            songs.nextCont("", "1", true);
            calls.next("onSearchCategorySongServerFailed");
        } finally {
            Api.artistsVideo = artistsVideo;
            Api.podcastdetails = podcastdetails;
            com.branovel.melodify.volley.Api.recomandedPlaylistsong = recommended;
            com.branovel.melodify.volley.Api.searchCategorySongList = category;
            server.stop(0);
        }
    }

    /** A server of the test's own that answers each path with its body. */
    static HttpServer server(Map<String, String> bodies) throws IOException {
        // Port 0 lets the system choose a free port, which the tests read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            // A path missing from the map makes get return null and the handler throw, so each
            // test lists every path it points the API classes at.
            byte[] b = bodies.get(x.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 body, so the response is sent with a fixed
            // length.
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        return server;
    }

    /** The number of Volley's network threads. */
    static long dispatchers() {
        // Counts only the network threads; cache dispatchers are left out of the count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /**
     * Models are compared by id only, which keeps the assertions in order and free of the other
     * fields.
     */
    static List<String> audioIds(List<AudioModel> list) {
        List<String> ids = new ArrayList<>();
        for (AudioModel m : list) ids.add(m.getAudioId());
        return ids;
    }

    static List<String> playlistIds(List<UserPlaylistModel> list) {
        List<String> ids = new ArrayList<>();
        for (UserPlaylistModel m : list) ids.add(m.getPlaylist_id());
        return ids;
    }
}
