/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): one search hit; its id is the
 * id of the programme found.
 */
package com.elrotec.plugable.api.videosdk.data;

public class Content {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Content{id=" + id + '}';
    }
}
