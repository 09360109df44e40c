/*
 * Lists artists matching a search key in a vertical list and loads more as the user scrolls.
 * initUI binds the views and calls GetSearchArtistData. That method sends the first ArtistsListApi
 * request and then attaches a scroll listener that asks for the next batch while
 * ArtistsListApi.nextpage is non-empty. The first response builds the adapter over mainArrayList,
 * and later batches are appended to it. Tapping an artist opens ArtistsDetailsFragment on the back
 * stack.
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
import com.branovel.melodify.a_api.ArtistsListApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.SearchAllArtistsAdapter;
import com.branovel.melodify.fragment.artist.ArtistsDetailsFragment;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.ArtistsModel;

import java.util.ArrayList;

public class SearchAllArtistsFragment extends Fragment {
    View view;
    SessionManager sessionManager;
    ProgressBar progressBar;
    RecyclerView rv_list;
    ImageView iv_back;
    TextView txt_title;
    ArrayList<ArtistsModel> mainArrayList = new ArrayList<>();
    LinearLayoutManager manager;
    SearchAllArtistsAdapter adapter;

    /**
     * Read from the "page" and "search_key" arguments; st_page goes to detail screens and
     * TabSelectAll, and st_search_key goes to each request and to the title.
     */
    String st_page = "", st_search_key = "";

    public SearchAllArtistsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // Setup runs only while view is null, so a return from the back stack reuses the kept
            // view and its list without a new request.
            view = inflater.inflate(R.layout.fragment_search_all_artists, container, false);
            if (getActivity() != null) {
                sessionManager = new SessionManager(getActivity());
                if (getArguments() != null) {
                    st_page = getArguments().getString("page");
                    st_search_key = getArguments().getString("search_key");
                }
                initUI(view);
                txt_title.setText("\"" + st_search_key + "\" in  Artists");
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
        GetSearchArtistData();
    }

    /**
     * Shows the spinner, requests the first batch of artists for st_search_key with the session
     * token, and then registers the paging listener.
     */
    public void GetSearchArtistData() {
        progressBar.setVisibility(View.VISIBLE);
        new ArtistsListApi(getActivity(), new ArtistsListApi.onArtistsListener() {
            @Override
            public void onArtistsSuccess(ArrayList<ArtistsModel> arrayList) {
                progressBar.setVisibility(View.GONE);
                // A fresh list replaces the field and the new adapter is bound to it, so later
                // appends land in the list this adapter shows.
                mainArrayList = new ArrayList<>();
                mainArrayList.addAll(arrayList);
                adapter = new SearchAllArtistsAdapter(getActivity(), mainArrayList, new SearchAllArtistsAdapter.onArtsitsListener() {
                    @Override
                    public void onArtistsClick(String atsitsId, String artsitsTitle, String atisitsImage, boolean isLike) {
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        ArtistsDetailsFragment details = new ArtistsDetailsFragment();
                        Bundle bundle = new Bundle();
                        // The detail screen gets the artist's id, image, title and like state,
                        // with "artists" as whichplay and the originating page.
                        bundle.putString("artistId", atsitsId);
                        bundle.putString("artistImage", atisitsImage);
                        bundle.putString("artistTitle", artsitsTitle);
                        bundle.putBoolean("like", isLike);
                        bundle.putString("whichplay", "artists");
                        bundle.putString("page", st_page);
                        details.setArguments(bundle);
                        transaction.replace(R.id.fy_home, details);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        // Back returns here, where the kept view is reused.
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
                rv_list.setAdapter(adapter);
            }

            @Override
            public void onArtistsFailed(String message) {
                // Both failure paths do nothing once the fragment is detached. Otherwise they hide
                // the spinner and toast the message, staying on this screen.
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onArtistsServerFailed(String message) {
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
            }
        }).artistsList(sessionManager.getToken(), st_search_key, true);
        // The listener is added right after the request is sent, before any reply arrives;
        // onLoadMore uses adapter, which is set only once the first request succeeds.
        rv_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // nextpage is static, so every ArtistsListApi shares it; while it is empty, no
                // next batch is requested.
                if (!ArtistsListApi.nextpage.equalsIgnoreCase("")) {
                    new ArtistsListApi(getActivity(), new ArtistsListApi.onArtistsListener() {
                        @Override
                        public void onArtistsSuccess(ArrayList<ArtistsModel> arrayList) {
                            mainArrayList.addAll(arrayList);
                            // The insert start is the item count minus the new rows. With 15 shown
                            // and 10 appended, the count is 25, so rows 15 to 24 are announced.
                            adapter.notifyItemRangeInserted(adapter.getItemCount() - arrayList.size(), arrayList.size());
                        }

                        // Paging failures are ignored and the list stays unchanged.
                        @Override
                        public void onArtistsFailed(String message) {

                        }

                        @Override
                        public void onArtistsServerFailed(String message) {

                        }
                    }).nextCont(sessionManager.getToken(), st_search_key, true);
                }
            }
        });
    }

    /**
     * On every resume MainActivity is asked to select the tab for st_page; the cast requires
     * MainActivity as the host.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).TabSelectAll(st_page);
    }
}
