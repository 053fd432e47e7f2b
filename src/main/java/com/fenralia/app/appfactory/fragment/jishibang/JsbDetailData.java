package com.fenralia.app.appfactory.fragment.jishibang;

/** One help post with its detail fields (api/politics/show/{id}), read with fastjson. */
public class JsbDetailData {
    public boolean state;
    public String message;
    public JsbBean data;

    public boolean isState() { return state; }
}
