/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): a category of the programme
 * guide, as the stand-in server answers it.
 */
package com.elrotec.plugable.api.videosdk.data;

public class Category {
    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Category{id=" + id + ", name=" + name + '}';
    }
}
