/*
 * One season parsed by Gson: its name and the nested episodes array, turned into Episode objects.
 * A missing array leaves the list null.
 */
package org.fendanor.media.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Season {
    @Expose @SerializedName("seasons_name") private String seasonsName;
    @Expose @SerializedName("episodes") private List<Episode> episodes;

    public String getSeasonsName() { return seasonsName; }
    public List<Episode> getEpisodes() { return episodes; }
}
