/*
 * A Robolectric test that opens the home page from the start and taps the 网友爆料 tab to show the
 * tip-off channel. It locates three cards by their text and, through holder, checks which view
 * holder class binds each. The card with pictures must lay out two pictures in its grid. A tap on
 * that card must start BaoLiaoDetailActivity with the id 2.
 */
package com.fenralia.app.newsmodule.fragment.baoliao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoNavListImgVideoHolder;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoNavListNewsItemVideoHolder;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoNavListPureTxtHolder;
import com.fenralia.app.reslib.util.HomePageEntrance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tip-off channel (category 36) from the start: its published tip-offs as text, picture and video cards; a tap on a card opens its tip-off. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class BaoLiaoChannelTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void theChannelShowsItsTipOffsAsCardsAndACardOpensItsTipOff() throws Exception {
        // HomePageEntrance gives the intent for the home page, which is built by its class name,
        // so this test does not need to name the home activity's class.
        Intent start = HomePageEntrance.getHomeActivity(DetailStart.start());
        Activity home = DetailStart.open(Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start));
        Shown.tap(home, "网友爆料");
        // The cards are found by text; the video card's text is matched with the leading "| " it
        // is shown with.
        View text = Shown.text(home, "人行道井盖破损"), video = Shown.text(home, "| 暴雨后路口积水"), pictures = Shown.text(home, "小区垃圾清运不及时");
        // The holder class tells which card type a tip-off was bound as: plain text, video, or
        // pictures.
        assertEquals(BaoLiaoNavListPureTxtHolder.class, holder(text).getClass());
        assertEquals(BaoLiaoNavListNewsItemVideoHolder.class, holder(video).getClass());
        BaoLiaoNavListImgVideoHolder grid = (BaoLiaoNavListImgVideoHolder) holder(pictures);
        // getChildCount counts the grid's laid-out children, so two means both pictures were laid
        // out, not just held by the adapter.
        assertEquals("its two pictures show", 2, ((RecyclerView) grid.itemView.findViewById(com.fenralia.app.newsmodule.R.id.baoniaogrid)).getChildCount());

        Shown.tap(home, "小区垃圾清运不及时");
        // The id extra is read with a default of 0, so a missing id fails against 2.
        assertEquals(2L, DetailStart.opened(BaoLiaoDetailActivity.class).getLongExtra("id", 0));
    }

    /** The list row holding the view. */
    private static RecyclerView.ViewHolder holder(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // The loop above climbs to the view directly under the RecyclerView; v must lie inside
        // one, or the climb leaves the view tree and the cast fails.
        return ((RecyclerView) v.getParent()).getChildViewHolder(v);
    }
}
