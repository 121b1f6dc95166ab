/*
 * Genre entry that Gson can parse from genre_id, name and url, and that callers can also build by
 * hand through its setters. Fields start null until parsed or set.
 */
package org.fendanor.media.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Genre {
    @Expose @SerializedName("genre_id") private String genreId;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("url") private String url;

    public String getGenreId() { return genreId; }
    public String getName() { return name; }
    public void setGenreId(String genreId) { this.genreId = genreId; }
    public void setName(String name) { this.name = name; }
    public void setUrl(String url) { this.url = url; }
}
