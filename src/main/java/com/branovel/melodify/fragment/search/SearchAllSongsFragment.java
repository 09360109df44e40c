/*
 * Lists songs matching a search key and loads more as the user scrolls. initUI binds the views and
 * calls GetSearchSongData. Only while the fragment is attached, that method shows the spinner,
 * sends the first SearchSongApi request and attaches a scroll listener that asks for the next
 * batch while SearchSongApi.nextpage is non-empty. The first response builds a SongAdapter over
 * mainArrayList, and later batches are appended to it. The adapter's artist callback opens
 * ArtistsDetailsFragment, and onResume also asks the adapter to rebind its rows.
 */
package com.branovel.melodify.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.SearchSongApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.SongAdapter;
import com.branovel.melodify.fragment.artist.ArtistsDetailsFragment;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;

import java.util.ArrayList;

public class SearchAllSongsFragment extends Fragment {
    View view;
    SessionManager sessionManager;
    ProgressBar progressBar;
    RecyclerView rv_list;
    ImageView iv_back;
    TextView txt_title;
    ArrayList<AudioModel> mainArrayList = new ArrayList<>();
    LinearLayoutManager manager;
    SongAdapter adapter;

    /**
     * Read from the "page" and "search_key" arguments; st_page goes to the artist screen and
     * TabSelectAll, and st_search_key goes to each request and to the title.
     */
    String st_page = "", st_search_key = "";

    public SearchAllSongsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once and then kept, so a return from the back stack reuses it
        // and sends no new request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_search_all_songs, container, false);
            if (getActivity() != null) {
                sessionManager = new SessionManager(getActivity());
                if (getArguments() != null) {
                    st_page = getArguments().getString("page");
                    st_search_key = getArguments().getString("search_key");
                }
                initUI(view);
                // For a key of rock the title reads "rock" Songs, without the "in" used by the
                // album and artist screens.
                txt_title.setText("\"" + st_search_key + "\" Songs");
                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
            }
        }
        return view;
    }

    private void initUI(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        txt_title = view.findViewById(R.id.txt_title);
        iv_back = view.findViewById(R.id.iv_back);
        rv_list = view.findViewById(R.id.rv_list);
        manager = new LinearLayoutManager(getActivity());
        rv_list.setLayoutManager(manager);
        GetSearchSongData();
    }

    public void GetSearchSongData() {
        // With no activity, nothing is requested and no scroll listener is added, so the list
        // stays empty.
        if (getActivity() != null) {
            // The spinner change is posted through runOnUiThread so that it is applied on the main
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
            new SearchSongApi(getActivity(), new SearchSongApi.onSearchSongListener() {
                @Override
                public void onSearchCategorySongSuccess(ArrayList<AudioModel> arrayList) {
                    progressBar.setVisibility(View.GONE);
                    mainArrayList = new ArrayList<>();
                    mainArrayList.addAll(arrayList);
                    // SongAdapter gets an empty string and "song" along with the list; only
                    // onViewArtist is handled here.
                    adapter = new SongAdapter(getActivity(), mainArrayList, "", "song", new SongAdapter.onViewListener() {
                        @Override
                        public void onViewArtist(String id) {
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            ArtistsDetailsFragment details = new ArtistsDetailsFragment();
                            Bundle bundle = new Bundle();
                            // Only the artist id, "artists" as whichplay and the page are passed,
                            // so from here the detail screen gets no title, image or like state.
                            bundle.putString("artistId", id);
                            bundle.putString("whichplay", "artists");
                            bundle.putString("page", st_page);
                            details.setArguments(bundle);
                            transaction.replace(R.id.fy_home, details);
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    });
                    rv_list.setAdapter(adapter);
                    // The view cache is sized to the number of loaded songs, so that many
                    // offscreen rows can be reused without rebinding; with 10 songs it holds 10.
                    rv_list.setItemViewCacheSize(mainArrayList.size());
                }

                @Override
                public void onSearchCategorySongFailed(String message) {
                    if (getActivity() == null) return;
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSearchCategorySongServerFailed(String message) {
                    if (getActivity() == null) return;
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                }
            }).searchSong(sessionManager.getToken(), st_search_key, true, "10");
            rv_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // nextpage is static, so every SearchSongApi shares it; while it is empty, no
                    // next batch is requested.
                    if (!SearchSongApi.nextpage.equals("")) {
                        new SearchSongApi(getActivity(), new SearchSongApi.onSearchSongListener() {
                            @Override
                            public void onSearchCategorySongSuccess(ArrayList<AudioModel> arrayList) {
                                mainArrayList.addAll(arrayList);
                                adapter.notifyItemRangeInserted(adapter.getItemCount() - arrayList.size(), arrayList.size());
                                // The cache grows with the list: after a second batch of 10 it
                                // rises from 10 to 20.
                                rv_list.setItemViewCacheSize(mainArrayList.size());
                            }

                            // Paging failures are ignored and the list stays unchanged.
                            @Override
                            public void onSearchCategorySongFailed(String message) {

                            }

                            @Override
                            public void onSearchCategorySongServerFailed(String message) {

                            }
                        }).nextCont(sessionManager.getToken(), st_search_key, true, "10");
                    }
                }
            });
        }
    }

    /**
     * Besides asking MainActivity, which the cast requires as host, to select the tab for st_page,
     * a resume rebinds the song rows once the adapter exists, for example after returning from an
     * artist screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).TabSelectAll(st_page);
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
}
