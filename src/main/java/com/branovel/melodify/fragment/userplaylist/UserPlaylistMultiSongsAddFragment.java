/*
 * Lets the user search songs and pick several of them to add to one playlist. Typing in the search
 * box is debounced by a Timer, and two seconds after the last change the query runs through
 * GetSongList. GetSongList fills the list and installs paging that appends more rows as the scroll
 * nears the end. Selection lives on the AudioModel items themselves; Save gathers the audio IDs of
 * the selected items and sends them with the playlist ID through AddSongsInPlaylist, then goes
 * back on success. The page, playlist_id and whichplay arguments are read once, when the view is
 * first built.
 */
package com.branovel.melodify.fragment.userplaylist;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.SearchSongApi;
import com.branovel.melodify.a_api.UserPlaylistSongsAddApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.AddToPlaylistAdapter;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UserPlaylistMultiSongsAddFragment extends Fragment {
    /**
     * Cached root view, built only once in onCreateView, so a return from the back stack reuses
     * the same views, listeners and list instead of inflating again.
     */
    View view;
    SessionManager sessionManager;
    RecyclerView recycleView;
    LinearLayoutManager manager;
    AddToPlaylistAdapter songAdapter;
    EditText ed_search;
    ProgressBar progressBar;
    /**
     * Rows of the current result. Each new search replaces this list and paging appends to it;
     * Save reads the selection from whatever list is here when pressed.
     */
    ArrayList<AudioModel> searchArraylist = new ArrayList<>();
    String search_key = "";
    String st_page = "";
    /**
     * Pending debounce timer for the search box; each keystroke cancels it, so only the last one
     * fires.
     */
    Timer timer;
    TextView txt_save;
    ImageView iv_albumdetailsBack;
    String playlist_id,whichplay;
    Dialog pd;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.fragment_user_playlist_multi_song_add, container, false);
            if (getActivity() != null) {
                sessionManager = new SessionManager(getActivity());
                // Arguments are optional here; without them st_page stays empty, and playlist_id
                // and whichplay stay null.
                if (getArguments() != null) {
                    this.st_page = getArguments().getString("page");
                    playlist_id = getArguments().getString("playlist_id");
                    whichplay = getArguments().getString("whichplay");
                }

                // initUI must run before the listener is attached, because it assigns ed_search
                // and recycleView, which are used below.
                initUI(this.view);
                ed_search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // Drops any search still waiting from an earlier keystroke, so fast typing
                        // yields a single request.
                        if (timer != null) {
                            timer.cancel();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // An empty box schedules nothing, so clearing the text keeps the last
                        // results on screen.
                        if (editable.toString().length() > 0) {
                            Log.e("With Text :: ", "Yes");
                            search_key = editable.toString();
                            // Debounce: search only after typing pauses
                            timer = new Timer();
                            // The first run comes 2000 ms after the last edit and cancels the
                            // timer, so the 2000 ms period never repeats. Example: keys at 0 ms
                            // and 800 ms cancel the first timer at 800, and the search runs at
                            // 2800.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    // This runs on the Timer's thread, so the list and the views
                                    // are left to the main thread.
                                    recycleView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The list is emptied before the request, so until
                                            // results arrive Save finds no selected songs.
                                            searchArraylist = new ArrayList<>();
                                            GetSongList();
                                        }
                                    });
                                }
                            }, 2000, 2000);
                        }
                    }
                });
            }
        }
        return this.view;
    }

    private void initUI(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        iv_albumdetailsBack = view.findViewById(R.id.iv_albumdetailsBack);
        txt_save = view.findViewById(R.id.txt_save);
        ed_search = view.findViewById(R.id.ed_search_addplaylist);
        recycleView = view.findViewById(R.id.rv_search_song);
        manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
        iv_albumdetailsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> songs = new ArrayList<>();
                // Only rows of the current result list are checked, so songs picked under an
                // earlier query are not sent.
                for (int i = 0; i < searchArraylist.size(); i++) {
                    if (searchArraylist.get(i).isSelected()) {
                        songs.add(searchArraylist.get(i).getAudioId());
                    }
                }
                // With nothing selected, no request is made.
                if (songs.isEmpty()) {
                    Toast.makeText(getActivity(), "Select songs for add this playlist", Toast.LENGTH_SHORT).show();
                } else {
                    AddSongsInPlaylist(songs);
                }
            }
        });
    }

    /**
     * Runs a fresh search for the current box text with page size "10" and the true flag. It then
     * installs a paging listener that loads further pages for this result.
     */
    public void GetSongList() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
            new SearchSongApi(getActivity(), new SearchSongApi.onSearchSongListener() {
                @Override
                public void onSearchCategorySongSuccess(ArrayList<AudioModel> arrayList) {
                    // Callbacks can arrive after the fragment is detached; returning early keeps
                    // them from using a null activity.
                    if (getActivity() == null) return;
                    recycleView.setVisibility(View.VISIBLE);
                    searchArraylist = new ArrayList<>();
                    searchArraylist.addAll(arrayList);
                    // A new adapter is built for each first page, so earlier selections and the
                    // scroll position are discarded.
                    songAdapter = new AddToPlaylistAdapter(getActivity(), searchArraylist,playlist_id,whichplay);
                    recycleView.setAdapter(songAdapter);
                    // The cache size equals the row count, so every row view is kept rather than
                    // rebound when it scrolls off screen.
                    recycleView.setItemViewCacheSize(searchArraylist.size());
                }

                @Override
                public void onSearchCategorySongFailed(String message) {
                    if (getActivity() == null) return;
                    recycleView.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSearchCategorySongServerFailed(String message) {
                    if (getActivity() == null) return;
                    recycleView.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                }
            }).searchSong(sessionManager.getToken(), ed_search.getText().toString(), true, "10");

            // Removing old listeners first keeps one paging listener per search; otherwise each
            // search would add another and trigger duplicate page loads.
            recycleView.clearOnScrollListeners();
            recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Paging stops once SearchSongApi.nextpage, a static field on the API class,
                    // is empty.
                    if (!SearchSongApi.nextpage.equals("")) {
                        // The query text is read again at scroll time, so anything typed since the
                        // last search is used for this page.
                        new SearchSongApi(getActivity(), new SearchSongApi.onSearchSongListener() {
                            @Override
                            public void onSearchCategorySongSuccess(ArrayList<AudioModel> arrayList) {
                                searchArraylist.addAll(arrayList);
                                // The start index is taken after addAll, assuming the adapter
                                // count already includes the new rows. With 10 shown and 10 added,
                                // a count of 20 gives an insert at 10 of 10 rows.
                                songAdapter.notifyItemRangeInserted(songAdapter.getItemCount() - arrayList.size(), arrayList.size());
                                recycleView.setItemViewCacheSize(searchArraylist.size());
                            }

                            @Override
                            public void onSearchCategorySongFailed(String message) {

                            }

                            @Override
                            public void onSearchCategorySongServerFailed(String message) {

                            }
                        }).nextCont(sessionManager.getToken(), ed_search.getText().toString(), true, "10");
                    }
                }
            });
        }
    }

    /**
     * Shows the spinner, then posts the token, playlist_id and selected audio IDs. Every outcome
     * hides the spinner and toasts the server message; only success navigates back.
     */
    public void AddSongsInPlaylist(ArrayList<String> arrayList) {
        progressBar.setVisibility(View.VISIBLE);
        new UserPlaylistSongsAddApi(getActivity(), new UserPlaylistSongsAddApi.onUserPlaylistSongsAddListener() {
            @Override
            public void onUserPlaylistSongsAddSuccess(String message) {
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                // Leaves this screen once the songs are added.
                getActivity().onBackPressed();



            }

            @Override
            public void onUserPlaylistSongsAddFailed(String message) {
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUserPlaylistSongsAddServerFailed(String message) {
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
            }
        }).addMultipleSongs(""+sessionManager.getToken(),""+playlist_id,arrayList);
    }

    /**
     * On each resume, including a return from the back stack, passes st_page to
     * MainActivity.TabSelectAll. The host must be a MainActivity, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).TabSelectAll(st_page);
    }
}
