/*
 * Carries an int VolunteerActivityId and a String Token, each with a plain getter and setter; the
 * id defaults to 0 and the token to null until set.
 */
package com.raltetix.news.yulinrb.yanbian;

public class VoldetailParam {
    private int VolunteerActivityId;
    private String Token;

    public int getVolunteerActivityId() {
        return VolunteerActivityId;
    }

    public void setVolunteerActivityId(int volunteerActivityId) {
        VolunteerActivityId = volunteerActivityId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
