/*
 * Read-only model of one comment parsed by Gson through the @SerializedName keys. With no setters,
 * values come only from parsing. @Expose matters only when the Gson instance excludes unexposed
 * fields.
 */
package org.fendanor.media.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCommentsModel {
    @Expose @SerializedName("comments_id") private String commentsId;
    @Expose @SerializedName("videos_id") private String videosId;
    @Expose @SerializedName("user_id") private String userId;
    @Expose @SerializedName("user_name") private String userName;
    @Expose @SerializedName("user_img_url") private String userImgUrl;
    @Expose @SerializedName("comments") private String comments;
    @Expose @SerializedName("comment_at") private String commentAt;
    @Expose @SerializedName("reply_id") private String replyId;
    @Expose @SerializedName("spoil") private String spoil;
    /**
     * Flags such as spoil, is_liked, is_subscriber and is_admin are Strings, so callers compare
     * text rather than booleans.
     */
    @Expose @SerializedName("is_liked") private String isLiked;
    @Expose @SerializedName("is_subscriber") private String isSubscriber;
    /**
     * A key missing from the JSON leaves its field null.
     */
    @Expose @SerializedName("is_admin") private String isAdmin;

    public String getCommentsId() { return commentsId; }
    public String getVideosId() { return videosId; }
    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getUserImgUrl() { return userImgUrl; }
    public String getComments() { return comments; }
    public String getcomment_at() { return commentAt; }
    public String getReplyId() { return replyId; }
    public String getspoil() { return spoil; }
    public String getis_liked() { return isLiked; }
    public String getis_subscriber() { return isSubscriber; }
    public String getis_admin() { return isAdmin; }
}
