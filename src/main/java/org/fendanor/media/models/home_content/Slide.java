/*
 * One slide of a Slider, parsed by Gson: an id, title, description and image link, an action made
 * of its type, button text, target id and URL, and a date. All values are Strings, and any key the
 * reply omits stays null.
 */
package org.fendanor.media.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Slide {
    @Expose @SerializedName("id") private String id;
    @Expose @SerializedName("title") private String title;
    @Expose @SerializedName("description") private String description;
    @Expose @SerializedName("image_link") private String imageLink;
    @Expose @SerializedName("action_type") private String actionType;
    @Expose @SerializedName("action_btn_text") private String actionBtnText;
    @Expose @SerializedName("action_id") private String actionId;
    @Expose @SerializedName("action_url") private String actionUrl;
    @Expose @SerializedName("date") private String date;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getImageLink() { return imageLink; }
    public String getActionType() { return actionType; }
    public String getActionBtnText() { return actionBtnText; }
    public String getActionId() { return actionId; }
    public String getActionUrl() { return actionUrl; }
    public String getdate() { return date; }
}
