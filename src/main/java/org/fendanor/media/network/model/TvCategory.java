/*
 * The JSON "title" is stored in a field named liveTvCategory and read back through its getter.
 */
package org.fendanor.media.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TvCategory {
    @Expose @SerializedName("title") private String liveTvCategory;

    public String getLiveTvCategory() { return liveTvCategory; }
}
