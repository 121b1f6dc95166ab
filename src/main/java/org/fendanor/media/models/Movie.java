/*
 * A home_content Video with two more parsed keys, update_text and date_time; all other fields and
 * getters are inherited unchanged.
 */
package org.fendanor.media.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.fendanor.media.models.home_content.Video;

public class Movie extends Video {
    @Expose @SerializedName("update_text") private String updateText;
    @Expose @SerializedName("date_time") private String dateTime;

    public String getupdate_text() { return updateText; }
    public String getdate_time() { return dateTime; }
}
