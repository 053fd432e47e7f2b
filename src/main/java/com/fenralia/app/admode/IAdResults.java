package com.fenralia.app.admode;

import java.util.List;

/** The advertisements an ad request returned. */
public interface IAdResults {
    List<? extends IAdResultItem> getAdResults();
}
