package com.fenralia.app.newsmodule.microlive;

import java.util.List;

/** One entry of a micro-live's running report: the addresses of its pictures. */
public class Lives {
    private List<String> image;

    public List<String> getImage() { return image; }

    public void setImage(List<String> image) { this.image = image; }
}
