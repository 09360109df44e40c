/*
 * Shows recommended playlists in a three-column grid, fetching the first page when the view is
 * built and further pages as the user scrolls near the end. Every successful API callback appends
 * to one shared list that the adapter reads, then reports only the inserted range. Tapping a
 * playlist swaps the home container to a details fragment and passes it the id, title, image and a
 * "playlist" marker. The back icon defers to the activity's back handling, and failures show as
 * toasts.
 */
package com.branovel.melodify.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.adapter.PlayListAdapter;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.PlaylistModel;
import com.branovel.melodify.volley.RecommondedPlayListApi;

import java.util.ArrayList;

public class AllRecomandedPlaylistFragment extends Fragment implements RecommondedPlayListApi.onRecommondedPlayListListener, View.OnClickListener, PlayListAdapter.onClickPlaylistListner {

    /**
     * The adapter reads this very list instance, so pages must be appended to it rather than
     * replacing it with a new list.
     */
    ArrayList<PlaylistModel> mainArrayList=new ArrayList<>();
    private RecyclerView recycleView;
    private RecommondedPlayListApi playListApi;
    private PlayListAdapter adapter;
    private SessionManager sessionManager;
    private ImageView iv_back;
    private GridLayoutManager manager;



    public AllRecomandedPlaylistFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView=inflater.inflate(R.layout.fragment_all_recomanded_playlist, container, false);
        sessionManager=new SessionManager(getActivity());
        initUI(rootView);
        // The fragment instance, and with it this list, can outlive its view while it sits on the
        // back stack; clearing it keeps a rebuilt view from showing old rows plus a fresh first
        // page.
        mainArrayList.clear();
        adapter=new PlayListAdapter(getActivity(),mainArrayList,this);
        recycleView.setAdapter(adapter);
        playListApi=new RecommondedPlayListApi(getActivity(),this);
        playListApi.recommonedPlaylist(sessionManager.getToken(),true);

        // The listener watches the same grid manager that initUI attached, so initUI must run
        // before this line.
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // The page and count arguments are ignored; nextCont receives only the token, so
                // which page comes next is tracked by playListApi itself.
                playListApi.nextCont(sessionManager.getToken(),true);
            }
        });
        iv_back.setOnClickListener(this);

        return rootView;
    }

    private void initUI(View view) {
        iv_back=view.findViewById(R.id.iv_allrecomanedplaylistBack);
        recycleView=view.findViewById(R.id.ry_allrecomanedplaylist);
        manager=new GridLayoutManager(getActivity(),3);
        recycleView.setLayoutManager(manager);
    }


    @Override
    public void onRecommonededPlayListSuccess(ArrayList<PlaylistModel> playlist) {

        mainArrayList.addAll(playlist);
        // The list has already grown, so item count minus the new size is the first new index:
        // with 12 rows and 6 arriving, the count is 18 and the range is 6 items from index 12.
        // This relies on the adapter count equalling mainArrayList's size.
        adapter.notifyItemRangeInserted(adapter.getItemCount() - playlist.size(), playlist.size());

    }

    @Override
    public void onRecommonededPlayListFailed(String failed) {

        Toast.makeText(getActivity(),failed,Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onRecommonededPlayListServerFailed(String error) {


        Toast.makeText(getActivity(),error,Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onClick(View view) {

        getActivity().onBackPressed();

    }

    @Override
    public void onClick(String id, String name, String image) {



        // The grid is replaced inside fy_home, and the transaction is added to the back stack
        // without a name, so Back pops the details screen and shows this grid again.
        FragmentTransaction transaction=getFragmentManager().beginTransaction();
        RecomandedPlaylistDetailsFragment playlistDetailsFragment=new RecomandedPlaylistDetailsFragment();
        Bundle bundle=new Bundle();
        bundle.putString("id",id);
        bundle.putString("title",name);
        bundle.putString("image",image);
        bundle.putString("whichplay","playlist");
        playlistDetailsFragment.setArguments(bundle);
        transaction.replace(R.id.fy_home,playlistDetailsFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();


    }
}
