// Stands in for androidx.databinding's ViewStubProxy (databinding-runtime is not served by Maven Central).
package androidx.databinding;

import android.view.View;
import android.view.ViewStub;

/** Holds a layout's ViewStub until it is inflated, then the inflated root. */
public class ViewStubProxy {
    private ViewStub mViewStub;
    private View mRoot;
    private ViewStub.OnInflateListener mOnInflateListener;

    public ViewStubProxy(ViewStub viewStub) {
        mViewStub = viewStub;
        mViewStub.setOnInflateListener((stub, inflated) -> {
            mRoot = inflated;
            mViewStub = null;
            if (mOnInflateListener != null) mOnInflateListener.onInflate(stub, inflated);
        });
    }

    public boolean isInflated() {
        return mRoot != null;
    }

    public View getRoot() {
        return mRoot;
    }

    /** The ViewStub, or null once it has been inflated. */
    public ViewStub getViewStub() {
        return mViewStub;
    }

    public void setOnInflateListener(ViewStub.OnInflateListener listener) {
        if (mViewStub != null) mOnInflateListener = listener;
    }
}
