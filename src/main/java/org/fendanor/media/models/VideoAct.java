/*
 * Public fields with no accessors; callers read and write them directly, and all start null.
 */
package org.fendanor.media.models;

/** One trailer page of TrailerActivity, read by VideoAdapter. */
public class VideoAct {
    public String videoURL, videoTitle, videoID, ActionType, ActionBtnText, ActionId, ActionUrl;
}
