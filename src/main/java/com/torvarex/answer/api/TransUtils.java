package com.torvarex.answer.api;

/** The answer module's name for the shared JSON transformers of com.fenralia.app.msgpush.TransUtils. */
public class TransUtils extends com.fenralia.app.msgpush.TransUtils {
}
