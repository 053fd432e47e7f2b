package fit.onerock.common.base;

/** A screen's presenter; the base screens let it go when their view is destroyed. */
public interface BasePresenter {
    void detachView();
}
