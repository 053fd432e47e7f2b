package com.ty.sdk.cache;

import com.ty.sdk.entity.CachedEvent;

import java.util.List;

/** Events kept until the next batch is sent. */
public interface EventCache {
    void add(CachedEvent event);

    List<CachedEvent> getAll();

    void remove(List<Long> ids);

    int size();
}
