/*
 * Read-only person entry parsed by Gson from star_id, name and image_url. CastAndCrew and Director
 * extend it without adding fields, so all three read the same keys.
 */
package org.fendanor.media.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cast {
    @Expose @SerializedName("star_id") private String starId;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("image_url") private String imageUrl;

    public String getStarId() { return starId; }
    public String getName() { return name; }
    public String getImageUrl() { return imageUrl; }
}
