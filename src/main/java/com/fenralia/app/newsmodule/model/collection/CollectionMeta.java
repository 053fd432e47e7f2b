/*
 * Bean of one collected content. It holds the id of the collection record and the source_id of the
 * content, the source and type codes, and the text fields a list shows. Every field has a plain
 * getter and setter with no checks.
 */
package com.fenralia.app.newsmodule.model.collection;

/** One collected content of the user. */
public class CollectionMeta {
    /**
     * id is an int while source_id is a long, so an id above 2147483647 cannot be held here.
     */
    private int id;
    private long source_id;
    private int source;
    private int type;
    /**
     * The text fields stay null when absent. created_at is kept as the reply's text and is not
     * parsed.
     */
    private String title, summary, logo, url, created_at;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public long getSource_id() { return source_id; }

    public void setSource_id(long source_id) { this.source_id = source_id; }

    public int getSource() { return source; }

    public void setSource(int source) { this.source = source; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getSummary() { return summary; }

    public void setSummary(String summary) { this.summary = summary; }

    public String getLogo() { return logo; }

    public void setLogo(String logo) { this.logo = logo; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getCreated_at() { return created_at; }

    public void setCreated_at(String created_at) { this.created_at = created_at; }
}
