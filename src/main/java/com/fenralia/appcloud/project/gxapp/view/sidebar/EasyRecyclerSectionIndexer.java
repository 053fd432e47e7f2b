package com.fenralia.appcloud.project.gxapp.view.sidebar;

import java.util.List;

/** A list with sections: the sections, and the mapping between sections and positions. */
public interface EasyRecyclerSectionIndexer<T> {
    List<T> getSections();

    int getPositionForSection(int section);

    int getSectionForPosition(int position);
}
