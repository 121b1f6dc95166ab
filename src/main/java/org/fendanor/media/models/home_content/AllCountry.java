/*
 * Read-only country entry of the home content, parsed by Gson from country_id, name and image_url.
 * A missing key leaves its field null.
 */
package org.fendanor.media.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllCountry {
    @Expose @SerializedName("country_id") private String countryId;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("image_url") private String imageUrl;

    public String getCountryId() { return countryId; }
    public String getName() { return name; }
    public String getImageUrl() { return imageUrl; }
}
