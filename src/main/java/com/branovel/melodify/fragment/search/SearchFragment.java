/*
 * Runs a four-tab search screen for songs, albums, artists and podcasts, all driven by one text
 * field. Typing is debounced with a Timer: each edit cancels the pending task, and a new task,
 * after two seconds, calls SetUpSearchData. SetUpSearchData hides every result list and runs the
 * search method for the tab index held in st_tab. Each search method shows a loading state,
 * requests the first page with the field's current text, rebuilds its list and adapter on success,
 * and adds an endless-scroll listener that appends pages while the API class's static nextpage is
 * non-empty. Tapping a result or a see-all row replaces the fy_home container with another
 * fragment on the back stack, passing the page argument along.
 */
package com.branovel.melodify.fragment.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.AlbumListApi;
import com.branovel.melodify.a_api.ArtistsListApi;
import com.branovel.melodify.a_api.PodcastApi;
import com.branovel.melodify.a_api.SearchSongApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.SearchAlbumAdapter;
import com.branovel.melodify.adapter.SearchArtistAdapter;
import com.branovel.melodify.adapter.SearchPodcastAdapter;
import com.branovel.melodify.adapter.SongAdapter;
import com.branovel.melodify.fragment.album.AlbumDetailsFragment;
import com.branovel.melodify.fragment.artist.ArtistsDetailsFragment;
import com.branovel.melodify.fragment.podcast.PodcastFragment;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AlbumModel;
import com.branovel.melodify.model.ArtistsModel;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.model.PodcastModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements View.OnClickListener so the see-all rows can share one handler that switches on the
 * clicked view's id.
 */
public class SearchFragment extends Fragment implements View.OnClickListener {

    ImageView iv_back, iv_searchclose;
    EditText ed_seachmain;
    LinearLayout ly_searchNofound, ly_see_all_search;
    RelativeLayout ry_see_all_search_artists, ry_see_all_search_songs, ry_see_all_search_playlists, ry_see_all_search_album, ry_see_all_search_podcasts;
    RecyclerView rv_listSong, rv_listAlbum, rv_listArtist, rv_listPodcast;
    SessionManager sessionManager;
    View view;
    LinearLayoutManager managerArtist, managerPodcast, managerSong, managerAlbum;
    SearchAlbumAdapter albumAdapter;
    SearchArtistAdapter artistAdapter;
    SearchPodcastAdapter podcastAdapter;
    SongAdapter songAdapter;
    /**
     * Backing lists for the four adapters. A first-page success swaps in a fresh list, and
     * load-more appends to whichever list is current at that moment.
     */
    ArrayList<AudioModel> songList = new ArrayList<>();
    ArrayList<AlbumModel> albumList = new ArrayList<>();
    ArrayList<ArtistsModel> artistList = new ArrayList<>();
    ArrayList<PodcastModel> podcastList = new ArrayList<>();
    ProgressBar progressBar;
    /**
     * Index of the selected tab, matching the addTab order in initUI: 0 songs, 1 albums, 2
     * artists, 3 podcasts. It starts at 0, so the first tab searches without any selection event.
     */
    int st_tab = 0;
    /**
     * Pending debounce timer. onTextChanged cancels it on every edit, and afterTextChanged
     * replaces it with a new one.
     */
    Timer timer;
    /**
     * Mirrors whether the search field has focus. Text changes made while it is unfocused neither
     * start a search nor show the no-results view.
     */
    boolean isFocus = false;
    TabLayout tabLayout;
    /**
     * Navigation context taken from the arguments. It is forwarded to every fragment this screen
     * opens and to MainActivity.TabSelectAll on resume.
     */
    String page = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept in a field. A later onCreateView, such as on return from the
        // back stack, reuses it with its tabs, listeners and last results instead of rebuilding
        // them.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_search, container, false);
            if (getActivity() != null) {
                sessionManager = new SessionManager(getActivity());
                // With no arguments, page keeps its empty default. If a bundle exists but lacks
                // the key, getString returns null, and that null is what gets forwarded.
                if (getArguments() != null) {
                    page = getArguments().getString("page");
                }
                // Must run before the listener setup below, because those calls dereference the
                // views that initUI assigns.
                initUI(view);
                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                });
                iv_searchclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the text fires the watcher: onTextChanged cancels any pending
                        // search, and if the field is focused the empty text shows the no-results
                        // view.
                        ed_seachmain.setText("");
                    }
                });

                // All five see-all rows are routed to this fragment's onClick, which picks the
                // destination by view id.
                ry_see_all_search_artists.setOnClickListener(this);
                ry_see_all_search_songs.setOnClickListener(this);
                ry_see_all_search_playlists.setOnClickListener(this);
                ry_see_all_search_album.setOnClickListener(this);
                ry_see_all_search_podcasts.setOnClickListener(this);
            }
        }
        return view;
    }

    /**
     * Binds the views, builds the tabs and one LinearLayoutManager per list, and wires the focus,
     * text, editor-action and tab listeners that trigger searches.
     */
    private void initUI(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        tabLayout = view.findViewById(R.id.tablayout_search);
        // The order of these four addTab calls defines the positions that st_tab and
        // SetUpSearchData compare against. Reordering them changes which search each tab runs.
        tabLayout.addTab(tabLayout.newTab().setText("Songs"));
        tabLayout.addTab(tabLayout.newTab().setText("Albums"));
        tabLayout.addTab(tabLayout.newTab().setText("Artists"));
        tabLayout.addTab(tabLayout.newTab().setText("Podcasts"));
        // Selected and unselected text get the same colour, so tab text does not change colour
        // when selected.
        tabLayout.setTabTextColors(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
        tabLayout.getTabAt(0);
        ed_seachmain = view.findViewById(R.id.ed_seachmain);
        iv_back = view.findViewById(R.id.iv_searchBack);
        iv_searchclose = view.findViewById(R.id.iv_searchclose);
        ly_searchNofound = view.findViewById(R.id.ly_searchNofound);

        ly_see_all_search = view.findViewById(R.id.ly_see_all_search);
        ry_see_all_search_artists = view.findViewById(R.id.ry_see_all_search_artists);
        ry_see_all_search_songs = view.findViewById(R.id.ry_see_all_search_songs);
        ry_see_all_search_playlists = view.findViewById(R.id.ry_see_all_search_playlists);
        ry_see_all_search_album = view.findViewById(R.id.ry_see_all_search_album);
        ry_see_all_search_podcasts = view.findViewById(R.id.ry_see_all_search_podcasts);

        rv_listSong = view.findViewById(R.id.rv_search_song);
        rv_listAlbum = view.findViewById(R.id.rv_search_album);
        rv_listArtist = view.findViewById(R.id.rv_search_artist);
        rv_listPodcast = view.findViewById(R.id.rv_search_podcast);

        // Each list gets its own manager because each endless-scroll listener is built from one
        // manager and reads that list's scroll position through it.
        managerSong = new LinearLayoutManager(getActivity());
        rv_listSong.setLayoutManager(managerSong);
        managerAlbum = new LinearLayoutManager(getActivity());
        rv_listAlbum.setLayoutManager(managerAlbum);
        managerArtist = new LinearLayoutManager(getActivity());
        rv_listArtist.setLayoutManager(managerArtist);
        managerPodcast = new LinearLayoutManager(getActivity());
        rv_listPodcast.setLayoutManager(managerPodcast);
        ed_seachmain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isfocus) {
                // Updated on every focus change so afterTextChanged can ignore edits that happen
                // while the field is unfocused.
                isFocus = isfocus;
            }
        });
        ed_seachmain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int start, int before, int count) {
                // Runs before afterTextChanged for the same edit, so the previous pending search
                // is cancelled before a new one is scheduled. Only the last edit in a burst
                // survives.
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Gate on focus: with no focus, the text change has no effect on the lists or on
                // searching.
                if (isFocus) {
                    // An empty field shows the no-results panel and hides all four lists. No timer
                    // is scheduled, and the one from the previous edit was already cancelled.
                    if (editable.toString().length() < 1) {
                        ly_searchNofound.setVisibility(View.VISIBLE);
                        rv_listSong.setVisibility(View.GONE);
                        rv_listAlbum.setVisibility(View.GONE);
                        rv_listArtist.setVisibility(View.GONE);
                        rv_listPodcast.setVisibility(View.GONE);
                    } else {
                        // Debounce: search once typing has paused for two seconds
                        timer = new Timer();
                        // The task cancels its own timer first, so the 2000 ms repeat period never
                        // fires a second time. For example, typing "ab" schedules a search after
                        // "a", cancels it on "b", and searches for "ab" once, two seconds after
                        // "b". The task runs on the Timer's background thread, which is why
                        // SetUpSearchData posts its work to the UI thread.
                        timer.schedule(new TimerTask() {
                            public void run() {
                                timer.cancel();
                                SetUpSearchData();
                            }
                        }, 2000, 2000);
                    }
                }
            }
        });
        // The keyboard's search action only toggles the soft keyboard and returns true to consume
        // the action. The search itself still comes from the debounce timer.
        ed_seachmain.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    return true;
                }
                return false;
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting the current tab does nothing here, and onTabReselected is empty. A
                // new position is stored before SetUpSearchData runs so the right search is
                // picked.
                if (st_tab != tab.getPosition()) {
                    st_tab = tab.getPosition();
                    SetUpSearchData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * May be called from the Timer thread, so all view work is posted with runOnUiThread. The call
     * is skipped entirely when the fragment is no longer attached to an activity.
     */
    public void SetUpSearchData() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rv_listSong.setVisibility(View.GONE);
                    rv_listAlbum.setVisibility(View.GONE);
                    rv_listArtist.setVisibility(View.GONE);
                    rv_listPodcast.setVisibility(View.GONE);

                    // All lists were hidden above. With an empty field none is shown again;
                    // otherwise only the current tab's search later makes its own list visible.
                    if (!ed_seachmain.getText().toString().equals("")) {
                        if (st_tab == 0) {
                            SearchSongs();
                        } else if (st_tab == 1) {
                            SearchAlbums();
                        } else if (st_tab == 2) {
                            SearchArtist();
                        } else if (st_tab == 3) {
                            SearchPodcast();
                        }
                    }
                }
            });

        }
    }

    /**
     * Shows the loading state, requests the first page of songs for the current text, and sets up
     * load-more paging on the song list.
     */
    public void SearchSongs() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When reached through SetUpSearchData this already runs on the UI thread,
                    // where runOnUiThread executes the Runnable at once, before the request is
                    // made.
                    progressBar.setVisibility(View.VISIBLE);
                    rv_listSong.setVisibility(View.GONE);
                }
            });

            new SearchSongApi(getActivity(), new SearchSongApi.onSearchSongListener() {
                @Override
                public void onSearchCategorySongSuccess(final ArrayList<AudioModel> audioModels) {
                    progressBar.setVisibility(View.GONE);
                    rv_listSong.setVisibility(View.VISIBLE);
                    ly_searchNofound.setVisibility(View.GONE);
                    // A new list per first-page result drops the songs from any earlier query.
                    // Load-more then appends into this list.
                    songList = new ArrayList<>();
                    songList.addAll(audioModels);


                    // Artist taps push the artist details fragment carrying artistId, a whichplay
                    // value of "artists" and page.
                    songAdapter = new SongAdapter(getActivity(), songList, "", "", new SongAdapter.onViewListener() {
                        @Override
                        public void onViewArtist(String artistID) {
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ArtistsDetailsFragment fragment = new ArtistsDetailsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("artistId", artistID);
                            bundle.putString("whichplay", "artists");
                            bundle.putString("page", page);
                            fragment.setArguments(bundle);
                            // Replacing fy_home and adding the transaction to the back stack means
                            // Back returns to this fragment, whose cached view still shows the
                            // results.
                            ft.replace(R.id.fy_home, fragment);
                            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    });
                    rv_listSong.setAdapter(songAdapter);
                    // The view cache is sized to the first page's count, so that many off-screen
                    // rows are kept bound instead of rebound while scrolling. Later appended pages
                    // do not enlarge it.
                    rv_listSong.setItemViewCacheSize(audioModels.size());

                }

                @Override
                public void onSearchCategorySongFailed(String msg) {
                    // The failure callbacks return early when the fragment has been detached,
                    // before any view or Toast work.
                    if (getActivity() == null) return;
                    progressBar.setVisibility(View.GONE);
                    rv_listSong.setVisibility(View.GONE);
                    ly_searchNofound.setVisibility(View.VISIBLE);
                    // Concatenating with an empty string turns a null message into the text "null"
                    // rather than passing null to makeText.
                    Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSearchCategorySongServerFailed(String msg) {
                    if (getActivity() == null) return;
                    progressBar.setVisibility(View.GONE);
                    rv_listSong.setVisibility(View.GONE);
                    ly_searchNofound.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                }
            }).searchSong(sessionManager.getToken(), ed_seachmain.getText().toString(), true, "7");

            // Removing old scroll listeners first keeps repeated searches from stacking several
            // listeners, each of which would request the next page.
            rv_listSong.clearOnScrollListeners();
            rv_listSong.addOnScrollListener(new EndlessRecyclerViewScrollListener(managerSong) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // SearchSongApi exposes nextpage as static state. An empty value means no
                    // further page, so scrolling to the end makes no request.
                    if (!SearchSongApi.nextpage.equalsIgnoreCase("")) {
                        new SearchSongApi(getActivity(), new SearchSongApi.onSearchSongListener() {
                            @Override
                            public void onSearchCategorySongSuccess(ArrayList<AudioModel> audioModels) {
                                songList.addAll(audioModels);
                                // The start index is computed after addAll. If the adapter counts
                                // this same list, 7 existing plus 7 new songs gives 14 - 7 = 7,
                                // the position of the first new row.
                                songAdapter.notifyItemRangeInserted(songAdapter.getItemCount() - audioModels.size(), audioModels.size());
                            }

                            // The load-more failure callbacks are empty: a failed page leaves the
                            // list and adapter as they were, with no message.
                            @Override
                            public void onSearchCategorySongFailed(String msg) {

                            }

                            @Override
                            public void onSearchCategorySongServerFailed(String msg) {

                            }
                        }).nextCont(sessionManager.getToken(), ed_seachmain.getText().toString(), true, "7");
                    }
                }
            });
        }
    }

    /**
     * Follows the same flow as SearchSongs for albums, with different request arguments and no
     * Toast on failure.
     */
    public void SearchAlbums() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                    rv_listAlbum.setVisibility(View.GONE);

                }
            });

            new AlbumListApi(getActivity(), new AlbumListApi.onAlbumListListener() {
                @Override
                public void onAlbumListSuccess(final ArrayList<AlbumModel> albumModels) {
                    progressBar.setVisibility(View.GONE);
                    rv_listAlbum.setVisibility(View.VISIBLE);
                    ly_searchNofound.setVisibility(View.GONE);
                    albumList = new ArrayList<>();
                    albumList.addAll(albumModels);

                    // Album taps pass id, title, image, the like flag, whichplay "album" and page
                    // to the album details fragment.
                    albumAdapter = new SearchAlbumAdapter(getActivity(), albumList, new SearchAlbumAdapter.onAlbumListener() {
                        @Override
                        public void onAlbumClick(AlbumModel model) {
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            AlbumDetailsFragment fragment = new AlbumDetailsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", model.getAlbumId());
                            bundle.putString("title", model.getAlbumTitle());
                            bundle.putString("image", model.getAlbumImage());
                            bundle.putBoolean("like", model.isUserLike());
                            bundle.putString("whichplay", "album");
                            bundle.putString("page", page);
                            fragment.setArguments(bundle);
                            ft.replace(R.id.fy_home, fragment);
                            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    });
                    rv_listAlbum.setAdapter(albumAdapter);
                }

                @Override
                public void onAlbumListFailed(String msg) {
                    progressBar.setVisibility(View.GONE);
                    rv_listAlbum.setVisibility(View.GONE);
                    ly_searchNofound.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAlbumListServerFailed(String msg) {
                    progressBar.setVisibility(View.GONE);
                    rv_listAlbum.setVisibility(View.GONE);
                    ly_searchNofound.setVisibility(View.VISIBLE);
                }
            }).albumList(sessionManager.getToken(), ed_seachmain.getText().toString(), "true", "10");

            // Cleared before adding, as for songs, so only one paging listener serves the current
            // query.
            rv_listAlbum.clearOnScrollListeners();
            rv_listAlbum.addOnScrollListener(new EndlessRecyclerViewScrollListener(managerAlbum) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Paging depends on AlbumListApi's static nextpage, and the continuation call
                    // repeats the first request's arguments with the current text.
                    if (!AlbumListApi.nextpage.equalsIgnoreCase("")) {
                        new AlbumListApi(getActivity(), new AlbumListApi.onAlbumListListener() {
                            @Override
                            public void onAlbumListSuccess(ArrayList<AlbumModel> albumModels) {
                                albumList.addAll(albumModels);
                                // The same range arithmetic as for songs: the new rows' start
                                // position is the count after appending minus the number appended.
                                albumAdapter.notifyItemRangeInserted(albumAdapter.getItemCount() - albumModels.size(), albumModels.size());
                            }

                            @Override
                            public void onAlbumListFailed(String msg) {

                            }

                            @Override
                            public void onAlbumListServerFailed(String msg) {

                            }
                        }).nextCont(sessionManager.getToken(), ed_seachmain.getText().toString(), "true", "10");
                    }
                }
            });
        }
    }

    /**
     * Follows the same flow for artists. Its API calls take no page-size argument, unlike the song
     * and album requests.
     */
    public void SearchArtist() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                    rv_listArtist.setVisibility(View.GONE);
                }
            });

            new ArtistsListApi(getActivity(), new ArtistsListApi.onArtistsListener() {
                @Override
                public void onArtistsSuccess(final ArrayList<ArtistsModel> artistsModels) {
                    progressBar.setVisibility(View.GONE);
                    rv_listArtist.setVisibility(View.VISIBLE);
                    ly_searchNofound.setVisibility(View.GONE);
                    artistList = new ArrayList<>();
                    artistList.addAll(artistsModels);
                    // Artist taps pass artistId, artistImage, artistTitle, the like flag,
                    // whichplay "artists" and page to the artist details fragment.
                    artistAdapter = new SearchArtistAdapter(getActivity(), artistList, new SearchArtistAdapter.onArtistListener() {
                        @Override
                        public void onArtistClick(ArtistsModel model) {
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ArtistsDetailsFragment fragment = new ArtistsDetailsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("artistId", model.getArtistsId());
                            bundle.putString("artistImage", model.getArtistsImage());
                            bundle.putString("artistTitle", model.getArtistsName());
                            bundle.putBoolean("like", model.isUserLiked());
                            bundle.putString("whichplay", "artists");
                            bundle.putString("page", page);
                            fragment.setArguments(bundle);
                            ft.replace(R.id.fy_home, fragment);
                            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    });
                    rv_listArtist.setAdapter(artistAdapter);

                }

                @Override
                public void onArtistsFailed(String msg) {
                    progressBar.setVisibility(View.GONE);
                    rv_listArtist.setVisibility(View.GONE);
                    ly_searchNofound.setVisibility(View.VISIBLE);
                }

                @Override
                public void onArtistsServerFailed(String msg) {
                    progressBar.setVisibility(View.GONE);
                    rv_listArtist.setVisibility(View.GONE);
                    ly_searchNofound.setVisibility(View.VISIBLE);
                }
            }).artistsList(sessionManager.getToken(), ed_seachmain.getText().toString(), true);
            // One scroll listener per search; paging stops once ArtistsListApi's static nextpage
            // is empty.
            rv_listArtist.clearOnScrollListeners();
            rv_listArtist.addOnScrollListener(new EndlessRecyclerViewScrollListener(managerArtist) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    if (!ArtistsListApi.nextpage.equalsIgnoreCase("")) {
                        new ArtistsListApi(getActivity(), new ArtistsListApi.onArtistsListener() {
                            @Override
                            public void onArtistsSuccess(ArrayList<ArtistsModel> artistsModels) {
                                artistList.addAll(artistsModels);
                                artistAdapter.notifyItemRangeInserted(artistAdapter.getItemCount() - artistsModels.size(), artistsModels.size());
                            }

                            @Override
                            public void onArtistsFailed(String msg) {

                            }

                            @Override
                            public void onArtistsServerFailed(String msg) {

                            }
                        }).nextCont(sessionManager.getToken(), ed_seachmain.getText().toString(), true);
                    }
                }
            });
        }
    }

    /**
     * Follows the same flow for podcasts, using PodcastApi's onPodcast for the first page and
     * onNext for later pages.
     */
    public void SearchPodcast() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                    rv_listPodcast.setVisibility(View.GONE);
                }
            });
            new PodcastApi(getActivity(), new PodcastApi.onPodcastListener() {
                @Override
                public void onPodcastSuccess(final ArrayList<PodcastModel> podcastModels) {
                    progressBar.setVisibility(View.GONE);
                    rv_listPodcast.setVisibility(View.VISIBLE);
                    ly_searchNofound.setVisibility(View.GONE);
                    podcastList = new ArrayList<>();
                    podcastList.addAll(podcastModels);
                    podcastAdapter = new SearchPodcastAdapter(getActivity(), podcastList, new SearchPodcastAdapter.onPodcastListener() {
                        @Override
                        public void onPodcastClick(PodcastModel model) {
                            // This transaction comes from the fragment's own getFragmentManager,
                            // while the other result handlers use the activity's support manager.
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            PodcastFragment playlistFragment = new PodcastFragment();
                            Bundle bundle = new Bundle();
                            // Only the podcast id and page are passed to PodcastFragment, unlike
                            // the richer bundles built for albums and artists.
                            bundle.putString("podcast_id", model.getPodcast_id());
                            bundle.putString("page", page);
                            playlistFragment.setArguments(bundle);
                            ft.replace(R.id.fy_home, playlistFragment);
                            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            ft.addToBackStack(null);
                            ft.commit();

                        }
                    });
                    rv_listPodcast.setAdapter(podcastAdapter);
                }

                @Override
                public void onPodcastFailed(String msg) {
                    progressBar.setVisibility(View.GONE);
                    rv_listPodcast.setVisibility(View.GONE);
                    ly_searchNofound.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPodcastServerFailed(String msg) {
                    progressBar.setVisibility(View.GONE);
                    rv_listPodcast.setVisibility(View.GONE);
                    ly_searchNofound.setVisibility(View.VISIBLE);
                }
            }).onPodcast(sessionManager.getToken(), ed_seachmain.getText().toString(), true);

            // Cleared before adding, so the podcast list never has more than one paging listener
            // from this method.
            rv_listPodcast.clearOnScrollListeners();
            rv_listPodcast.addOnScrollListener(new EndlessRecyclerViewScrollListener(managerPodcast) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Load-more requests stop once PodcastApi's static nextpage is empty. Each new
                    // page is appended to podcastList.
                    if (!PodcastApi.nextpage.equalsIgnoreCase("")) {
                        new PodcastApi(getActivity(), new PodcastApi.onPodcastListener() {
                            @Override
                            public void onPodcastSuccess(ArrayList<PodcastModel> podcastModels) {
                                podcastList.addAll(podcastModels);
                                podcastAdapter.notifyItemRangeInserted(podcastAdapter.getItemCount() - podcastModels.size(), podcastModels.size());
                            }

                            @Override
                            public void onPodcastFailed(String msg) {

                            }

                            @Override
                            public void onPodcastServerFailed(String msg) {

                            }
                        }).onNext(sessionManager.getToken(), ed_seachmain.getText().toString(), true);
                    }
                }
            });
        }
    }

    /**
     * Dispatches see-all taps by view id. Each case opens a full-results fragment with the current
     * search text as search_key, plus page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ry_see_all_search_album:
                FragmentTransaction ft_album_see_all = getActivity().getSupportFragmentManager().beginTransaction();
                SearchAllAlbumFragment searchAllAlbumFragment = new SearchAllAlbumFragment();
                Bundle albumBundle = new Bundle();
                // The text is read at tap time, so the full-results screen searches for whatever
                // the field holds then, even if the debounced search has not run yet.
                albumBundle.putString("search_key", ed_seachmain.getText().toString());
                albumBundle.putString("page", page);
                searchAllAlbumFragment.setArguments(albumBundle);
                ft_album_see_all.replace(R.id.fy_home, searchAllAlbumFragment);
                ft_album_see_all.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft_album_see_all.addToBackStack(null);
                ft_album_see_all.commit();

                break;
            case R.id.ry_see_all_search_artists:
                FragmentTransaction ft_artist_see_all = getActivity().getSupportFragmentManager().beginTransaction();
                SearchAllArtistsFragment searchAllArtistsFragment = new SearchAllArtistsFragment();
                Bundle artistBundle = new Bundle();
                artistBundle.putString("search_key", ed_seachmain.getText().toString());
                artistBundle.putString("page", page);
                searchAllArtistsFragment.setArguments(artistBundle);
                ft_artist_see_all.replace(R.id.fy_home, searchAllArtistsFragment);
                ft_artist_see_all.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft_artist_see_all.addToBackStack(null);
                ft_artist_see_all.commit();
                break;
            case R.id.ry_see_all_search_songs:
                FragmentTransaction ft_song_see_all = getActivity().getSupportFragmentManager().beginTransaction();
                SearchAllSongsFragment searchAllSongsFragment = new SearchAllSongsFragment();
                Bundle songBundle = new Bundle();
                songBundle.putString("search_key", ed_seachmain.getText().toString());
                songBundle.putString("page", page);
                searchAllSongsFragment.setArguments(songBundle);
                ft_song_see_all.replace(R.id.fy_home, searchAllSongsFragment);
                ft_song_see_all.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft_song_see_all.addToBackStack(null);
                ft_song_see_all.commit();
                break;
        }
    }

    /**
     * Redraws every song row through the existing adapter. It does nothing until a song search has
     * created one.
     */
    public void onHighLightRefresh() {
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Runs on every resume, including return from a fragment opened here. It casts the host to
     * MainActivity and passes page to TabSelectAll, so the host must be a MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).TabSelectAll(page);

    }
}
