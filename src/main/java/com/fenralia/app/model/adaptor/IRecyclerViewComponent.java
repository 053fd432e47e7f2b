package com.fenralia.app.model.adaptor;

import com.fenralia.app.model.component.ComponentItem;

/** A row of a component list: its view type (the hammer widget code, e.g. 99991) and the component it shows. */
public interface IRecyclerViewComponent {
    int getItemType();

    ComponentItem getComponentModel();
}
