package com.fenralia.app.newsmodule.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/** A row of the browse-history list: a day header or a history entry. */
public class HistorySectionBean extends SectionEntity<HistoryBean> {
    public HistorySectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HistorySectionBean(HistoryBean bean) {
        super(bean);
    }
}
