package com.dralania.model

import com.fenralia.app.reslib.interfaces.ICatalogNav

/**
 * A row of the politics list, bound to its item and the navigation it lists.
 */
interface IPoliticsItemHolder {
    fun updateData(data: IPoliticsListItem, navigate: ICatalogNav)
}
