/*
 * One featured genre of the home content together with its videos, parsed by Gson from the genre
 * keys and a nested array.
 */
package org.fendanor.media.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FeaturesGenreAndMovie {
    @Expose @SerializedName("genre_id") private String genreId;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("description") private String description;
    @Expose @SerializedName("image_url") private String imageUrl;
    /**
     * The nested videos array becomes Video objects; if the key is absent the list is null, not
     * empty, so callers must check before iterating.
     */
    @Expose @SerializedName("videos") private List<Video> videos;

    public String getGenreId() { return genreId; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getimage_url() { return imageUrl; }
    public List<Video> getVideos() { return videos; }
}
