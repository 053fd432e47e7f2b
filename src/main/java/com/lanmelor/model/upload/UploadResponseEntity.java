package com.lanmelor.model.upload;

import java.util.List;

/** The video storage's reply to an upload: success and the stored files. */
public class UploadResponseEntity {
    private Boolean success;
    private List<Data> data;

    public boolean getSuccess() {
        return Boolean.TRUE.equals(success);
    }

    public List<Data> getData() {
        return data;
    }
}
