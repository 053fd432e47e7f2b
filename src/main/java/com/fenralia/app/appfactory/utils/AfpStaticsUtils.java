// Stand-in for the AFP ad network's show/click statistics: there is no ad network here to report to.
package com.fenralia.app.appfactory.utils;

import com.fenralia.app.admode.IAdResultItem;

import java.util.List;

public class AfpStaticsUtils {

    public static void showStatics(IAdResultItem item) {
    }

    public static void clickStatics(IAdResultItem item) {
    }

    public static void clickStatics(List<? extends IAdResultItem> items) {
    }
}
