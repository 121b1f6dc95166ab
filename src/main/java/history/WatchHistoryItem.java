/*
 * Holds one watched title, with its id, display data, stream details, progress and position, all
 * set in the constructor. It has no setters, so a changed entry has to be a new object, which
 * HistoryViewModel.updateItem swaps in by id.
 */
package history;

/** One watch history entry, kept by HistoryViewModel in Hawk. */
public class WatchHistoryItem {
    /**
     * HistoryViewModel matches entries by id alone, so two items with the same id count as one
     * entry.
     */
    private String id, title, imageUrl, streamUrl, videoType, serverType;
    private float progress;
    private long position;

    public WatchHistoryItem(String id, String title, String imageUrl, float progress, long position,
                            String streamUrl, String videoType, String serverType) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.progress = progress;
        this.position = position;
        this.streamUrl = streamUrl;
        this.videoType = videoType;
        this.serverType = serverType;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getImageUrl() { return imageUrl; }
    public String getVideoType() { return videoType; }
}
