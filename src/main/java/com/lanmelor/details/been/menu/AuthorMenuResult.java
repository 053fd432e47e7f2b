/*
 * Types an author-menu answer so that data.meta is a Menus, which holds the two entry lists:
 * top_menu for the tabs and bottom_menu for the bar.
 */
package com.lanmelor.details.been.menu;

import com.lanmelor.details.been.BaseData;
import com.lanmelor.details.been.BaseMode;

import java.util.List;

/** An author's menus: the top tabs and the bottom bar. */
public class AuthorMenuResult extends BaseMode<BaseData<AuthorMenuResult.Menus>> {

    public static class Menus {
        public List<AuthorMenuItem> top_menu;
        public List<AuthorMenuItem> bottom_menu;

        public List<AuthorMenuItem> getTop_menu() { return top_menu; }
        public List<AuthorMenuItem> getBottom_menu() { return bottom_menu; }
    }
}
