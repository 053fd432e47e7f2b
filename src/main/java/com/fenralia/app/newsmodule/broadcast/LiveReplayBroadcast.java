package com.fenralia.app.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenralia.app.model.news.ProgramListItem;

/**
 * Program list events of a live channel: a program chosen for playing ("PlayAction", the item in
 * "data"), play / pause ("ToggleAction"), and the lists' live label and choice ("UpdateState",
 * "UpdateChoose").
 */
public class LiveReplayBroadcast extends BroadcastReceiver {
    /** kept by whoever registers / unregisters the receiver */
    public boolean registed;
    public LiveReplayHandle liveReplayHandle;
    public UpdateListState updateListState;
    private ToggleHandle toggleHandle;

    public void setToggleHandle(ToggleHandle toggleHandle) {
        this.toggleHandle = toggleHandle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("PlayAction".equals(action)) {
            if (liveReplayHandle != null) liveReplayHandle.handleItem((ProgramListItem) intent.getSerializableExtra("data"));
        } else if ("ToggleAction".equals(action)) {
            if (toggleHandle != null) toggleHandle.toggle();
        } else if ("UpdateState".equals(action)) {
            if (updateListState != null) updateListState.updateState(intent);
        } else if ("UpdateChoose".equals(action)) {
            if (updateListState != null) updateListState.updateChoose(intent);
        }
    }

    public interface LiveReplayHandle {
        void handleItem(ProgramListItem item);
    }

    public interface ToggleHandle {
        void toggle();
    }

    public interface UpdateListState {
        void updateState(Intent intent);

        void updateChoose(Intent intent);
    }
}
