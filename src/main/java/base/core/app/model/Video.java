package base.core.app.model;

/** A video of the API; its id is numeric, as the download notification uses it. */
public class Video extends VideoItem {
    /**
     * The id also names the saved file, id.mp4, and keys DownloadQueue.
     */
    private String id;
    private Category category;
    private String url;
    private int likes;

    public String getId() {
        return id;
    }

    public Category getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }

    public int getLikes() {
        return likes;
    }
}
