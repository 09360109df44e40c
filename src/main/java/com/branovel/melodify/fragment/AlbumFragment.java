/*
 * Lists the user's albums page by page, with a search box, and passes album taps to a listener the
 * host supplies. onCreateView empties mainArrayList, attaches one Albumdapter over it and asks
 * UserAlbumListApi for the first page. Each reply is appended to the list and announced as an
 * inserted range. Scrolling near the end calls nextCont on the current API object. Non-empty
 * search text only filters the rows already loaded, while clearing the text reloads the list
 * through a fresh UserAlbumListApi.
 */
package com.branovel.melodify.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.adapter.Albumdapter;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AlbumModel;
import com.branovel.melodify.a_api.UserAlbumListApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class AlbumFragment extends Fragment implements UserAlbumListApi.onUserAlbumListListener, Albumdapter.onAlbumListener{
    private RecyclerView recycleView;
    /**
     * The field is replaced when the search text is cleared. Because the scroll listener reads
     * this field, later load-more calls then go to the new object.
     */
    private UserAlbumListApi userAlbumListApi;
    private Albumdapter albumdapter;
    private ProgressBar progressbar;
    private TextView txt_nodataalbum;
    private EditText ed_search;
    SessionManager sessionManager;
    private LinearLayoutManager manager;
    /**
     * The adapter holds this list, so it is only cleared and appended to in place and never
     * reassigned.
     */
    ArrayList<AlbumModel> mainArrayList=new ArrayList<>();
    AlbumFragment.onAlbumAListener listener;

    /**
     * The host passes itself, or another onAlbumAListener, to receive album taps.
     */
    public AlbumFragment(AlbumFragment.onAlbumAListener listener) {
        this.listener = listener;
    }

    /**
     * With this constructor, listener stays null, as in a fragment the system re-creates. Album
     * taps then do nothing.
     */
    public AlbumFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_album, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);

        // The spinner stays visible until a success or a plain failure reply; the server-failure
        // callback leaves it showing.
        progressbar.setVisibility(View.VISIBLE);

        // The list outlives the view, so clearing it stops a rebuilt view from adding the first
        // page after the rows it had before.
        mainArrayList.clear();
        userAlbumListApi=new UserAlbumListApi(getActivity(),this);
        userAlbumListApi.useralbum(sessionManager.getToken());
        albumdapter=new Albumdapter(getActivity(),mainArrayList,true,this);
        recycleView.setAdapter(albumdapter);
        // onLoadMore passes only the token; the page and totalItemsCount arguments are not used
        // here.
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                userAlbumListApi.nextCont(sessionManager.getToken());
            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text clears the filter and then reloads the full list from the server
                // instead of reusing the rows already held.
                if (s.length() == 0) {
                    albumdapter.getFilter().filter(s);
                    progressbar.setVisibility(View.VISIBLE);
                    userAlbumListApi = new UserAlbumListApi(getActivity(), new UserAlbumListApi.onUserAlbumListListener() {
                        @Override
                        public void onUserAlbumListSuccess(ArrayList<AlbumModel> albumModels) {
                            // The list is emptied and the adapter notified first, so the insert
                            // notice below starts from zero. For example, 15 albums give 15 - 15 =
                            // 0 as the start and 15 as the count.
                            mainArrayList.clear();
                            albumdapter.notifyDataSetChanged();
                            progressbar.setVisibility(View.GONE);
                            mainArrayList.addAll(albumModels);

                            albumdapter.notifyItemRangeInserted(albumdapter.getItemCount() - albumModels.size(), albumModels.size());
                        }
                        @Override
                        public void onUserAlbumListFailed(String message) {
                            progressbar.setVisibility(View.GONE);
                            txt_nodataalbum.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onUserAlbumListServerFailed(String message) {

                        }
                    });
                    userAlbumListApi.useralbum(sessionManager.getToken());
                } else {
                    // Filtering runs in the adapter over the rows already loaded and sends no
                    // request.
                    albumdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }
    private void initUI(View view) {
        progressbar=view.findViewById(R.id.pb_album);
        txt_nodataalbum=view.findViewById(R.id.txt_nodataalbum);
        ed_search=view.findViewById(R.id.ed_searchAlbum);
        // A SpinKit Wave drawable in the accent color replaces the default indeterminate spinner.
        Wave wave=new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);

        recycleView=view.findViewById(R.id.rv_music_album);
        manager=new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }
    @Override
    public void onUserAlbumListSuccess(ArrayList<AlbumModel> albumModels) {
        progressbar.setVisibility(View.GONE);

        mainArrayList.addAll(albumModels);
        // The start of the new range is the count after adding minus the reply size. For example,
        // 40 rows plus a reply of 20 give 60 - 20 = 40, so rows 40 to 59 are announced.
        albumdapter.notifyItemRangeInserted(albumdapter.getItemCount() - albumModels.size(), albumModels.size());    }
    @Override
    public void onUserAlbumListFailed(String message) {
        progressbar.setVisibility(View.GONE);
        txt_nodataalbum.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserAlbumListServerFailed(String message) {

    }

    @Override
    public void onAlbumClick(String id, String title, String image, String like) {
        // With no listener, for example after the no-argument constructor, the tap is dropped.
        if (listener != null) listener.onAlbumClick(id, title, image, like);
    }

    /**
     * The host implements this to open an album. The four values are passed through unchanged from
     * Albumdapter's callback.
     */
    public interface onAlbumAListener {
        public void onAlbumClick(String id, String title, String image, String like);
    }
}
