/*
 * Read-only country entry parsed by Gson from country_id and name; unlike home_content.AllCountry,
 * it has no image URL.
 */
package org.fendanor.media.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {
    @Expose @SerializedName("country_id") private String countryId;
    @Expose @SerializedName("name") private String name;

    public String getCountryId() { return countryId; }
    public String getName() { return name; }
}
