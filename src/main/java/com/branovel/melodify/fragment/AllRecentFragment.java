/*
 * Shows the recently played songs, page by page, with a back button. RecentlyPlayApi.recentlyPlay
 * loads the first page, and the scroll listener calls nextCont for later ones. Each reply is
 * appended to mainArrayList behind a SongAdapter tagged "recently". The fragment itself is the
 * click listener, and only the back button uses it.
 */
package com.branovel.melodify.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.adapter.SongAdapter;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.volley.RecentlyPlayApi;

import java.util.ArrayList;

public class AllRecentFragment extends Fragment implements RecentlyPlayApi.onRecentlyPlayListener, View.OnClickListener {

    private ImageView iv_back;
    private RecyclerView recycleView;
    private SessionManager sessionManager;
    private LinearLayoutManager manager;
    private RecentlyPlayApi recentlyPlayApi;
    private SongAdapter adapter;
    ArrayList<AudioModel> mainArrayList=new ArrayList<>();

    public AllRecentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_all_recent, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);

        int currentPage=mainArrayList.size();
        recentlyPlayApi=new RecentlyPlayApi(getActivity(),this);
        // mainArrayList outlives the view. Clearing it keeps a rebuilt view from appending this
        // first page after the entries it showed before.
        mainArrayList.clear();
        recentlyPlayApi.recentlyPlay(sessionManager.getToken(),true);

        // "recently" takes the place that whichplay fills in the album screens.
        adapter=new SongAdapter(getActivity(),mainArrayList,"","recently",null);
        recycleView.setAdapter(adapter);
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                recentlyPlayApi.nextCont(sessionManager.getToken(),true);
            }
        });

        iv_back.setOnClickListener(this);
        return view;
    }
    private void initUI(View view) {
    iv_back=view.findViewById(R.id.iv_allrecentlyBack);

     recycleView=view.findViewById(R.id.ry_allrecently);
     manager=new LinearLayoutManager(getActivity());
     recycleView.setLayoutManager(manager);

    }
    @Override
    public void onRecentlySuccess(ArrayList<AudioModel> audioModels) {
        // For example, 20 songs plus a reply of 20 give a start of 40 - 20 = 20, so rows 20 to 39
        // are announced.
        mainArrayList.addAll(audioModels);
        adapter.notifyItemRangeInserted(adapter.getItemCount() - audioModels.size(), audioModels.size());
    }
    @Override
    public void onClick(View v) {
        getActivity().onBackPressed();
    }
    /**
     * Both failure callbacks do nothing, so the list keeps whatever pages it already has.
     */
    @Override
    public void onRecentlyFailed(String message) {

    }

    @Override
    public void onRecentlyServerFailed(String message) {

    }
}
