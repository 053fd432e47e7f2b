package com.raltetix.news.yulinrb.yanbian;

/** Request body of the member's volunteer activity list: page, page size, list type (1 collected, 2 taken part in), session token and app code. */
public class VCollectionParam {
    private int PageIndex;
    private int PageSize;
    private int Type;
    private String Token;
    private int Nid;

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setNid(int nid) {
        Nid = nid;
    }
}
