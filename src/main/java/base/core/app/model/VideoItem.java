package base.core.app.model;

import java.io.Serializable;

/** An item of a video list, with the view type of its page. */
public class VideoItem implements Serializable {
    /**
     * Zero unless set; VideoAdapter returns it as the page's view type.
     */
    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
