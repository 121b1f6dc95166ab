/*
 * Read-only blog post parsed by Gson from post_title, content and thumbnail_url. BlogFragment
 * fetches lists of these one page at a time.
 */
package org.fendanor.media.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Blog {
    @Expose @SerializedName("post_title") private String postTitle;
    @Expose @SerializedName("content") private String content;
    @Expose @SerializedName("thumbnail_url") private String thumbnailUrl;

    public String getpost_title() { return postTitle; }
    public String getcontent() { return content; }
    public String getthumbnail_url() { return thumbnailUrl; }
}
