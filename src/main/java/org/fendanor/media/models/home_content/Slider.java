/*
 * A slider block of the home content: its slider_type text and the Slide objects under the slide
 * key.
 */
package org.fendanor.media.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class Slider {
    @Expose @SerializedName("slider_type") private String sliderType;
    /**
     * Declared as ArrayList, so Gson builds that type directly; the getter returns the same list.
     */
    @Expose @SerializedName("slide") private ArrayList<Slide> slideArrayList;

    public String getSliderType() { return sliderType; }
    public ArrayList<Slide> getSlideArrayList() { return slideArrayList; }
}
