package com.fenralia.app.assembly.util;

/** Parameter sorting and signing helpers; the account module's StringSort under this package's name. */
public class StringSort extends com.fenralia.app.user.utils.StringSort {
}
