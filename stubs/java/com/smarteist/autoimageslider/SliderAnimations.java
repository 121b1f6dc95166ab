// Stand-in for com.smarteist.autoimageslider.SliderAnimations (library not served).
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    /**
     * Only this value exists here; the library offers more transformations.
     */
    SIMPLETRANSFORMATION
}
