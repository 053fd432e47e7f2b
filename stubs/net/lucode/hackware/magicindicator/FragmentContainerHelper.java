// Stands in for MagicIndicator's FragmentContainerHelper (not served by Maven Central).
package net.lucode.hackware.magicindicator;

import android.animation.ValueAnimator;
import java.util.ArrayList;
import java.util.List;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/** Drives MagicIndicators without a ViewPager (e.g. for fragment switching), animating the change. */
public class FragmentContainerHelper {
    private final List<MagicIndicator> mIndicators = new ArrayList<>();
    private int mLastSelectedIndex;
    private ValueAnimator mAnimator;

    public FragmentContainerHelper(MagicIndicator... indicators) {
        for (MagicIndicator indicator : indicators) attachMagicIndicator(indicator);
    }

    public void attachMagicIndicator(MagicIndicator indicator) { mIndicators.add(indicator); }

    public void handlePageSelected(int selectedIndex) { handlePageSelected(selectedIndex, true); }

    public void handlePageSelected(final int selectedIndex, boolean smooth) {
        if (mLastSelectedIndex == selectedIndex) return;
        if (mAnimator != null) mAnimator.cancel();
        for (MagicIndicator indicator : mIndicators) indicator.onPageSelected(selectedIndex);
        final int from = mLastSelectedIndex;
        mLastSelectedIndex = selectedIndex;
        if (!smooth) {
            for (MagicIndicator indicator : mIndicators) indicator.onPageScrolled(selectedIndex, 0f, 0);
            return;
        }
        // The library also reports settling and idle scroll states, and it starts a new animation
        // from where a cancelled one stopped; this stub sends no scroll states and always animates
        // from the last selected index.
        mAnimator = ValueAnimator.ofFloat(from, selectedIndex).setDuration(150);
        mAnimator.addUpdateListener(a -> {
            float value = (Float) a.getAnimatedValue();
            int position = (int) Math.floor(value);
            for (MagicIndicator indicator : mIndicators) indicator.onPageScrolled(position, value - position, 0);
        });
        mAnimator.start();
    }

    /** The position data at index, extrapolated past either end of the list. */
    public static PositionData getImitativePositionData(List<PositionData> list, int index) {
        if (index >= 0 && index <= list.size() - 1) return list.get(index);
        PositionData result = new PositionData();
        PositionData ref = index < 0 ? list.get(0) : list.get(list.size() - 1);
        int shift = (index < 0 ? index : index - list.size() + 1) * ref.width();
        result.mLeft = ref.mLeft + shift;
        result.mRight = ref.mRight + shift;
        result.mTop = ref.mTop;
        result.mBottom = ref.mBottom;
        result.mContentLeft = ref.mContentLeft + shift;
        result.mContentRight = ref.mContentRight + shift;
        result.mContentTop = ref.mContentTop;
        result.mContentBottom = ref.mContentBottom;
        return result;
    }
}
