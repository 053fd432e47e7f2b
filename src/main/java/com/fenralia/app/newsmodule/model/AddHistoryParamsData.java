/*
 * Plain public-field holder for one item's type, url, title, logo, summary and source values, with
 * no logic.
 */
package com.fenralia.app.newsmodule.model;

public class AddHistoryParamsData {
    public String type;
    public String url;
    public String title;
    public String logo;
    public String summary;
    public long source_id;
    public int source;
    public boolean isLiteAv;

}
