/*
 * Read-only download option parsed by Gson: a label, a resolution and a download_url. All are
 * Strings that stay null when their key is missing.
 */
package org.fendanor.media.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownloadLink {
    @Expose @SerializedName("label") private String label;
    @Expose @SerializedName("resolution") private String resolution;
    @Expose @SerializedName("download_url") private String downloadUrl;

    public String getLabel() { return label; }
    public String getResolution() { return resolution; }
    public String getDownloadUrl() { return downloadUrl; }
}
