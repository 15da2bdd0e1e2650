package android.sports.indycar.entity;

/**
 * Video id and the embed HTML (an iframe) built from it.
 */
public class YouTubeVideo {

    private String id;
    private String videoUrl;

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
