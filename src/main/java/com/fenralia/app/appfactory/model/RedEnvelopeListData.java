package com.fenralia.app.appfactory.model;

import java.util.List;

/** The red envelopes waiting for the user. */
public class RedEnvelopeListData {
    private List<RedEnvelopeData> meta;

    public List<RedEnvelopeData> getMeta() { return meta; }
}
