package com.fenralia.app.msg;

/** One system notification of api/{user_chat_id}/msg; toggle is the row's local expanded state. */
public class MsgNoteItem {
    public String msg_id;
    public String user_id;
    public String message_title;
    public String message_content;
    public String create_time_format;
    public int is_read;
    public boolean toggle;
}
