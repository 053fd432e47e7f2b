package com.fenralia.app.appfactory.model;

import java.util.List;

/** One page of the user's withdrawal requests. */
public class WithdrawListData {
    private List<WithdrawData> meta;

    public List<WithdrawData> getMeta() { return meta; }
}
