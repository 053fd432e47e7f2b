package com.fenralia.app.reslib.model;

import com.fenralia.app.appfactory.model.ResponseData;

/** The answer to a self-media (spider) application: whether it was taken, and why not. */
public class JoinSpiderData extends ResponseData {
}
