/*
 * Shows one tab of audio live programs and turns a tap on a program into playback. initOther picks
 * a list adaptor from the chatStyle and fullScreen arguments, installs the item click handler,
 * registers a receiver for list-state updates and fills the list from the "Program" argument. An
 * accepted tap marks the row selected and sends a local "PlayAction" broadcast carrying the
 * program. It then calls sendUpdateChoose and closeListener, and in chat style it finishes the
 * activity.
 */
package com.fenralia.app.newsmodule.fragment.audio.live;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveProgramAdaptor;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveProgramAdaptor1;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveProgramChatAdaptor;
import com.fenralia.app.newsmodule.broadcast.LiveReplayBroadcast;
import com.fenralia.app.newsmodule.fragment.video.live.LiveProgramItemFragment;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class AudioProgramItemFragment extends LiveProgramItemFragment {

    /**
     * Set by the owning table when it creates this fragment. It is invoked after each accepted
     * tap, so a tap can also close the table; it may be null.
     */
    public View.OnClickListener closeListener;

    /**
     * chatStyle takes priority. Otherwise a non-full-screen view gets LiveProgramAdaptor1 with its
     * flag set, and full screen gets LiveProgramAdaptor.
     */
    @Override
    protected void initOther() {
        boolean fullScreen = getFragmentArguments().getBoolean("fullScreen");
        boolean chatStyle = getFragmentArguments().getBoolean("chatStyle");
        if (chatStyle) {
            liveProgramAdaptor = new LiveProgramChatAdaptor(getActivity());
        } else {
            if (!fullScreen)
                liveProgramAdaptor = new LiveProgramAdaptor1(getActivity(), true);
            else {
                liveProgramAdaptor = new LiveProgramAdaptor(getActivity());
            }
        }

        programList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // List positions include header rows, so subtracting them gives the adaptor index;
                // with one header, position 3 maps to item 2.
                int index = position - programList.getHeaderViewsCount();
                ProgramListItem player = liveProgramAdaptor.getItem(index);
                // Programs that have not started yet are refused with a toast, and nothing is
                // played or selected.
                if (ProgramListItem.GuideItemState.COMING_SOON == ProgramListItem.getItemState(player)) {
                    ToastUtil.show(getContext(), "还没到播放时间");
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                // In chat style the same row may be tapped again to replay it. Otherwise a null
                // item or a tap on the row that is already selected is ignored.
                if (chatStyle) {
                    if (player == null) {
                        NBSActionInstrumentation.onItemClickExit();
                        return;
                    }
                } else {
                    if (player == null || (((LiveProgramAdaptor) liveProgramAdaptor).selectedIndex == index)) {
                        NBSActionInstrumentation.onItemClickExit();
                        return;
                    }
                }
                ((LiveProgramAdaptor) liveProgramAdaptor).selectedIndex = index;
                liveProgramAdaptor.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.setAction("PlayAction");
                intent.putExtra("data", player);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                sendUpdateChoose();
                if (closeListener != null)
                    closeListener.onClick(view);
                if (chatStyle) {
                    getActivity().finish();
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // 注册广播
        liveReplayBroadcast = new LiveReplayBroadcast();
        // The receiver listens for "UpdateState" and "UpdateChoose" and reports back to this
        // fragment through updateListState.
        liveReplayBroadcast.updateListState = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UpdateState");
        intentFilter.addAction("UpdateChoose");
        getActivity().registerReceiver(liveReplayBroadcast, intentFilter);

        // This is the list AudioLiveProgramTable stored under "Program". When it is absent,
        // setListData is not called.
        List<ProgramListItem> _item = (List<ProgramListItem>) getFragmentArguments().getSerializable("Program");
        if (_item != null) {
            setListData(_item);
        }
        ((LiveProgramAdaptor)liveProgramAdaptor).replayStrId = com.fenralia.app.newsmodule.R.string.audio_replay;
    }

    @Override
    protected ProgramListItem updateLiveLabelDelay(int delaySecond){
        return super.updateLiveLabelDelay(delaySecond);
    }
}
