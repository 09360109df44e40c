/*
 * Shows one album: it reads "page" and "id" from the arguments, requests the album's details, and
 * fills the title, cover images, song count, like state and song list from the reply. The main
 * content stays hidden behind a progress bar until the reply arrives. On failure the screen pops
 * itself off with Back and shows the message. The like button sends the album to the like API and
 * takes its checked state from the server's answer. Shuffle-play hands the whole song list to
 * MainActivity from index 0. The view is cached, so each fragment instance makes one details
 * request, while onResume and onHighLightRefresh only re-bind the rows.
 */
package com.branovel.melodify.fragment.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.AlbumDetailsApi;
import com.branovel.melodify.a_api.LikeAddRemoveSongAlbumArtistApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.SongAdapter;
import com.branovel.melodify.fragment.artist.ArtistsDetailsFragment;
import com.branovel.melodify.helper.InternetDetector;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.notification.NotificationService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class AlbumDetailsFragment extends Fragment implements View.OnClickListener {
    private String id;

    private ImageView iv_image, iv_image1;
    private SparkButton iv_like;
    private ImageView iv_back;
    private TextView txt_tabtitle;
    private TextView txt_title;
    private TextView txt_size;
    private String image;
    private String title;
    private String like;
    /**
     * Source tag passed both to SongAdapter and to MainActivity.onClickPlaySong.
     */
    private String whichplay = "album";
    private RecyclerView recycleView;
    private SongAdapter songAdapter;
    View view;
    LinearLayout ll_shuffle_play, ll_main;
    SessionManager sessionManager;
    /**
     * Replaced by a fresh copy of the songs on each success; this copy is the list the adapter
     * shows.
     */
    ArrayList<AudioModel> audioModelArrayList = new ArrayList<>();
    /**
     * Forwarded to ArtistsDetailsFragment and to TabSelectAll on resume; stays "" when no
     * arguments were given.
     */
    String st_page = "";
    ProgressBar progressBar;
    NestedScrollView nsv;

    public AlbumDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_album_details, container, false);

            if (getActivity() != null) {
                // Must be created before initUI, which reads the token to decide whether the like
                // button shows.
                sessionManager = new SessionManager(getActivity());


                if (getArguments() != null) {
                    st_page = getArguments().getString("page");
                    id = getArguments().getString("id");
                }

                // initUI must run before GetAlbumDetails and the listener calls below, because
                // both use the views it looks up.
                initUI(view);
                GetAlbumDetails();
                iv_like.setOnClickListener(this);
                iv_back.setOnClickListener(this);
            }
        }
        return view;
    }

    private void initUI(View view) {
        progressBar = view.findViewById(R.id.pb_album);
        ll_main = view.findViewById(R.id.ll_main);
        nsv = view.findViewById(R.id.nsv);
        txt_tabtitle = view.findViewById(R.id.txt_albumDetailsTabtitle);
        txt_title = view.findViewById(R.id.txt_albumDetailstitle);
        txt_size = view.findViewById(R.id.txt_albumDetailsSize);
        ll_shuffle_play = view.findViewById(R.id.ll_shuffle_play);
        iv_image = view.findViewById(R.id.iv_albumdetails);
        iv_image1 = view.findViewById(R.id.iv_albumdetails1);
        iv_back = view.findViewById(R.id.iv_albumdetailsBack);
        iv_like = view.findViewById(R.id.iv_albumLike);

        recycleView = view.findViewById(R.id.ry_albumsong);
        // Hidden until a successful reply has at least one song.
        ll_shuffle_play.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(layoutManager);

        // With an empty token the like button becomes INVISIBLE, keeping its space in the layout,
        // and cannot be tapped.
        if (sessionManager.getToken().equalsIgnoreCase("")) {
            iv_like.setVisibility(View.INVISIBLE);
        }

    }

    public void GetAlbumDetails() {
        progressBar.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.GONE);

        // The callbacks can arrive after the fragment is detached, so each first checks
        // getActivity().
        new AlbumDetailsApi(getActivity(), new AlbumDetailsApi.onAlbumDetailsListener() {
            @Override
            public void onAlbumDetailsSuccess(String message, String album_id, String album_name, String album_image, boolean user_liked, ArrayList<AudioModel> songs) {
                if (getActivity() == null) return;

                progressBar.setVisibility(View.GONE);
                ll_main.setVisibility(View.VISIBLE);
                audioModelArrayList = new ArrayList<>();
                audioModelArrayList.addAll(songs);

                iv_like.setChecked(user_liked);
                txt_title.setText(album_name);

                try {
                    // The backdrop copy is blurred with radius 70, center-cropped and cross-faded
                    // in; the foreground copy is center-cropped with 15-pixel rounded corners.
                    Glide.with(getActivity()).load(album_image)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .transform(new BlurTransformation(70), new CenterCrop())
                            .into(iv_image1);
                    Glide.with(getActivity()).load(album_image).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(15))).into(iv_image);
                } catch (IllegalArgumentException ignored) {

                }

                if (!songs.isEmpty()) {
                    ll_shuffle_play.setVisibility(View.VISIBLE);
                }

                ll_shuffle_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a connection only a toast appears. While
                        // NotificationService.isAd is true the tap does nothing at all.
                        if (InternetDetector.getInstance(getActivity()).isConnected()) {
                            if (!NotificationService.isAd) {
                                if (!songs.isEmpty()) {
                                    ((MainActivity) getActivity()).onClickPlaySong(songs, 0, whichplay);
                                    // songAdapter is always set by this point, since it is
                                    // assigned later in the same callback, before any click can be
                                    // delivered.
                                    songAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // With 12 songs the text reads "12 " followed by the localized songs string.
                txt_size.setText(songs.size() + " " + getResources().getString(R.string.songs));

                // The empty third argument is passed to SongAdapter as given; tapping an artist in
                // a row opens that artist on the back stack.
                songAdapter = new SongAdapter(getActivity(), audioModelArrayList, "", whichplay, new SongAdapter.onViewListener() {
                    @Override
                    public void onViewArtist(String artistId) {
                        FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
                        ArtistsDetailsFragment artistsDetailsFragment = new ArtistsDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("artistId", artistId);
                        bundle.putString("page", st_page);
                        artistsDetailsFragment.setArguments(bundle);
                        ft.replace(R.id.fy_home, artistsDetailsFragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                });
                recycleView.setAdapter(songAdapter);


            }

            @Override
            public void onAlbumDetailsFailed(String message) {
                if (getActivity() == null) return;
                // Pops this screen first, then toasts the message through the activity, which is
                // still alive.
                getActivity().onBackPressed();
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAlbumDetailsServerFailed(String message) {
                if (getActivity() == null) return;
                getActivity().onBackPressed();
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
            }
        }).albumDetails(sessionManager.getToken() + "", id + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_albumLike:
                // Sends the album id with type "album"; a server failure leaves the button
                // unchanged and shows nothing.
                new LikeAddRemoveSongAlbumArtistApi(getActivity(), new LikeAddRemoveSongAlbumArtistApi.onLikeAddRemoveListener() {
                    @Override
                    public void onLikeAddRemoveSuccess(String messages, boolean status) {
                        iv_like.playAnimation();
                        // The checked state follows the status the server returns rather than
                        // being flipped locally.
                        iv_like.setChecked(status);
                        Toast.makeText(getActivity(), "" + messages, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLikeAddRemoveFailed(String message) {
                        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLikeAddRemoveServerFailed(String message) {

                    }
                }).LikeAddRemove(sessionManager.getToken(), id, "album");
                break;
            case R.id.iv_albumdetailsBack:
                getActivity().onBackPressed();
                break;
        }

    }

    /**
     * Public so the host can re-bind the rows; does nothing before the first successful load.
     */
    public void onHighLightRefresh() {
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).TabSelectAll(st_page);
            // Re-binds the rows when coming back from another screen.
            if (songAdapter != null) {
                songAdapter.notifyDataSetChanged();
            }
        }
    }

}
