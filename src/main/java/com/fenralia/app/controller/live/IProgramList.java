package com.fenralia.app.controller.live;

import java.util.List;

/** A live player control that shows the day's programs and can play one of them back. */
public interface IProgramList {
    void setProgramList(List<IProgram> programs);

    /** The program whose start time is startFormat is being played back (null: back to live). */
    void setProgramComponentLookBack(String startFormat);

    /** Whether the last look-back request could be played. */
    void onLookBackResult(boolean success);
}
