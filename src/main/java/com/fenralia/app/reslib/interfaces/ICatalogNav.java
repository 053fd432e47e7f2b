/*
 * Declares the read-only accessors a list screen reads from a navigation entry. These cover the
 * entry's identity, display style and ad catalog, its location-based place data, and its
 * second-level and politics settings. Being Parcelable, an entry can travel inside an Intent or
 * Bundle.
 */
package com.fenralia.app.reslib.interfaces;

import android.os.Parcelable;

import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.reslib.enums.AfpAdCatalog;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.SecondIconInfo;
import com.fenralia.app.reslib.enums.StyleOther;
import com.fenralia.app.reslib.model.LBSItem;

import java.util.ArrayList;

/** A navigation entry (a bottom tab, or a catalog under it) that a list screen is opened for. */
public interface ICatalogNav extends Parcelable {
    Navigate getNavigate();

    String getId();

    String getName();

    String getCategory();

    int getStyle();

    String getLbsNavigateDataId();

    StyleOther getStyleOther();

    AfpAdCatalog getAfpAdCatalog();

    int getSnavigate_type();

    /**
     * A level of the kind LBSItem.getLBSCityName takes, where 1 picks the address's city and any
     * other value the district.
     */
    int getLbs_ide();

    LBSItem getLbsItem();

    ArrayList<LBSItem> getLbsItemList();

    ArrayList<Ambush> getAmbushList();

    SecondIconInfo getSecondIconInfo();

    int getIs_second_navigate();

    int getIs_select_politics_spider();

    int getSecond_is_home();

    int getPolitics_type();

    String getPolitics_identification();

    int getPolitics_class_show();

    String getTag_name();
}
