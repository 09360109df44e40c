/*
 * Holds the backend endpoint addresses, built once when the class loads. BASE_URL comes from the
 * system property melodify.base_url, or a built-in default when that property is unset. Each
 * endpoint is BASE_URL followed by a relative path. The last three fields are complete web page
 * addresses that do not depend on BASE_URL.
 */
package com.branovel.melodify.a_api;

public class Api {
    /**
     * Paths are appended with no separator, so the base must end in "/". A base of "x/" gives
     * "x/api/user/login", while "x" gives "xapi/user/login".
     */
    public static String BASE_URL=System.getProperty("melodify.base_url", "https://backend.example/");
    /**
     * Each endpoint is concatenated once, during static initialization. Reassigning BASE_URL
     * afterwards does not change these strings. None of the fields are final, so any code can
     * overwrite one at run time.
     */
    public static String login=BASE_URL+"api/user/login";
    public static String logout=BASE_URL+"api/user/logout";
    public static String register=BASE_URL+"api/user/register";
    public static String otpVerfiy=BASE_URL+"api/user/active/account";
    public static String forgot=BASE_URL+"api/user/forget/password";
    public static String forgotOtp=BASE_URL+"api/user/forget/link";
    public static String reset=BASE_URL+"api/user/change/password";
    public static String userprofile=BASE_URL+"api/user/profile/detail";
    public static String editprofile=BASE_URL+"api/user/profile/edit";
    public static String accountDeleteReason=BASE_URL+"api/delete-account/reason/list";
    public static String accountDelete=BASE_URL+"api/user/close/account";
    public static String homePage=BASE_URL+"api/homepage";
    public static String play_song_add=BASE_URL+"api/audio/add-song";
    /**
     * Read by AlbumListApi for the first page only; later pages go to server-supplied URLs.
     */
    public static String albumList=BASE_URL+"api/album/list";
    /**
     * Read by AlbumDetailsApi for every album lookup.
     */
    public static String albumDetails=BASE_URL+"api/album/details";
    public static String userAlbumList=BASE_URL+"api/user/liked/album";
    public static String artistsList=BASE_URL+"api/artist/list";
    /**
     * Read by ArtistDetailsApi.
     */
    public static String artistsDetails=BASE_URL+"api/artist/detail";
    public static String artistsSong=BASE_URL+"api/artist/singles-song";
    /**
     * Read by ArtistsAlbumListApi for the first page of an artist's albums.
     */
    public static String artistsAlbum=BASE_URL+"api/artist/album";
    public static String artistsVideo=BASE_URL+"api/artist/video";
    public static String likeSongAddRemove=BASE_URL+"api/user/favourite/add-remove";
    public static String userLikeSong=BASE_URL+"api/user/liked/songs";
    public static String userArtistList=BASE_URL+"api/user/liked/artist";
    public static String userplaylist=BASE_URL+"api/user/playlist/list";
    public static String createplaylist=BASE_URL+"api/playlist/create";
    public static String user_playlist_add_multiple_song=BASE_URL+"api/user/playlist/add/multiple-song";
    public static String userplaylistdetails=BASE_URL+"api/playlist/detail";
    public static String userplaylistremoveupdate=BASE_URL+"api/user/playlist/edit-remove";
    public static String userplaylistsongremoveupdate=BASE_URL+"api/playlist/song/add-remove";
    public static String podcast=BASE_URL+"api/podcast/list";
    public static String podcastdetails=BASE_URL+"api/podcast/detail";
    public static String songdetails=BASE_URL+"api/audio/detail";
    public static String genresList=BASE_URL+"api/genres/list";
    public static String searchGenresSongList=BASE_URL+"api/genres/song/list";
    public static String searchAudio=BASE_URL+"api/audio/search";
    public static String video_trending=BASE_URL+"api/videos/trending";
    public static String video_hits=BASE_URL+"api/video/hits";
    public static String video_recommended=BASE_URL+"api/video/recommended";
    public static String video_details=BASE_URL+"api/video/detail";
    public static String video_count_add=BASE_URL+"api/videocount/add";

    public static String adData=BASE_URL+"api/advertisement/get";
    public static String featuresData=BASE_URL+"api/features";

    /**
     * These three never use BASE_URL, so the system property does not affect them.
     */
    public static String Faq="https://www.company.example/about";
    public static String terms="https://www.company.example/terms-and-condition";
    public static String privacy="https://www.company.example/privacy";
}
