/*
 * Shows album results for a search key in a two-column grid and loads more as the user scrolls.
 * initUI binds the views, fetches the first batch through GetAlbumList and attaches a scroll
 * listener that asks for the next batch while AlbumListApi.nextpage is non-empty. The first
 * response builds the adapter over mainArrayList, and later batches are appended to that list.
 * Tapping an album opens AlbumDetailsFragment on the back stack.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.AlbumListApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.AlbumAdapter;
import com.branovel.melodify.fragment.album.AlbumDetailsFragment;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AlbumModel;

import java.util.ArrayList;

public class SearchAllAlbumFragment extends Fragment {
    View view;
    SessionManager sessionManager;
    ProgressBar progressBar;
    RecyclerView rv_list;
    ImageView iv_back;
    TextView txt_title;
    AlbumAdapter albumAdapter;
    ArrayList<AlbumModel> mainArrayList = new ArrayList<>();
    GridLayoutManager manager;

    /**
     * Read from the "page" and "search_key" arguments; st_page goes to detail screens and
     * TabSelectAll, and st_search_key goes to every request and to the title.
     */
    String st_page = "", st_search_key = "";

    public SearchAllAlbumFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once and then kept, so a return from the back stack reuses it
        // with its list and sends no new request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_search_all_album, container, false);
            if (getActivity() != null) {
                sessionManager = new SessionManager(getActivity());
                if (getArguments() != null) {
                    st_page = getArguments().getString("page");
                    st_search_key = getArguments().getString("search_key");
                }
                initUI(view);
                txt_title.setText("\"" + st_search_key + "\" in  Albums");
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
        manager = new GridLayoutManager(getActivity(), 2);
        rv_list.setLayoutManager(manager);
        // onLoadMore appends through albumAdapter, which stays null until this first request
        // succeeds.
        GetAlbumList();
        rv_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // nextpage is static on AlbumListApi, so all its instances share it; while it is
                // empty, scrolling sends no further request.
                if (!AlbumListApi.nextpage.equalsIgnoreCase("")) {
                    new AlbumListApi(getActivity(), new AlbumListApi.onAlbumListListener() {
                        @Override
                        public void onAlbumListSuccess(ArrayList<AlbumModel> arrayList) {
                            mainArrayList.addAll(arrayList);
                            // The insert start is the adapter count minus the new items. With 10
                            // albums shown and 10 appended, the count is 20, so rows 10 to 19 are
                            // announced as inserted.
                            albumAdapter.notifyItemRangeInserted(albumAdapter.getItemCount() - arrayList.size(), arrayList.size());
                        }

                        // Paging failures are ignored and the grid stays as it was.
                        @Override
                        public void onAlbumListFailed(String message) {

                        }

                        @Override
                        public void onAlbumListServerFailed(String message) {

                        }
                    }).nextCont(sessionManager.getToken(), st_search_key, "true", "10");
                }
            }
        });
    }

    /**
     * Shows the spinner and requests the first batch for st_search_key with the session token.
     */
    public void GetAlbumList() {
        progressBar.setVisibility(View.VISIBLE);
        new AlbumListApi(getActivity(), new AlbumListApi.onAlbumListListener() {
            @Override
            public void onAlbumListSuccess(ArrayList<AlbumModel> arrayList) {
                progressBar.setVisibility(View.GONE);
                // A fresh list replaces the field and the new adapter is bound to it, so later
                // appends in onLoadMore land in the list this adapter shows.
                mainArrayList = new ArrayList<>();
                mainArrayList.addAll(arrayList);
                albumAdapter = new AlbumAdapter(getActivity(), mainArrayList, new AlbumAdapter.onAlbumListener() {
                    @Override
                    public void onAlbumClick(AlbumModel model) {
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        AlbumDetailsFragment details = new AlbumDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", model.getAlbumId());
                        bundle.putString("title", model.getAlbumTitle());
                        bundle.putString("image", model.getAlbumImage());
                        bundle.putBoolean("like", model.isUserLike());
                        bundle.putString("whichplay", "album");
                        bundle.putString("page", st_page);
                        details.setArguments(bundle);
                        transaction.replace(R.id.fy_home, details);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        // The back stack entry lets back return here, where the kept view is
                        // reused.
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
                rv_list.setAdapter(albumAdapter);
            }

            @Override
            public void onAlbumListFailed(String message) {
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                // A failed search leaves this screen by going back first, then shows the message
                // as a toast.
                getActivity().onBackPressed();
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAlbumListServerFailed(String message) {
                // A server failure only hides the spinner, so the grid stays empty and no message
                // appears.
                progressBar.setVisibility(View.GONE);
            }
        }).albumList(sessionManager.getToken(), st_search_key, "true", "10");
    }

    /**
     * On every resume, including a return from a detail screen, MainActivity is asked to select
     * the tab for st_page; the cast requires MainActivity as the host.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).TabSelectAll(st_page);
    }
}
