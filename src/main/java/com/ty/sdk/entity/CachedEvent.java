/*
 * Holds one cached event's url, params, headers and timestamp, all fixed at construction, plus a
 * row id that the cache sets when it inserts or reads the event.
 */
package com.ty.sdk.entity;

/** An event waiting in the local cache to be sent. */
public class CachedEvent {
    /**
     * Stays 0 until the cache assigns the row id; the cache's remove matches rows by this value.
     */
    private long id;
    private final String url;
    private final String params;
    private final String headers;
    private final long timestamp;

    public CachedEvent(String url, String params, String headers, long timestamp) {
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.timestamp = timestamp;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }

    public String getHeaders() {
        return headers;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
