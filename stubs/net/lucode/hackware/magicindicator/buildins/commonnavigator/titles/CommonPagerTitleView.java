// Stands in for MagicIndicator's CommonPagerTitleView (not served by Maven Central).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.widget.FrameLayout;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/** A title made of any content view: selection/scroll events go to a listener, content bounds come from a provider. */
public class CommonPagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    public interface OnPagerTitleChangeListener {
        void onSelected(int index, int totalCount);
        void onDeselected(int index, int totalCount);
        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    }

    public interface ContentPositionDataProvider {
        int getContentLeft();
        int getContentTop();
        int getContentRight();
        int getContentBottom();
    }

    private OnPagerTitleChangeListener mListener;
    private ContentPositionDataProvider mProvider;

    public CommonPagerTitleView(Context context) { super(context); }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) { mListener = listener; }
    public void setContentPositionDataProvider(ContentPositionDataProvider provider) { mProvider = provider; }

    @Override public void onSelected(int index, int totalCount) { if (mListener != null) mListener.onSelected(index, totalCount); }
    @Override public void onDeselected(int index, int totalCount) { if (mListener != null) mListener.onDeselected(index, totalCount); }
    @Override public void onLeave(int index, int totalCount, float p, boolean ltr) { if (mListener != null) mListener.onLeave(index, totalCount, p, ltr); }
    @Override public void onEnter(int index, int totalCount, float p, boolean ltr) { if (mListener != null) mListener.onEnter(index, totalCount, p, ltr); }
    /**
     * With no provider set, this stub gives 0, 0, width and height, all relative to the view. The
     * library falls back to getLeft(), getTop(), getRight() and getBottom(), which are positions
     * within the parent.
     */
    @Override public int getContentLeft() { return mProvider != null ? mProvider.getContentLeft() : 0; }
    @Override public int getContentTop() { return mProvider != null ? mProvider.getContentTop() : 0; }
    @Override public int getContentRight() { return mProvider != null ? mProvider.getContentRight() : getWidth(); }
    @Override public int getContentBottom() { return mProvider != null ? mProvider.getContentBottom() : getHeight(); }
}
