/*
 * Shows a three-column grid of artists loaded page by page through ArtistsListApi, and opens an
 * artist's video list when one is tapped. onCreateView builds the screen once and sends the first
 * request. The endless-scroll listener asks for more while ArtistsListApi.nextpage is non-empty.
 * Each batch arrives in onArtistsSuccess and is appended to the list the adapter was built with.
 * onArtistsClick passes this screen's page argument on to ArtistAllVideoFragment.
 */
package com.branovel.melodify.fragment.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.ArtistsListApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.ArtistsAdapter;
import com.branovel.melodify.fragment.artist.ArtistAllVideoFragment;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.ArtistsModel;

import java.util.ArrayList;

public class AllVideoArtistsFragment extends Fragment implements ArtistsListApi.onArtistsListener, ArtistsAdapter.onArtsitsListener {
    View view;
    private TextView txt_artistsname;
    private ImageView iv_back;
    private RecyclerView recycleView;
    private GridLayoutManager manager;
    /**
     * List handed to the adapter; onArtistsSuccess appends every batch to it, and it is cleared
     * only when the view is first built.
     */
    ArrayList<ArtistsModel> mainArrayList=new ArrayList<>();
    private ArtistsAdapter adapter;
    private ArtistsListApi artistsListApi;
    SessionManager sessionManager;
    /**
     * The "page" argument, passed on to ArtistAllVideoFragment and to MainActivity.TabSelectAll on
     * each resume.
     */
    String st_page="";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later call (for example when returning from
        // the back stack) returns the same view with its list, adapter and listeners, and sends no
        // new request.
        if (view != null) {
        } else {
            view = inflater.inflate(R.layout.fragment_all_artists, container, false);
            if (getActivity() != null){
                sessionManager=new SessionManager(getActivity());
                st_page = getArguments().getString("page");

                initUI(view);
                mainArrayList.clear();
                adapter=new ArtistsAdapter(getActivity(),mainArrayList,true, this);
                recycleView.setAdapter(adapter);
                artistsListApi = new ArtistsListApi(getActivity(), this);
                artistsListApi.artistsList(sessionManager.getToken(),"",true);
                recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        // An empty nextpage means no further page exists, so later scroll events
                        // send nothing.
                        if (!ArtistsListApi.nextpage.equalsIgnoreCase("")){
                            artistsListApi.nextCont(sessionManager.getToken(),"",true);
                        }
                    }
                });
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
        txt_artistsname=view.findViewById(R.id.txt_allartistsTabtitle);
        iv_back=view.findViewById(R.id.iv_allartistsBacl);
        recycleView=view.findViewById(R.id.ry_allArtists);
        manager=new GridLayoutManager(getActivity(),3);
        recycleView.setLayoutManager(manager);

    }

    @Override
    public void onArtistsSuccess(ArrayList<ArtistsModel> arrayList) {
        mainArrayList.addAll(arrayList);
        // Only the new rows are announced: start is the count after the append minus the batch
        // size, e.g. 12 items plus a batch of 9 gives 21 - 9 = 12, inserting 9 rows from position
        // 12.
        adapter.notifyItemRangeInserted(adapter.getItemCount() - arrayList.size(), arrayList.size());
    }

    @Override
    public void onArtistsFailed(String message) {

    }

    @Override
    public void onArtistsServerFailed(String message) {

    }

    @Override
    public void onArtistsClick(String artistId, String artistTitle, String artistImage_original,boolean like) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ArtistAllVideoFragment( );
        Bundle bundle = new Bundle( );
        bundle.putString( "artistId",artistId );
        bundle.putString( "artistImage",artistImage_original );
        bundle.putString( "artistTitle",artistTitle );
        bundle.putBoolean( "like",like );
        bundle.putString( "whichplay","artists" );
        bundle.putString( "page" ,st_page);
        fragment.setArguments( bundle );
        transaction.replace( R.id.fy_home,fragment );
        transaction.setTransition( FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The back-stack entry lets Back return to this grid, whose cached view is reused.
        transaction.addToBackStack( null );
        transaction.commit( );

    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).TabSelectAll(st_page);

    }
}
