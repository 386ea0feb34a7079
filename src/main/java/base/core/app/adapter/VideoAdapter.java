/*
 * Shows a list of video items as full pages, every page inflated from the same layout that holds a
 * player. Each bind looks up the page's player and hands it the video, its URL, the shared action
 * listener and the like count, so a recycled page is fully reset. The listener is read only at
 * bind time, so setListener must come before pages are bound for them to receive it.
 */
package base.core.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teltelin.punjabivideostaus.R;
import com.teltelin.punjabivideostaus.activity.VideoScreen;
import com.teltelin.punjabivideostaus.views.tread.PortraitCustomPlayer;

import base.core.app.model.Video;
import base.core.app.model.VideoItem;

import java.util.List;

/** Pages of videos; view type 10, the player page, is the only one. */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<VideoItem> items;
    private VideoScreen.ActionListener listener;

    public VideoAdapter(Context context, List<VideoItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(VideoScreen.ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass serves; the view type is ignored
        // here.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item is cast to Video, so any other VideoItem in the list would throw here.
        Video video = (Video) items.get(position);
        PortraitCustomPlayer player = holder.itemView.findViewById(R.id.videoplayer);
        player.setVideo(video);
        player.setUp(video.getUrl(), "");
        player.setListener(listener);
        player.likesText.setText(String.valueOf(video.getLikes()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
