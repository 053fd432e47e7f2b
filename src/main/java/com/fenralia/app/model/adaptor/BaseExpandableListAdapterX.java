/*
 * Base for expandable list adapters whose group list and child map are either passed in or created
 * empty. Children are looked up with the group object as the map key, so a group finds its
 * children only if it equals a key in the map. Group and child ids are plain positions, and the
 * ids are declared unstable.
 */
package com.fenralia.app.model.adaptor;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An expandable list over a list of groups P and, per group, its children in C. */
public abstract class BaseExpandableListAdapterX<P extends List<G>, C extends Map<G, List<CH>>, G, CH> extends BaseExpandableListAdapter {
    protected Context mContext;
    protected P parents;
    protected C childs;

    /**
     * The default containers are an ArrayList and a HashMap cast unchecked to P and C. They fit
     * subclasses that declare P and C as List and Map or as those two classes.
     */
    @SuppressWarnings("unchecked")
    public BaseExpandableListAdapterX(Context context) {
        mContext = context;
        parents = (P) new ArrayList<G>();
        childs = (C) new HashMap<G, List<CH>>();
    }

    public BaseExpandableListAdapterX() {
        this(null);
    }

    public BaseExpandableListAdapterX(P parents, C childs, Context context) {
        mContext = context;
        this.parents = parents;
        this.childs = childs;
    }

    public P getBaseExpandableListParents() {
        return parents;
    }

    public C getBaseExpandableLisChilds() {
        return childs;
    }

    /**
     * Replaces both together, keeping the caller's objects. Nothing here refreshes the list view.
     */
    public void setData(P parents, C childs) {
        this.parents = parents;
        this.childs = childs;
    }

    @Override
    public int getGroupCount() {
        return parents == null ? 0 : parents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null map, or a group missing from it, counts as 0 children. With groups [A, B] and map
        // {A: [x, y]}, position 0 gives 2 and position 1 gives 0.
        List<CH> list = childs == null ? null : childs.get(getGroup(groupPosition));
        return list == null ? 0 : list.size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return parents.get(groupPosition);
    }

    @Override
    public CH getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount this has no null checks, so it relies on the view asking only
        // for positions below that count.
        return childs.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat from group to group, which hasStableIds false tells the view not to
        // rely on.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
