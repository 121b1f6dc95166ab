/*
 * Mutable pair of a subtitle language and its URL, both Strings that start null.
 */
package org.fendanor.media.models;

public class SubtitleModel {
    private String language, url;

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
