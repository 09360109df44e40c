/*
 * Endpoint URLs as mutable static strings, computed once when the class is first loaded: three are
 * copied from a_api.Api and the rest are the base plus a fixed path. Changing BASE_URL at run time
 * does not rebuild the others.
 */
package com.branovel.melodify.volley;

//Api of the older volley classes: built from a_api.Api.BASE_URL, so the same base URL setting applies
public class Api {
    public static String BASE_URL=com.branovel.melodify.a_api.Api.BASE_URL;
    public static String songdetails=com.branovel.melodify.a_api.Api.songdetails;
    /**
     * Named searchCategorySongList here but copied from a_api.Api.searchGenresSongList, so both
     * names hold one URL.
     */
    public static String searchCategorySongList=com.branovel.melodify.a_api.Api.searchGenresSongList;
    public static String playlistSong=BASE_URL+"api/user/playlist/songs";
    public static String recentlyPlay=BASE_URL+"api/user/recently/played";
    public static String recomandedPlaylist=BASE_URL+"api/playlist/recommended";
    public static String recomandedPlaylistsong=BASE_URL+"api/playlist/recommended/songs";
    public static String categorySeeAll=BASE_URL+"api/genres/album/list";
    public static String search=BASE_URL+"api/search";
    public static String languageList=BASE_URL+"api/language/list";
    public static String addRemoveLang=BASE_URL+"api/user/language/add-remove";
    public static String subscriptionplanList=BASE_URL+"api/subscription/plan/list";
    public static String subscription=BASE_URL+"api/subscription/pay";
    public static String checkSubscription=BASE_URL+"api/subscription/check";
    public static String currentSubscription=BASE_URL+"api/subscription/current";
    public static String cardDetails=BASE_URL+"api/user/card/list";
    public static String cardDelete=BASE_URL+"api/user/card/delete";
    public static String paymentHistory=BASE_URL+"api/user/payment/history";
}
