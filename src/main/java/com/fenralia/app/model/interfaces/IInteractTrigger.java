package com.fenralia.app.model.interfaces;

import android.os.Bundle;

/** A screen that runs the interactive actions (ambushes) a catalog carries. */
public interface IInteractTrigger {
    /** Forgets the action that ran last. */
    void clearLastAction();

    /** Runs the catalog's ambush action; args are the catalog page's arguments. */
    void triggerAmbushAction(Bundle args);
}
