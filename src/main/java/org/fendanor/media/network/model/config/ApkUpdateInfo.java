/*
 * Gson model of the latest-app-version block inside Configuration.
 */
package org.fendanor.media.network.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApkUpdateInfo {
    /**
     * version_code is a string, so comparing it with the installed version code needs parsing
     * first.
     */
    @Expose @SerializedName("version_code") private String versionCode;
    @Expose @SerializedName("version_name") private String versionName;
    @Expose @SerializedName("whats_new") private String whatsNew;
    @Expose @SerializedName("apk_url") private String apkUrl;
    /**
     * Primitive boolean: an absent is_skipable reads as false.
     */
    @Expose @SerializedName("is_skipable") private boolean skipable;

    public String getVersionCode() { return versionCode; }
    public String getVersionName() { return versionName; }
    public String getWhatsNew() { return whatsNew; }
    public String getApkUrl() { return apkUrl; }
    public boolean isSkipable() { return skipable; }
}
