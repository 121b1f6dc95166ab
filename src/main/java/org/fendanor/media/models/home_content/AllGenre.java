/*
 * Read-only genre entry of the home content's all_genre list, parsed by Gson from its five keys.
 * Unlike single_details.Genre, it carries a description, a slug and an image URL but no url key.
 */
package org.fendanor.media.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllGenre {
    @Expose @SerializedName("genre_id") private String genreId;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("description") private String description;
    @Expose @SerializedName("slug") private String slug;
    @Expose @SerializedName("image_url") private String imageUrl;

    public String getGenreId() { return genreId; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getSlug() { return slug; }
    public String getImageUrl() { return imageUrl; }
}
