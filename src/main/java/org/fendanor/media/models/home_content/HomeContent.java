/*
 * Whole home-page payload parsed by Gson: three Slider blocks (slider, slidersecond and trailer)
 * and lists of genres, countries, featured channels and featured genres with their videos. Any
 * block missing from the JSON is left null.
 */
package org.fendanor.media.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HomeContent {
    @Expose @SerializedName("slider") private Slider slider;
    @Expose @SerializedName("slidersecond") private Slider sliderSecond;
    @Expose @SerializedName("trailer") private Slider trailer;
    @Expose @SerializedName("all_genre") private List<AllGenre> allGenre;
    @Expose @SerializedName("all_country") private List<AllCountry> allCountry;
    @Expose @SerializedName("featured_tv_channel") private List<FeaturedTvChannel> featuredTvChannel;
    @Expose @SerializedName("features_genre_and_movie") private List<FeaturesGenreAndMovie> featuresGenreAndMovie;
    private int homeContentId;

    public Slider getSlider() { return slider; }
    public Slider getslidersecond() { return sliderSecond; }
    public Slider gettrailer() { return trailer; }
    public List<AllGenre> getAllGenre() { return allGenre; }
    public List<AllCountry> getAllCountry() { return allCountry; }
    public List<FeaturedTvChannel> getFeaturedTvChannel() { return featuredTvChannel; }
    public List<FeaturesGenreAndMovie> getFeaturesGenreAndMovie() { return featuresGenreAndMovie; }
    public void setHomeContentId(int homeContentId) { this.homeContentId = homeContentId; }
}
