// Stands in for BaseRecyclerViewAdapterHelper 2.x's SectionEntity (not served by Maven Central).
package com.chad.library.adapter.base.entity;

/** A section list item: either a header (isHeader, header) or a row holding t. */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) { this.t = t; }
}
