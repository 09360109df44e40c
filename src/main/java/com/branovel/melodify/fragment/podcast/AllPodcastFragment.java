/*
 * Shows all podcasts in a two-column grid. The first page loads once, when the view is first
 * built, and later pages are appended as the grid scrolls to its end. Tapping a podcast opens
 * PodcastFragment for its id in fy_home, on the back stack. Because the view is cached, coming
 * back from a podcast reuses the grid and its adapter without fetching again.
 */
package com.branovel.melodify.fragment.podcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.PodcastApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.PodcastListAdapter;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.PodcastModel;

import java.util.ArrayList;

public class AllPodcastFragment extends Fragment {
    View view;
    private ImageView iv_back;
    private RecyclerView recycleView;
    private GridLayoutManager manager;
    private PodcastListAdapter adapter;
    private PodcastApi podcastApi;
    private SessionManager sessionManager;
    /**
     * Created here but replaced by the first-page response. The paging listener appends to
     * whichever list is current, which is also the list the adapter was built with.
     */
    ArrayList<PodcastModel> mainArrayList = new ArrayList<>();
    String st_page = "";


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built once; later calls return the cached view, so initUI and the first request run only
        // the first time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_all_podcast, container, false);
            if (getActivity() != null) {
                sessionManager = new SessionManager(getActivity());
                if (getArguments() != null) {
                    st_page = getArguments().getString("page");

                }
                initUI(view);
                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                });
            }
        }

        return view;
    }

    private void initUI(View view) {
        iv_back = view.findViewById(R.id.iv_allpodcastBack);
        recycleView = view.findViewById(R.id.ry_allpodcast);
        // Two items per row.
        manager = new GridLayoutManager(getActivity(), 2);
        recycleView.setLayoutManager(manager);
        // Starts the first-page request. The scroll listener below appends to the adapter that
        // this request's response creates.
        GetPodcastList();


        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // An empty static PodcastApi.nextpage marks the last page, and nothing is
                // requested then.
                if (!PodcastApi.nextpage.equalsIgnoreCase("")) {
                    new PodcastApi(getActivity(), new PodcastApi.onPodcastListener() {
                        @Override
                        public void onPodcastSuccess(ArrayList<PodcastModel> arrayList) {
                            mainArrayList.addAll(arrayList);
                            // Reports only the new range, computed after the append. For example,
                            // 10 rows plus a batch of 6 gives an insert at 16 - 6 = 10 for 6
                            // items.
                            adapter.notifyItemRangeInserted(adapter.getItemCount() - arrayList.size(), arrayList.size());

                        }

                        @Override
                        public void onPodcastFailed(String msg) {

                        }

                        @Override
                        public void onPodcastServerFailed(String msg) {

                        }
                    }).onNext(sessionManager.getToken(), "", true);
                }
            }
        });


    }



    /**
     * Requests the first page with the session token. On success it swaps in a new list and
     * adapter, so any earlier rows are dropped.
     */
    public void GetPodcastList() {

        new PodcastApi(getActivity(), new PodcastApi.onPodcastListener() {
            @Override
            public void onPodcastSuccess(ArrayList<PodcastModel> arrayList) {
                mainArrayList = new ArrayList<>();
                mainArrayList.addAll(arrayList);
                adapter = new PodcastListAdapter(getActivity(), mainArrayList, new PodcastListAdapter.onClickPodcastlistListner() {
                    @Override
                    public void onClick(String id, String title, String playList_id) {
                        // Passes the podcast id and page tag to PodcastFragment; the title and
                        // playlist id given to this callback are not passed on.
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        PodcastFragment podcastFragment = new PodcastFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("podcast_id", id);
                        bundle.putString("page", st_page);
                        podcastFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.fy_home, podcastFragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                });
                recycleView.setAdapter(adapter);
            }

            @Override
            public void onPodcastFailed(String msg) {
                // On this failure a toast shows the message and the grid stays empty.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPodcastServerFailed(String msg) {

            }
        }).onPodcast(sessionManager.getToken(), "", true);

    }

    @Override
    public void onResume() {
        // After the super call, passes the page tag to MainActivity.TabSelectAll on every resume.
        // The host must be a MainActivity.
        super.onResume();
        ((MainActivity) getActivity()).TabSelectAll(st_page);
    }

}
