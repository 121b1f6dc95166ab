/*
 * Root of the configuration reply: country, genre and TV category lists plus the app, payment and
 * APK-version blocks. Gson fills each nested type from its own key. Any block or list missing from
 * the JSON is null, so callers must check it before reading into it.
 */
package org.fendanor.media.network.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import org.fendanor.media.models.single_details.Country;
import org.fendanor.media.models.single_details.Genre;
import org.fendanor.media.network.model.TvCategory;

public class Configuration {
    @Expose @SerializedName("country") private List<Country> country;
    @Expose @SerializedName("genre") private List<Genre> genre;
    /**
     * TvCategory keeps only each category's title.
     */
    @Expose @SerializedName("tv_category") private List<TvCategory> tvCategory;
    @Expose @SerializedName("app_config") private AppConfig appConfig;
    @Expose @SerializedName("payment_config") private PaymentConfig paymentConfig;
    @Expose @SerializedName("apk_version_info") private ApkUpdateInfo apkUpdateInfo;

    public List<Country> getCountry() { return country; }
    public List<Genre> getGenre() { return genre; }
    public List<TvCategory> getTvCategory() { return tvCategory; }
    public AppConfig getAppConfig() { return appConfig; }
    public PaymentConfig getPaymentConfig() { return paymentConfig; }
    public ApkUpdateInfo getApkUpdateInfo() { return apkUpdateInfo; }
}
