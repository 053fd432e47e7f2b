package com.fenralia.app.model.fragment;

/** A page of a navigation: told when it is chosen; by default it does nothing about it. */
public abstract class BaseNavigateFragment extends BaseFragment implements INaviateState {

    @Override
    public void choosed() {
    }

    @Override
    public void unChosoed() {
    }
}
