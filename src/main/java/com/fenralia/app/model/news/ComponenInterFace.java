package com.fenralia.app.model.news;

/** An entry a component shows and lets be edited: what it is (id, type) and how it looks. */
public interface ComponenInterFace {
    void setId(long id);

    void setType(int type);

    void setTitle(String title);

    void setLogo(String logo);

    void setUrl(String url);
}
