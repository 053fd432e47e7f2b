package com.fenralia.app.model.eventbus.event;

/** Whether the user likes an article: the question (Invoke) or its answer (Result, isSupport). */
public class GetSupportEvent {
    public static final int Invoke = 0;
    public static final int Result = 1;

    private final int type;
    public String articleId, userId;
    public Object timeStamp;
    public int isSupport;

    public GetSupportEvent(int type) {
        this.type = type;
    }

    public int getType() { return type; }
}
