/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): the picture of a programme;
 * poster holds one URL or several separated by commas.
 */
package com.elrotec.plugable.api.videosdk.data;

public class Picture {
    private String poster;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
