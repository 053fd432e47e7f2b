package com.fenralia.app.quanzi.model;

import java.util.List;

/** The stored paths of uploaded images. */
public class UploadImageData {
    public List<String> returnPaths;
}
