package com.fenralia.app.appfactory.model;

import java.io.Serializable;

/** One message of the message centre, handed to its detail screen as the intent's "data". */
public class UserMessageItem implements Serializable {
    private String title;
    private String timestamp;
    private String content;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
