package com.alveto.appfactnet.utils;

/** The net SDK's name for the shared sort helpers of com.fenralia.app.user.utils.StringSort. */
public class StringSort extends com.fenralia.app.user.utils.StringSort {
}
