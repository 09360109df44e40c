/*
 * Shows one podcast's details and episode list, fetched by the podcast_id argument when the view
 * is first built. The fragment is its own PodcastDetailApi listener. On success it fills the
 * header, images and episode adapter and wires up the play button; on either failure it shows a
 * toast and leaves through onBackPressed. Play turns the episodes into AudioModel items and hands
 * them to MainActivity, starting at the first. Because the view is cached, the fetch runs once per
 * fragment instance.
 */
package com.branovel.melodify.fragment.podcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.PodcastDetailApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.EpisodeAdapter;
import com.branovel.melodify.helper.InternetDetector;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.model.PodcastEpisodeModel;
import com.branovel.melodify.notification.NotificationService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PodcastFragment extends Fragment implements PodcastDetailApi.onPodcastListener, View.OnClickListener {
    View view;
    RecyclerView rv_list;
    /**
     * Podcast id taken from the arguments; it stays null when no arguments are passed.
     */
    String podcast_id;
    EpisodeAdapter episodeAdapter;
    String st_page = "";
    RelativeLayout rl_main;
    ImageView iv_podcast_image, iv_back, iv_podcast_trailer, iv_podcast_image1;
    LinearLayout ll_play;
    TextView txt_podcast_name, txt_podcast_creator, txt_podcast_detail, txt_podcast_trailer_name, txt_podcast_trailer_time;
    SessionManager sessionManager;
    ProgressBar progressbar;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates and loads only once. Returning from the back stack reuses the filled view
        // without another request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_podcast, container, false);
            if (getActivity() != null) {
                sessionManager = new SessionManager(getActivity());
                if (getArguments() != null) {
                    st_page = getArguments().getString("page");
                    podcast_id = getArguments().getString("podcast_id");
                }
                initUI(view);
                // The content stays hidden behind the progress bar until onPodcastSuccess or a
                // failure callback runs.
                rl_main.setVisibility(View.GONE);
                progressbar.setVisibility(View.VISIBLE);
                PodcastDetailApi podcastDetailApi = new PodcastDetailApi(getActivity(), this);
                podcastDetailApi.onPodcastDetail(sessionManager.getToken(), podcast_id);
                iv_back.setOnClickListener(this);
            }
        }
        return view;
    }

    private void initUI(View view) {
        rl_main = view.findViewById(R.id.rl_main);
        progressbar = view.findViewById(R.id.progressbar);
        iv_back = view.findViewById(R.id.iv_back_podcast);
        ll_play = view.findViewById(R.id.ll_play);
        iv_podcast_image = view.findViewById(R.id.iv_podcast_image);
        iv_podcast_image1 = view.findViewById(R.id.iv_podcast_image1);
        txt_podcast_name = view.findViewById(R.id.txt_podcast_name);
        txt_podcast_creator = view.findViewById(R.id.txt_podcast_creator);
        txt_podcast_detail = view.findViewById(R.id.txt_podcast_detail);
        iv_podcast_trailer = view.findViewById(R.id.iv_podcast_trailer);
        txt_podcast_trailer_name = view.findViewById(R.id.txt_podcast_trailer_name);
        txt_podcast_trailer_time = view.findViewById(R.id.txt_podcast_trailer_time);
        rv_list = view.findViewById(R.id.ry_podcast_episode);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_list.setLayoutManager(linearLayoutManager);
    }


    /**
     * Receives the detail response. The views are already bound, because onCreateView starts the
     * request after initUI.
     */
    @Override
    public void onPodcastSuccess(String id, String title, String image, String artistId, String desc,
                                 String s_trailerTitle, String s_trailerLink, String s_trailerImage, ArrayList<PodcastEpisodeModel> arrayList) {
        progressbar.setVisibility(View.GONE);
        rl_main.setVisibility(View.VISIBLE);
        // Glide.with throws IllegalArgumentException for a destroyed host. The catch then skips
        // the remaining image loads, but the text and list below are still filled.
        try {
            // The cover image is loaded twice: blurred at radius 80 into iv_podcast_image1, and
            // centre-cropped with 15 px rounded corners into iv_podcast_image.
            Glide.with(this)
                    .load(image)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .transform(new BlurTransformation(80), new CenterCrop())
                    .into(iv_podcast_image1);


            Glide.with(getActivity()).load(image)
                    .apply(new RequestOptions().
                            transform(new CenterCrop(), new RoundedCorners(15)))
                    .into(iv_podcast_image);


            Glide.with(getActivity()).load(s_trailerImage).into(iv_podcast_trailer);
        } catch (IllegalArgumentException e) {

        }
        txt_podcast_name.setText(title);
        txt_podcast_detail.setText(desc);
        txt_podcast_trailer_name.setText(s_trailerTitle);
        // The episode count comes from the list size, so 12 episodes shows "12 Episodes". An empty
        // list also hides the play button.
        txt_podcast_creator.setText(arrayList.size() + " Episodes");
        if (arrayList.isEmpty()) {
            ll_play.setVisibility(View.GONE);
        }


        episodeAdapter = new EpisodeAdapter(getActivity(), arrayList, -1, new EpisodeAdapter.onEpisodeClickListener() {
            @Override
            public void onEpisodeClick(String episodeId, int position) {
            }


        });
        rv_list.setAdapter(episodeAdapter);
        ll_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, a tap only shows the no_internet toast.
                if (InternetDetector.getInstance(getActivity()).isConnected()) {
                    // The tap does nothing while NotificationService.isAd is set.
                    if (NotificationService.isAd) {

                    } else {
                        // Rebuilt from the captured episode list on each tap. Each AudioModel
                        // takes the episode's id, title, link, image and current duration, plus
                        // the podcast title and the type "podcast".
                        ArrayList<AudioModel> audioModels = new ArrayList<>();
                        for (int i = 0; i < arrayList.size(); i++) {
                            audioModels.add(new AudioModel(arrayList.get(i).getEpisode_id(), "", arrayList.get(i).getEpisode_title(),
                                    arrayList.get(i).getEpisode_link(), arrayList.get(i).getEpisode_image(), "" + title,
                                    arrayList.get(i).getEpisode_current_duration(), "podcast", title, "", "", ""));
                        }

                        // Plays only when there is something to play, starting at index 0.
                        if (!audioModels.isEmpty()) {
                            ((MainActivity) getActivity()).onClickPlaySong(audioModels, 0, "podcast");
                        }
                        // Setting the same adapter again rebinds all rows after playback is handed
                        // off.
                        rv_list.setAdapter(episodeAdapter);
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Both failure callbacks hide the progress bar, show a toast and pop back out of the screen.
     * "" + msg turns a null message into the text "null".
     */
    @Override
    public void onPodcastFailed(String msg) {
        progressbar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
        getActivity().onBackPressed();
    }

    @Override
    public void onPodcastServerFailed(String msg) {
        progressbar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
        getActivity().onBackPressed();
    }

    /**
     * Only iv_back_podcast is registered with this listener; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back_podcast) {
            getActivity().onBackPressed();
        }
    }


    /**
     * Redraws all episode rows. It does nothing until the detail response has created the adapter.
     */
    public void onHighLightRefresh() {
        if (episodeAdapter != null) {
            episodeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // After the super call, passes the page tag to MainActivity.TabSelectAll, which requires
        // the host to be MainActivity, and then rebinds any existing episode rows.
        super.onResume();
        ((MainActivity) getActivity()).TabSelectAll(st_page);
        if (episodeAdapter != null) {
            episodeAdapter.notifyDataSetChanged();
        }
    }

}
