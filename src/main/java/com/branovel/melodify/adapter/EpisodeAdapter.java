/*
 * Lists podcast episodes and starts playback through MainActivity, reading and updating static
 * player state. A tap on the row or on the play icon first checks for a network connection and
 * that NotificationService.isAd is false. It then rebuilds the whole episode list as AudioModel
 * entries and stores them in AppController.audioGlobPodcastList. A tap on the row then goes to the
 * listener, while a tap on the icon calls onClickPlaySong on the context, so that context must be
 * a MainActivity. Each bind sets the play or pause icon from PlayerHelper's mediaPlayer,
 * songPlayList, pos and playPause.
 */
package com.branovel.melodify.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.helper.InternetDetector;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.model.PodcastEpisodeModel;
import com.branovel.melodify.notification.NotificationService;
import com.branovel.melodify.playerhelper.PlayerHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {

    int selectedPos=-1;
    Context context;
    ArrayList<PodcastEpisodeModel> arrayList;
    onEpisodeClickListener listener;
    SessionManager sessionManager;
    public EpisodeAdapter(Context context, ArrayList<PodcastEpisodeModel> arrayList, int selectedPos, onEpisodeClickListener listener) {
        sessionManager = new SessionManager(context);
        this.context = context;
        this.arrayList = arrayList;
        this.selectedPos=selectedPos;
        this.listener=listener;
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_episode,parent,false);
        return new EpisodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {

        // CenterCrop runs first, so the image fills the view before its corners are rounded by 7
        // pixels.
        Glide.with(context)
                .load(arrayList.get(position).getEpisode_image())
                .apply(new RequestOptions().transform(new CenterCrop(),new RoundedCorners(7)))
                .into(holder.iv_episode);
        holder.txt_title.setText(arrayList.get(position).getEpisode_title());
        holder.txt_podcast_title.setText(arrayList.get(position).getEpisode_title());
        holder.txt_detail.setText(arrayList.get(position).getEpisode_description());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the device is offline only a toast appears. While isAd is true a tap does
                // nothing at all.
                boolean isInternetPresent = InternetDetector.getInstance(context).isConnected();
                if (isInternetPresent) {
                    if (!NotificationService.isAd) {
                        ArrayList<AudioModel> audioModelList = new ArrayList<>();
                        for (int i = 0; i < arrayList.size(); i++) {
                            // Every episode is converted in list order, so index position in the
                            // new list is the tapped episode. Each entry is tagged "podcast", and
                            // the podcast name fills two of the fields.
                            audioModelList.add(new AudioModel(arrayList.get(i).getEpisode_id(), "", arrayList.get(i).getEpisode_title(), arrayList.get(i).getEpisode_link(), arrayList.get(i).getEpisode_image(), "" + arrayList.get(i).getEpisode_podcast_name(), arrayList.get(i).getEpisode_current_duration(), "podcast",arrayList.get(i).getEpisode_podcast_name(),"","",""));
                        }
                        // The list is stored in a static field before the listener runs, so the
                        // listener can read the list for this tap from there.
                        AppController.audioGlobPodcastList = audioModelList;
                        // The listener gets the episode id and its position in the adapter, which
                        // is also its index in the stored list.
                        listener.onEpisodeClick(arrayList.get(position).getEpisode_id(),position);
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The pause icon shows only when a player exists, the playlist is not empty, the track at
        // PlayerHelper.pos has this episode's id, and playPause is true. Every other checked case
        // shows the play icon.
        if (PlayerHelper.mediaPlayer != null) {
            if (PlayerHelper.songPlayList.size() > 0) {
                // The ids are compared without regard to case, so a current track id "ep12"
                // matches an episode id "EP12".
                if (PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioId().equalsIgnoreCase(arrayList.get(position).getEpisode_id())) {
                    if (PlayerHelper.playPause) {
                        holder.iv_play.setImageResource(R.drawable.ic_pause);
                    } else {
                        holder.iv_play.setImageResource(R.drawable.ic_play);
                    }
                } else {
                    holder.iv_play.setImageResource(R.drawable.ic_play);
                }
            }
        } else {
            holder.iv_play.setImageResource(R.drawable.ic_play);
        }

        holder.iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isInternetPresent = InternetDetector.getInstance(context).isConnected();
                if (isInternetPresent) {
                    if (!NotificationService.isAd) {
                // There are three paths: no playlist, an empty playlist, or one whose current
                // track is checked against this episode.
                if (PlayerHelper.songPlayList != null) {
                    if (!PlayerHelper.songPlayList.isEmpty()) {

                        // If this episode is the current track, the existing playlist and index
                        // are passed back unchanged instead of building a new list.
                        if (PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioId().equalsIgnoreCase(arrayList.get(position).getEpisode_id())) {
                            ((MainActivity) context).onClickPlaySong(PlayerHelper.songPlayList, PlayerHelper.pos,"podcast");
                        } else {
                            // If a different track is current, a new list is built from this
                            // podcast's episodes and playback starts at the tapped position. The
                            // icon switches to pause at once, without waiting for a rebind.
                            ArrayList<AudioModel> audioModelList = new ArrayList<>();
                            for (int i = 0; i < arrayList.size(); i++) {
                                audioModelList.add(new AudioModel(arrayList.get(i).getEpisode_id(), "", arrayList.get(i).getEpisode_title(), arrayList.get(i).getEpisode_link(), arrayList.get(i).getEpisode_image(), "", arrayList.get(i).getEpisode_current_duration(), "podcast",arrayList.get(i).getEpisode_podcast_name(),"","",""));
                            }
                            AppController.audioGlobPodcastList = audioModelList;
                            Log.e("SPL Else:: ", "Yes");
                            ((MainActivity) context).onClickPlaySong(audioModelList, position,"podcast");
                            holder.iv_play.setImageResource(R.drawable.ic_pause);
                        }
                    } else {
                        // An empty playlist takes the same path as a different current track: a
                        // fresh list, playback from the tapped position, and the pause icon.
                        ArrayList<AudioModel> audioModelList = new ArrayList<>();
                        for (int i = 0; i < arrayList.size(); i++) {
                            audioModelList.add(new AudioModel(arrayList.get(i).getEpisode_id(), "", arrayList.get(i).getEpisode_title(), arrayList.get(i).getEpisode_link(), arrayList.get(i).getEpisode_image(), "", arrayList.get(i).getEpisode_current_duration(), "podcast",arrayList.get(i).getEpisode_podcast_name(),"","",""));
                        }
                        AppController.audioGlobPodcastList = audioModelList;
                        Log.e("SPL Else:: ", "Yes");
                        ((MainActivity) context).onClickPlaySong(audioModelList, position,"podcast");
                        holder.iv_play.setImageResource(R.drawable.ic_pause);
                    }
                } else {
                    // When songPlayList is null, the fields are built the same way as in the row
                    // tap, with the podcast name in the sixth argument.
                    ArrayList<AudioModel> audioModelList = new ArrayList<>();
                    for (int i = 0; i < arrayList.size(); i++) {
                        audioModelList.add(new AudioModel(arrayList.get(i).getEpisode_id(), "", arrayList.get(i).getEpisode_title(), arrayList.get(i).getEpisode_link(), arrayList.get(i).getEpisode_image(), "" + arrayList.get(i).getEpisode_podcast_name(), arrayList.get(i).getEpisode_current_duration(), "podcast",arrayList.get(i).getEpisode_podcast_name(),"","",""));
                    }
                    AppController.audioGlobPodcastList = audioModelList;
                    Log.e("Else Null:: ", "Yes");
                    ((MainActivity) context).onClickPlaySong(audioModelList, position,"podcast");
                    holder.iv_play.setImageResource(R.drawable.ic_pause);
                }
                // A rebind of every row recomputes each icon from PlayerHelper as it stands then,
                // so the episode that was playing before can go back to the play icon.
                notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Callback for a row tap, with the episode id and its position.
     */
    public interface onEpisodeClickListener
    {
        void onEpisodeClick(String id,int pos);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The holder is static, so it keeps no reference to the adapter.
     */
    public static class EpisodeViewHolder extends RecyclerView.ViewHolder
    {
        private final ImageView iv_episode,iv_play;
        private final TextView txt_title,txt_podcast_title,txt_detail,txt_time;
        public EpisodeViewHolder(View itemView) {
            super(itemView);

            iv_episode=itemView.findViewById(R.id.iv_episode);
            iv_play=itemView.findViewById(R.id.iv_episode_play);
            txt_title=itemView.findViewById(R.id.txt_episode_title);
            txt_podcast_title=itemView.findViewById(R.id.txt_episode_podcast_title);
            txt_detail=itemView.findViewById(R.id.txt_episode_detail);
            txt_time=itemView.findViewById(R.id.txt_episode_time);
        }
    }
}
