/*
 * Renders a small-video card: one main player area with a cover image, plus a horizontal strip of
 * the other videos that shows only when there are at least two. setViewHolderData parses the
 * component's JSON into mSmallVideos and makes the first entry current. The play button and strip
 * taps both go through an optional login gate into toPlayCurrent, which marks the current video
 * and hands its url and title to the registered OnSmallVideoPlayListner. The caller then embeds
 * its player view with startThisPlay and restores the cover with stopThisPlay and updateNumUi.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.interfaces.OnSmallVideoPlayListner;
import com.fenralia.app.newsmodule.model.SmallVideo;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 小视频
 */
public class Component13Holder extends BaseViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {
    public RelativeLayout players_control;
    public RelativeLayout players;
    public RelativeLayout player_tap;
    public ImageView player_bPlay;
    public HListView hListView1;
    public SmallVideoHadapter mSmallVideoHadapter;
    public ImageView img_move_bill;

    /**
     * Parsed videos for the bound component. The strip adapter reads this list directly, so it is
     * cleared and refilled in place rather than replaced.
     */
    ArrayList<SmallVideo> mSmallVideos = new ArrayList<SmallVideo>();
    /**
     * Currently selected video, or null when the component held no parsable items.
     */
    public SmallVideo mSmallVideo;
    OnSmallVideoPlayListner mOnSmallVideoPlayListner;

    public Component13Holder(View itemView) {
        super(itemView);
        players = (RelativeLayout) itemView.findViewById(R.id.players);
        players_control = (RelativeLayout) itemView.findViewById(R.id.players_control);
        player_tap = (RelativeLayout) itemView.findViewById(R.id.player_tap);
        img_move_bill = (ImageView) itemView.findViewById(R.id.img_move_bill);

        player_bPlay = (ImageView) itemView.findViewById(R.id.player_bPlay);
        hListView1 = (HListView) itemView.findViewById(R.id.hListView1);
        mSmallVideoHadapter = new SmallVideoHadapter();

    }

    /**
     * Shows the cover and play controls again and drops whatever player view startThisPlay put
     * into players.
     */
    public void stopThisPlay() {
        players_control.setVisibility(View.VISIBLE);
        players.removeAllViews();
    }

    /**
     * Clears the current video's highlight and redraws the strip. It expects mSmallVideo to be
     * non-null, so it should only follow a play that found a video.
     */
    public void updateNumUi() {
        mSmallVideo.isChoce = false;
        mSmallVideoHadapter.notifyDataSetChanged();
    }

    /**
     * Moves the given player view into this card, filling and centered in players, and hides the
     * cover controls.
     */
    public void startThisPlay(View tplays) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        players_control.setVisibility(View.GONE);
        // A View may have only one parent, so the view is detached from any previous card first;
        // addView would throw IllegalStateException otherwise.
        if (tplays.getParent() != null)
            ((ViewGroup) tplays.getParent()).removeView(tplays);
        players.addView(tplays, lp);

    }


    public void setViewHolderData(ComponentItem component) {

        // Resets state so a reused holder never keeps videos or a selection from the previous
        // component.
        mSmallVideos.clear();
        mSmallVideo = null;
        try {

            JSONArray jsonArray = new JSONArray(component.element);
            for (int i = 0; i < jsonArray.length(); i++) {
                SmallVideo mSmallVideo = new SmallVideo();
                mSmallVideo.resolJson(jsonArray.getJSONObject(i));
                mSmallVideos.add(mSmallVideo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSmallVideos.size() > 0) {

            mSmallVideo = mSmallVideos.get(0);

            //图标懒加载
            FunKt.load(img_move_bill, mSmallVideo.icon);

        }
        // The strip only helps when there is something to switch to. For example, one video hides
        // it, and three videos show all three, the current one included.
        if (mSmallVideos.size() > 1)
            hListView1.setVisibility(View.VISIBLE);
        else
            hListView1.setVisibility(View.GONE);

        hListView1.setAdapter(mSmallVideoHadapter);
        player_bPlay.setOnClickListener(this);
        hListView1.setOnItemClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // When the server setting login_play is 1, a logged-out user is sent to login instead of
        // playing.
        if (v.getId() == R.id.player_bPlay) {
            if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1) {
                if (!UserInfo.isLogin(itemView.getContext())) {
                    LoginUtils.invokeLogin(itemView.getContext());
                    return;
                }
            }
            toPlayCurrent();

        }
    }

    /**
     * Flags the current video so the strip paints its title in the app's main color, then asks the
     * listener to play it. setOnSmallVideoPlayListner must have been called before any play tap
     * reaches here.
     */
    private void toPlayCurrent() {
        if (mSmallVideo != null)
            mSmallVideo.isChoce = true;
        mSmallVideoHadapter.notifyDataSetChanged();
        if (mSmallVideo != null)
            mOnSmallVideoPlayListner.onPlays(mSmallVideo.url, this,mSmallVideo.title);
        else
            Toast.makeText(getContext(), R.string.notuseressource, Toast.LENGTH_SHORT).show();
    }

    public void setOnSmallVideoPlayListner(OnSmallVideoPlayListner onSmallVideoPlayListner) {
        this.mOnSmallVideoPlayListner = onSmallVideoPlayListner;
    }

    class SmallVideoHadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mSmallVideos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SmallVideo item = mSmallVideos.get(position);
            ViewHolder viewHolder;
            // Standard view recycling: a fresh row is inflated once and its child views are cached
            // in the tag; reused rows read them back.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hsmall_video, null);
                viewHolder.img_bill = (ImageView) convertView.findViewById(R.id.img_bill);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.start = (View) convertView.findViewById(R.id.start);
                viewHolder.end = (View) convertView.findViewById(R.id.end);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.setData(item);

            if (item.isChoce)
                viewHolder.title.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
            else
                viewHolder.title.setTextColor(getContext().getResources().getColor(R.color.drama_title_color));
            // start and end mark the strip's edges. With 3 videos, position 0 shows start,
            // position 2 shows end, and position 1 shows neither; a single video shows both.
            if (position == 0)
                viewHolder.start.setVisibility(View.VISIBLE);
            else
                viewHolder.start.setVisibility(View.GONE);
            if (position + 1 == mSmallVideos.size())
                viewHolder.end.setVisibility(View.VISIBLE);
            else
                viewHolder.end.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            TextView title;
            ImageView img_bill;
            View start;
            View end;
            SmallVideo mSmallVideo;


            public void setData(SmallVideo mSmallVideo) {
                this.mSmallVideo = mSmallVideo;
                FunKt.load(img_bill, mSmallVideo.icon);
                title.setIncludeFontPadding(false);
                title.setText(mSmallVideo.title);

            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1
                && !UserInfo.isLogin(itemView.getContext())) {
            LoginUtils.invokeLogin(itemView.getContext());
            return;
        }
        // The previous selection is un-highlighted before switching, so at most one title in the
        // strip is colored.
        mSmallVideo.isChoce = false;
        mSmallVideo = mSmallVideos.get(position);
        mSmallVideos.get(position).isChoce = true;
        mSmallVideo.isChoce = true;
        toPlayCurrent();

    }
}
