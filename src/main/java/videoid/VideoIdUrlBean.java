package videoid;

/**
 * A play address of a video asked for by its video id, and its definition.
 */
public class VideoIdUrlBean {
    private int videoDefinition;
    private String videoUrl;

    public int getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(int videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
