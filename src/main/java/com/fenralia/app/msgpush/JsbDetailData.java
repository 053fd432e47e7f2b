package com.fenralia.app.msgpush;

/** The detail of a help post (api/politics/show/{id}) a push points at. */
public class JsbDetailData {
    public boolean state;
    public JsbBean data;

    public JsbBean getData() { return data; }
}
