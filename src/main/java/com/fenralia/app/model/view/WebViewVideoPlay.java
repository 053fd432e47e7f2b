package com.fenralia.app.model.view;

/** Posted when a web page starts playing a video, so other players on screen pause. */
public class WebViewVideoPlay {
}
