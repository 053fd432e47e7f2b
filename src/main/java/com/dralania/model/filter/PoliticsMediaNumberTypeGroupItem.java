package com.dralania.model.filter;

/** One tag the politics targets are grouped by (an empty id stands for all of them). */
public class PoliticsMediaNumberTypeGroupItem {
    public String authorTagId;
    public String authorTagName;

    public String getAuthorTagId() { return authorTagId; }
    public String getAuthorTagName() { return authorTagName; }
}
