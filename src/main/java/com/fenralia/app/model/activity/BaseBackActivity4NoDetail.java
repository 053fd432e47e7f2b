package com.fenralia.app.model.activity;

/** A titled screen that is no news detail page, so it keeps the app colors for its title bar. */
public abstract class BaseBackActivity4NoDetail extends BaseBackActivity {

    @Override
    protected boolean needSetTopBgColor() {
        return false;
    }
}
