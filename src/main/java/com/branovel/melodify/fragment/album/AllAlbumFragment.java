/*
 * Shows a two-column grid of albums fetched through AlbumListApi and opens AlbumDetailsFragment
 * when an album is tapped. onCreateView inflates the layout once and reads the "page" and "title"
 * arguments. initUI then wires the grid, starts the first request through GetAlbumList and
 * attaches an endless-scroll listener that fetches more batches. The first successful response
 * builds the adapter over mainArrayList, and each later batch is appended to that same list and
 * reported to the adapter as an inserted range. Whether another batch is requested depends on the
 * static AlbumListApi.nextpage.
 */
package com.branovel.melodify.fragment.album;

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
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AlbumModel;

import java.util.ArrayList;

public class AllAlbumFragment extends Fragment {

    /**
     * Holds the inflated layout across onCreateView calls, so coming back from the back stack
     * reuses the same view and does not reload or register listeners again.
     */
    View view;


    TextView txt_albumname;
    ImageView iv_back;
    RecyclerView rv_list;
    ProgressBar progressBar;
    String title = "Albums", st_page = "";
    ArrayList<AlbumModel> mainArrayList = new ArrayList<>();
    AlbumAdapter albumAdapter;
    GridLayoutManager manager;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first inflation; later calls fall straight through to return the
        // cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_all_album, container, false);
            if (getActivity() != null) {
                // sessionManager has to exist before initUI, because initUI immediately calls
                // GetAlbumList, which reads the session token.
                sessionManager = new SessionManager(getActivity());
                if (getArguments() != null) {
                    // Without arguments, st_page stays "" and title keeps the default "Albums"; a
                    // bundle that lacks either key sets that field to null instead.
                    st_page = getArguments().getString("page");
                    title = getArguments().getString("title");
                }
                initUI(view);
                // txt_albumname is only assigned inside initUI, so this call must come after it.
                txt_albumname.setText(title);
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
        txt_albumname = view.findViewById(R.id.txt_allalbumTabtitle);
        iv_back = view.findViewById(R.id.iv_allalbumBack);
        rv_list = view.findViewById(R.id.ry_allAlbum);
        // Two columns per row; this same manager instance is handed to the endless-scroll listener
        // below.
        manager = new GridLayoutManager(getActivity(), 2);
        rv_list.setLayoutManager(manager);
        GetAlbumList();
        rv_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // An empty nextpage means no further request is sent; it is a static field on
                // AlbumListApi, so its value is shared with every other user of that class.
                if (!AlbumListApi.nextpage.equalsIgnoreCase("")) {
                    new AlbumListApi(getActivity(), new AlbumListApi.onAlbumListListener() {
                        @Override
                        public void onAlbumListSuccess(ArrayList<AlbumModel> albumModels) {
                            // Appends to whatever list mainArrayList currently refers to, which
                            // after the first load is the list the adapter was built with.
                            mainArrayList.addAll(albumModels);
                            // The start position is the item count minus the batch size: with 20
                            // items after appending a batch of 10, positions 10 through 19 are
                            // reported as inserted.
                            albumAdapter.notifyItemRangeInserted(albumAdapter.getItemCount() - albumModels.size(), albumModels.size());
                        }

                        @Override
                        public void onAlbumListFailed(String error) {

                        }

                        @Override
                        public void onAlbumListServerFailed(String error) {

                        }
                    }).nextCont(sessionManager.getToken(), "", "true", "10");
                }
            }
        });
    }

    /**
     * Shows the progress bar and sends the first album request; on success the list and adapter
     * are replaced rather than appended to, so calling this again restarts the grid from the first
     * batch.
     */
    public void GetAlbumList() {
        progressBar.setVisibility(View.VISIBLE);
        new AlbumListApi(getActivity(), new AlbumListApi.onAlbumListListener() {
            @Override
            public void onAlbumListSuccess(ArrayList<AlbumModel> albumModels) {
                progressBar.setVisibility(View.GONE);
                // A fresh list is created so that the adapter below and the later page appends
                // share this one instance.
                mainArrayList = new ArrayList<>();
                mainArrayList.addAll(albumModels);
                albumAdapter = new AlbumAdapter(getActivity(), mainArrayList, new AlbumAdapter.onAlbumListener() {
                    @Override
                    public void onAlbumClick(AlbumModel model) {
                        // The detail fragment replaces the content of R.id.fy_home and is put on
                        // the back stack, so Back returns here and onCreateView hands back the
                        // cached view.
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        AlbumDetailsFragment albumDetailsFragment = new AlbumDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", model.getAlbumId());
                        bundle.putString("title", model.getAlbumTitle());
                        bundle.putString("image", model.getAlbumImage());
                        // like is passed as a boolean, taken from isUserLike.
                        bundle.putBoolean("like", model.isUserLike());
                        bundle.putString("whichplay", "album");
                        // Forwards the page value this fragment received, so the detail screen
                        // carries it on.
                        bundle.putString("page", st_page);
                        albumDetailsFragment.setArguments(bundle);
                        transaction.replace(R.id.fy_home, albumDetailsFragment);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
                rv_list.setAdapter(albumAdapter);
            }

            @Override
            public void onAlbumListFailed(String error) {
                progressBar.setVisibility(View.GONE);
                // A failed first load leaves the screen through onBackPressed before showing the
                // error text; "" + error shows the word null when error is null.
                getActivity().onBackPressed();
                Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAlbumListServerFailed(String error) {
                // A server failure only hides the progress bar, leaving an empty grid with no
                // message.
                progressBar.setVisibility(View.GONE);
            }
        }).albumList(sessionManager.getToken(), "", "true", "10");
    }

    @Override
    public void onResume() {
        // After the superclass call, the host is cast to MainActivity and given st_page; any other
        // host activity throws ClassCastException here.
        super.onResume();
        ((MainActivity) getActivity()).TabSelectAll(st_page);
    }
}
