package com.fenralia.app.newsmodule.model;

/** The row closing a reply list: all replies are shown. */
public class ReplyAllTag {
}
