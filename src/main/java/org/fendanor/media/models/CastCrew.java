/*
 * Plain mutable holder for one person's id, name and picture URL, written and read through its
 * setters and getters.
 */
package org.fendanor.media.models;

public class CastCrew {
    private String id, name, imageUrl;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
