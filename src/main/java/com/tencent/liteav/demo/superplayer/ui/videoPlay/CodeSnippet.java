package com.tencent.liteav.demo.superplayer.ui.videoPlay;

/** A piece of code the player runs with a value (a state code, a click). */
public interface CodeSnippet {
    void code(Object msg);
}
