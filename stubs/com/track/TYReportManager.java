// Stands in for the TYReportManager analytics reporter (analytics; not rebuilt here: events are dropped).
package com.track;

/**
 * One instance is built eagerly and returned by every getInstance call; each report method ignores
 * its arguments and returns at once.
 */
public class TYReportManager {
    private static final TYReportManager INSTANCE = new TYReportManager();

    public static TYReportManager getInstance() {
        return INSTANCE;
    }

    // Each call reports one event with the given fields; with no analytics service here they are dropped.
    public void adStartClick(Object... fields) {
    }

    public void appViewScreen(Object... fields) {
    }

    public void bannerClick(Object... fields) {
    }

    public void collect(Object... fields) {
    }

    public void comment(Object... fields) {
    }

    public void commodityDetail(Object... fields) {
    }

    public void commodityDetailExit(Object... fields) {
    }

    public void follow(Object... fields) {
    }

    public void inputInviteCode(Object... fields) {
    }

    public void loginSuccess(Object... fields) {
    }

    public void navClick(Object... fields) {
    }

    public void publishManuscript(Object... fields) {
    }

    public void pushClick(Object... fields) {
    }

    public void pushShow(Object... fields) {
    }

    public void registerSuccess(Object... fields) {
    }

    public void reportInqueue(Object... fields) {
    }

    public void searchRequest(Object... fields) {
    }

    public void searchResultClick(Object... fields) {
    }

    public void sendInvite(Object... fields) {
    }

    public void serviceClick(Object... fields) {
    }

    public void shareClick(Object... fields) {
    }

    public void shareSuccess(Object... fields) {
    }

    public void support(Object... fields) {
    }

    public void unCollect(Object... fields) {
    }

    public void unSupport(Object... fields) {
    }

    public void unfollow(Object... fields) {
    }

    public void videoPlay(Object... fields) {
    }
}
