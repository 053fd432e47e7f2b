package com.fenralia.app.interactsdk.ui.iview;

import com.fenralia.app.interactsdk.model.AmbushDetail;

/** Shows the interaction loaded for a page, or learns there is none. */
public interface InteractDataIView {
    void showInteractData(AmbushDetail ambushDetail);

    void noInteract();
}
