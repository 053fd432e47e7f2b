/*
 * Shows one day's programs in a ListView through LiveProgramAdaptor, whose selectedIndex marks the
 * tapped row and livingIndex the row on air. initOther builds the adapter, wires taps, registers a
 * receiver for "UpdateState" and "UpdateChoose" on the activity, and loads the "Program" argument.
 * Tapping a started program sends "PlayAction" locally and "UpdateChoose" globally with this tab's
 * index. A Runnable posted on the list recomputes the live row every 60 seconds until
 * onDestroyView removes it and unregisters the receiver.
 */
package com.fenralia.app.newsmodule.fragment.video.live;

import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveProgramAdaptor;
import com.fenralia.app.newsmodule.broadcast.LiveReplayBroadcast;
import com.fenralia.app.newsmodule.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One day (tab) of a live channel's program bill. A tapped program that has started is sent to
 * the player ("PlayAction"); the other days' lists drop their choice ("UpdateChoose").
 */
public class LiveProgramItemFragment extends BaseFragment implements LiveReplayBroadcast.UpdateListState {
    public ListView programList;
    public LiveProgramAdaptor liveProgramAdaptor;
    /** the day's tab index */
    public int liveTableIndex;
    protected LiveReplayBroadcast liveReplayBroadcast;
    protected String articleId, channelName;
    /**
     * Kept in a field so that removeCallbacks finds the same instance. Each run calls
     * updateLiveLabelDelay(60), which reposts it and so forms the 60-second loop.
     */
    private final Runnable liveLabel = () -> updateLiveLabelDelay(60);

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_liveprogram_list;
    }

    @Override
    public void initView() {
        programList = findViewById(R.id.programList);
    }

    @Override
    protected void initOther() {
        liveProgramAdaptor = new LiveProgramAdaptor(getActivity());
        programList.setOnItemClickListener((parent, view, position, id) -> {
            // ListView positions count header views. With one header, position 3 is item 2. Taps
            // on headers or footers fall outside the range and are ignored.
            int index = position - programList.getHeaderViewsCount();
            if (index < 0 || index >= liveProgramAdaptor.getCount()) return;
            ProgramListItem item = liveProgramAdaptor.getItem(index);
            // A program that has not started only shows a toast; the selection and the player stay
            // unchanged.
            if (ProgramListItem.getItemState(item) == ProgramListItem.GuideItemState.COMING_SOON) {
                ToastUtil.show(getContext(), "还没到播放时间");
                return;
            }
            liveProgramAdaptor.selectedIndex = index;
            liveProgramAdaptor.notifyDataSetChanged();
            Intent intent = new Intent("PlayAction");
            intent.putExtra("data", item);
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
            // PlayAction went through LocalBroadcastManager, but UpdateChoose uses the activity's
            // global sendBroadcast. That is what the receiver registered in initOther listens on,
            // so this fragment hears its own broadcast too.
            sendUpdateChoose();
        });
        liveReplayBroadcast = new LiveReplayBroadcast();
        liveReplayBroadcast.updateListState = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction("UpdateState");
        filter.addAction("UpdateChoose");
        requireActivity().registerReceiver(liveReplayBroadcast, filter);
        @SuppressWarnings("unchecked")
        List<ProgramListItem> list = (List<ProgramListItem>) getFragmentArguments().getSerializable("Program");
        if (list != null) setListData(list);
    }

    public void setArticleIdAndName(String articleId, String channelName) {
        this.articleId = articleId;
        this.channelName = channelName;
    }

    /** Shows the day's programs; null empties the list. */
    public void setListData(List<ProgramListItem> list) {
        // Data that arrives before initOther has built the adapter is dropped, not stored, and the
        // list stays empty.
        if (liveProgramAdaptor == null) return;
        liveProgramAdaptor.setListContentData(list == null ? new ArrayList<>() : list);
        if (programList != null && programList.getAdapter() == null) programList.setAdapter(liveProgramAdaptor);
        updateLiveLabelDelay(60);
    }

    /** Finds the program on air and marks it; checks again after delaySecond. Returns it, or null. */
    protected ProgramListItem updateLiveLabelDelay(int delaySecond) {
        if (liveProgramAdaptor == null) return null;
        ProgramListItem live = null;
        // Reset to -1 first, so no row stays marked once nothing is on air. If several items read
        // LIVE, the last one wins.
        liveProgramAdaptor.livingIndex = -1;
        List<ProgramListItem> data = liveProgramAdaptor.getListContentData();
        for (int i = 0; data != null && i < data.size(); i++) {
            if (ProgramListItem.getItemState(data.get(i)) == ProgramListItem.GuideItemState.LIVE) {
                liveProgramAdaptor.livingIndex = i;
                live = data.get(i);
            }
        }
        liveProgramAdaptor.notifyDataSetChanged();
        // A delay of zero, as sent from updateState, only refreshes the mark and leaves the
        // pending check alone. A positive delay removes any pending check first, so at most one is
        // queued.
        if (programList != null && delaySecond > 0) {
            programList.removeCallbacks(liveLabel);
            programList.postDelayed(liveLabel, delaySecond * 1000L);
        }
        return live;
    }

    /** Tells the other days' lists that this day holds the choice now. */
    protected void sendUpdateChoose() {
        Intent intent = new Intent("UpdateChoose");
        intent.putExtra("liveTableIndex", liveTableIndex);
        requireActivity().sendBroadcast(intent);
    }

    /** The chosen program is now in the day of tab index. */
    public void updateChoosePlayIndex(int index) {
        if (liveProgramAdaptor != null) liveProgramAdaptor.notifyDataSetChanged();
    }

    @Override
    public void updateState(Intent intent) {
        updateLiveLabelDelay(0);
    }

    @Override
    public void updateChoose(Intent intent) {
        // A broadcast missing the extra reads -1 and clears every list with a non-negative index.
        // The sender's own list matches its index and keeps its choice.
        if (liveProgramAdaptor != null && intent.getIntExtra("liveTableIndex", -1) != liveTableIndex) {
            liveProgramAdaptor.selectedIndex = -1;
            liveProgramAdaptor.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the 60-second loop before the view goes. The receiver is set to null, so a second
        // call does not unregister it again.
        if (programList != null) programList.removeCallbacks(liveLabel);
        if (liveReplayBroadcast != null && getActivity() != null) {
            getActivity().unregisterReceiver(liveReplayBroadcast);
            liveReplayBroadcast = null;
        }
        super.onDestroyView();
    }
}
