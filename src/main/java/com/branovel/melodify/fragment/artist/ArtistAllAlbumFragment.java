/*
 * Shows one artist's albums under a header that holds the artist's title, a blurred copy and a
 * rounded copy of the artist image, and a like toggle. The arguments supply the artist id, title,
 * image, like state and page. GetArtistAlbumList fetches the first batch through
 * ArtistsAlbumListApi, reveals rl_main and builds the adapter. A NestedScrollView listener then
 * appends further batches while the static ArtistsAlbumListApi.nextPage is not empty. Tapping an
 * album opens AlbumDetailsFragment on the back stack.
 */
package com.branovel.melodify.fragment.artist;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.ArtistsAlbumListApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.AlbumAdapter;
import com.branovel.melodify.fragment.album.AlbumDetailsFragment;
import com.branovel.melodify.helper.EndlessParentScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AlbumModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ArtistAllAlbumFragment extends Fragment {

    /**
     * Cached layout; the setup below runs only on the first inflation, so returning from an album
     * detail screen does not fetch again.
     */
    View view;
    ArrayList<AlbumModel> mainArrayList = new ArrayList<>();
    String artistsId, st_page = "", image, title, whichplay;
    ImageView iv_image, iv_image1, iv_back;
    TextView txt_title;
    RecyclerView rv_list;
    AlbumAdapter albumAdapter;
    ProgressBar progressBar;
    NestedScrollView nsv;
    SparkButton iv_like;
    boolean isLike = false;
    RelativeLayout rl_main;
    SessionManager sessionManager;

    GridLayoutManager manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_artist_all_album, container, false);
            if (getActivity() != null) {
                // Must be set before initUI, which reads the token both to hide the like button
                // and to send the first request.
                sessionManager = new SessionManager(getActivity());
                if (getArguments() != null) {
                    st_page = getArguments().getString("page");
                    artistsId = getArguments().getString("artistId");
                    image = getArguments().getString("artistImage");
                    title = getArguments().getString("artistTitle");
                    // getBoolean yields false when "like" is absent.
                    isLike = getArguments().getBoolean("like");
                    whichplay = getArguments().getString("whichplay");
                }
                initUI(view);
                txt_title.setText(title);
                // Shows the like state passed in by the caller.
                iv_like.setChecked(isLike);
                txt_title.setText(title);
                Log.e("Artist Data:", title);
                // An IllegalArgumentException from either Glide call is caught and ignored, so the
                // rest of setup still runs; if the first load throws, the second is skipped.
                try {
                    // The blurred, center-cropped copy fades in on iv_image1, while the second
                    // request center-crops iv_image and rounds its corners.
                    Glide.with(getActivity()).load(image)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .transform(new BlurTransformation(70), new CenterCrop())
                            .into(iv_image1);
                    Glide.with(getActivity())
                            .load(image)
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(15)))
                            .into(iv_image);
                } catch (IllegalArgumentException illegalArgumentException) {

                }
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
        rl_main = view.findViewById(R.id.rl_main);
        progressBar = view.findViewById(R.id.progressBar);
        nsv = view.findViewById(R.id.nsv);
        iv_like = view.findViewById(R.id.iv_artistLike);
        txt_title = view.findViewById(R.id.txt_artistsTitle);
        iv_image = view.findViewById(R.id.iv_artistsImage);
        iv_image1 = view.findViewById(R.id.iv_artistsImage1);
        iv_back = view.findViewById(R.id.iv_back);
        rv_list = view.findViewById(R.id.ry_allAlbum);
        // Stays hidden until the first batch arrives, so the header and grid are not shown while
        // loading.
        rl_main.setVisibility(View.GONE);
        manager = new GridLayoutManager(getActivity(), 2);
        rv_list.setLayoutManager(manager);
        // With an empty token the like button becomes INVISIBLE, which still keeps its space in
        // the layout.
        if (sessionManager.getToken().equalsIgnoreCase("")) {
            iv_like.setVisibility(View.INVISIBLE);
        }
        // The first request starts before the scroll listener is attached.
        GetArtistAlbumList();
        // Paging follows the NestedScrollView's scrolling rather than the RecyclerView's own, with
        // the grid's manager passed to the listener.
        nsv.setOnScrollChangeListener(new EndlessParentScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // nextPage is static on ArtistsAlbumListApi and shared with every screen that uses
                // that class; an empty value stops paging.
                if (!ArtistsAlbumListApi.nextPage.equalsIgnoreCase("")) {
                    new ArtistsAlbumListApi(getActivity(), new ArtistsAlbumListApi.onArtistsAlbumListener() {
                        @Override
                        public void onArtistsAlbumSuccess(ArrayList<AlbumModel> list) {
                            mainArrayList.addAll(list);
                            // The start index is the item count minus the batch size; 14 items
                            // after a batch of 4 gives positions 10 to 13.
                            albumAdapter.notifyItemRangeInserted(albumAdapter.getItemCount() - list.size(), list.size());
                        }

                        @Override
                        public void onArtistsAlbumFailed(String error) {

                        }

                        @Override
                        public void onArtistsAlbumServerFailed(String error) {

                        }
                    }).nextPageUrl(sessionManager.getToken(), artistsId, true, "10");
                }
            }
        });
    }

    /**
     * Shows the spinner and loads the artist's first batch of albums; on success mainArrayList and
     * the adapter are replaced rather than appended to.
     */
    public void GetArtistAlbumList() {
        progressBar.setVisibility(View.VISIBLE);
        new ArtistsAlbumListApi(getActivity(), new ArtistsAlbumListApi.onArtistsAlbumListener() {
            @Override
            public void onArtistsAlbumSuccess(ArrayList<AlbumModel> list) {
                rl_main.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // A new list is made here so the adapter and the later scroll appends share this
                // single instance.
                mainArrayList = new ArrayList<>();
                mainArrayList.addAll(list);
                albumAdapter = new AlbumAdapter(getActivity(), mainArrayList, new AlbumAdapter.onAlbumListener() {
                    @Override
                    public void onAlbumClick(AlbumModel model) {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        AlbumDetailsFragment fragment = new AlbumDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", model.getAlbumId());
                        bundle.putString("title", model.getAlbumTitle());
                        bundle.putString("image", model.getAlbumImage());
                        // like is stored as a String from getLike(), whereas AllAlbumFragment puts
                        // a boolean under the same key.
                        bundle.putString("like", model.getLike());
                        bundle.putString("whichplay", "album");
                        bundle.putString("page", st_page);
                        fragment.setArguments(bundle);
                        // The detail fragment replaces R.id.fy_home and is added to the back
                        // stack, so Back returns to this screen.
                        transaction.replace(R.id.fy_home, fragment);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
                rv_list.setAdapter(albumAdapter);

            }

            @Override
            public void onArtistsAlbumFailed(String error) {
                // Once the fragment is detached there is no activity to pop or to show a toast
                // with, so all handling is skipped.
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                // A failed first load leaves the screen and then shows the error text; a null
                // error appears as the word null.
                getActivity().onBackPressed();
                Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onArtistsAlbumServerFailed(String error) {
                // A server failure only hides the spinner; rl_main stays GONE.
                progressBar.setVisibility(View.GONE);

            }
        }).artistsAlbum(sessionManager.getToken(), artistsId, true, "10");
    }

    @Override
    public void onResume() {
        // The host is cast to MainActivity and passed st_page on every resume; any other host
        // activity would throw ClassCastException.
        super.onResume();
        ((MainActivity) getActivity()).TabSelectAll(st_page);
    }
}
