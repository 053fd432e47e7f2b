package com.raltetix.news.yulinrb.yanbian;

/** Request body of the applicant-details lookup: the member's session token. */
public class EDetailsParam {
    private String Token;

    public void setToken(String token) {
        Token = token;
    }
}
