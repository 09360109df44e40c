/*
 * Runs a search on every change to the search box and shows the results in a list, or a not-found
 * panel when the request fails. Each keystroke builds its own SearchApi with its own listener,
 * which keeps that keystroke's text for comparison when the answer arrives. Tapping an album or
 * artist in the results opens the matching details screen in fy_search, on the back stack. The
 * close icon empties the box, back leaves the screen, and the keyboard's search key toggles the
 * soft keyboard.
 */
package com.branovel.melodify.fragment;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.adapter.SearchAdapter;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.model.SearchModel;
import com.branovel.melodify.volley.SearchApi;

import java.util.ArrayList;

/**
 * Does not implement a listener interface; each request gets its own anonymous listener, so
 * several requests can be in flight at once.
 */
public class SearchFragment extends Fragment {

    private RecyclerView recycleView;
    private EditText ed_seachmain;
    private ImageView iv_back,iv_searchclose;
    private LinearLayout ly_searchNofound;

    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);

        sessionManager = new SessionManager(getActivity());

        initUI(view);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getActivity().onBackPressed();

            }
        });

        iv_searchclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting the text fires onTextChanged, so clearing the box also sends a search
                // for the empty string.
                ed_seachmain.setText("");

            }
        });

        return view;
    }

    private void initUI(View view){

        ed_seachmain = view.findViewById(R.id.ed_seachmain);
        iv_back = view.findViewById(R.id.iv_searchBack);
        iv_searchclose = view.findViewById(R.id.iv_searchclose);
        ly_searchNofound = view.findViewById(R.id.ly_searchNofound);
        recycleView = view.findViewById(R.id.ry_allsearch);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(linearLayoutManager);

        // All the work happens in onTextChanged; the other two callbacks are left empty.
        ed_seachmain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shown on every change, including one that leaves the box empty.
                iv_searchclose.setVisibility(View.VISIBLE);
                // Each keystroke starts its own request. A response whose query is no longer the
                // text in the box is dropped, so a late answer to older text can't replace it.
                String query = s.toString();
                // The query is copied to a String beforehand because the CharSequence passed in
                // may be the box's own editable text and change after this call; the copy holds
                // what was typed at this keystroke.
                new SearchApi(getActivity(), new SearchApi.onSearchListener() {
                    @Override
                    public void onSearchSuccess(ArrayList<SearchModel> searchModels, ArrayList<AudioModel> audioModels) {
                        // For example, typing "a" and then "ab" sends two requests; if the answer
                        // for "a" arrives after "ab" is in the box, "a" ≠ "ab" and it is ignored.
                        if (!query.equals(ed_seachmain.getText().toString())) return;
                        recycleView.setVisibility(View.VISIBLE);
                        ly_searchNofound.setVisibility(View.GONE);
                        // Clears the old rows before the new adapter is set; a new adapter is
                        // built for each accepted response.
                        recycleView.removeAllViews();
                        SearchAdapter searchAdapter = new SearchAdapter(getActivity(), searchModels,audioModels, new SearchAdapter.onSearchListener() {
                            @Override
                            public void onAlbumClick(String id, String title, String image,String isLike) {

                                // The keys are id, title, image and like, and whichplay is set to
                                // "searchalbum" to mark that the album was opened from search.
                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                AlbumDetailsFragment albumDetailsFragment = new AlbumDetailsFragment();
                                Bundle args = new Bundle();
                                args.putString("id",id);
                                args.putString("title",title);
                                args.putString("image",image);
                                args.putString("like",isLike);
                                args.putString("whichplay","searchalbum");
                                albumDetailsFragment.setArguments(args);
                                fragmentTransaction.replace(R.id.fy_search,albumDetailsFragment);
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();

                            }

                            @Override
                            public void onArtistsClick(String id, String title, String image) {

                                // The artist screen uses different keys (artistId, artistImage,
                                // artistTitle), with whichplay set to "searchartists".
                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                ArtistsDetailsFragment artistsDetailsFragment = new ArtistsDetailsFragment();
                                Bundle args = new Bundle();
                                args.putString("artistId",id);
                                args.putString("artistImage",image);
                                args.putString("artistTitle", title);
                                args.putString("whichplay","searchartists");
                                artistsDetailsFragment.setArguments(args);
                                fragmentTransaction.replace(R.id.fy_search,artistsDetailsFragment);
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();

                            }

                            @Override
                            public void onSongClick(String songid) {

                            }

                            @Override
                            public void onSongOptionClick(String songid) {

                                // The song options are OptionDialog, which SearchAdapter opens
                                // itself; it never calls this.

                            }
                        });
                        recycleView.setAdapter(searchAdapter);
                    }

                    @Override
                    public void onSearchFailed(String errorResponse) {
                        // The same staleness check applies, so only a failure for the current text
                        // can swap the list for the not-found panel.
                        if (!query.equals(ed_seachmain.getText().toString())) return;
                        recycleView.setVisibility(View.GONE);
                        ly_searchNofound.setVisibility(View.VISIBLE);
                    }

                    // Leaves the list or panel as it is.
                    @Override
                    public void onSearchServerFailed(String errorResponse) {

                    }
                }).search(sessionManager.getToken(),query);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ed_seachmain.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Toggle the soft keyboard when the search key is pressed
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);

                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    // Returning true marks the search key as handled here.
                    return true;
                } else {
                    // Other editor actions return false, so the default handling still runs.
                    return false;
                }
            }
        });

    }
}
