/*
 * Shows every album of one category, page by page, and opens an album's details on tap. The title
 * and category id come from the "langName" and "id" arguments. CategorySeeAllApi.seeall loads the
 * first page, and the scroll listener calls nextCont for the following pages. Each reply is
 * appended to mainArrayList behind a single Albumdapter. A tap swaps the fy_home container to
 * AlbumDetailsFragment on the back stack, so Back returns to this list.
 */
package com.branovel.melodify.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.adapter.Albumdapter;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AlbumModel;
import com.branovel.melodify.volley.CategorySeeAllApi;

import java.util.ArrayList;

public class AllAlbumFragment extends Fragment implements CategorySeeAllApi.onCategorySeeAllListener, Albumdapter.onAlbumListener {

    private TextView txt_albumname;
    private ImageView iv_back;
    private Albumdapter albumdapter;
    SessionManager sessionManager;
    private LinearLayoutManager manager;
    private RecyclerView recycleView;
    private CategorySeeAllApi seeAllApi;
    /**
     * Both are read from the arguments; id is sent with every page request.
     */
    private String title,id;
    ArrayList<AlbumModel> mainArrayList=new ArrayList<>();

    public AllAlbumFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_all_album, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);

        if (getArguments() != null) {
            title = getArguments().getString("langName");
            id = getArguments().getString("id");
        }
        txt_albumname.setText(title);

        // The view is rebuilt when the user comes back from the details screen, and clearing stops
        // the first page from being appended a second time.
        mainArrayList.clear();
        seeAllApi=new CategorySeeAllApi(getActivity(),this);
        seeAllApi.seeall(sessionManager.getToken(),id,true);
        albumdapter=new Albumdapter(getActivity(),mainArrayList,false,this);
        recycleView.setAdapter(albumdapter);

        // Later pages use the same category id and flag as the first request.
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                seeAllApi.nextCont(sessionManager.getToken(),id,true);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return view;
    }
    private void initUI(View view) {
        txt_albumname=view.findViewById(R.id.txt_allalbumTabtitle);
        iv_back=view.findViewById(R.id.iv_allalbumBack);

        recycleView=view.findViewById(R.id.ry_allAlbum);
        manager=new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }
    @Override
    public void onCategorySeeAllSuccess(ArrayList<AlbumModel> albumModels) {
        mainArrayList.addAll(albumModels);
        // For example, 10 existing albums plus a reply of 10 give a start of 20 - 10 = 10, so rows
        // 10 to 19 are announced.
        albumdapter.notifyItemRangeInserted(albumdapter.getItemCount() - albumModels.size(), albumModels.size());
    }
    /**
     * Failures change nothing, so the list keeps whatever pages it already has.
     */
    @Override
    public void onCategorySeeAllFailed(String message) {

    }

    @Override
    public void onCategorySeeAllServerFailed(String message) {

    }
    @Override
    public void onAlbumClick(String id, String title, String image, String like) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        AlbumDetailsFragment albumDetailsFragment = new AlbumDetailsFragment();
        Bundle bu = new Bundle();
        // These keys are exactly the ones AlbumDetailsFragment reads: id, title, image, like and
        // whichplay. Its whichplay value "album" is passed on to playback.
        bu.putString("id", id);
        bu.putString("title", title);
        bu.putString("image", image);
        bu.putString("like", like);
        bu.putString("whichplay","album");
        albumDetailsFragment.setArguments(bu);
        ft.replace(R.id.fy_home, albumDetailsFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Adding to the back stack is what lets the details screen's back button bring the user
        // back to this list.
        ft.addToBackStack(null);
        ft.commit();
    }
}
