/*
 * Mutable holder for one genre: its id, name, image, description and the list of CommonModels rows
 * shown under it. Every field is null until its setter runs.
 */
package org.fendanor.media.models;

import java.util.List;

public class GenreModel {
    private String id, name, image, description;
    private List<CommonModels> list;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setimage(String image) { this.image = image; }
    public String getdescription() { return description; }
    public void setdescription(String description) { this.description = description; }
    public List<CommonModels> getList() { return list; }
    public void setList(List<CommonModels> list) { this.list = list; }
}
