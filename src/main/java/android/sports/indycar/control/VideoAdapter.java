/*
 * Feeds a RecyclerView from a list of YouTubeVideo. Each row is inflated from video_item, and its
 * holder finds the WebView once and turns JavaScript on. Binding loads the item's getVideoUrl
 * string into that WebView.
 */
package android.sports.indycar.control;

import android.sports.indycar.R;
import android.sports.indycar.entity.YouTubeVideo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * One item per video; each item's WebView shows that video's embed HTML.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * This is the caller's own list, not a copy; changes to it show only after the adapter is
     * notified.
     */
    private ArrayList<YouTubeVideo> videos;

    public VideoAdapter(ArrayList<YouTubeVideo> videos) {
        this.videos = videos;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        WebView webView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.webView);
            // The embedded player needs JavaScript
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // loadData renders the string as page markup with the given MIME type and encoding; it is
        // not fetched as an address.
        holder.webView.loadData(videos.get(position).getVideoUrl(), "text/html", "utf-8");
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
