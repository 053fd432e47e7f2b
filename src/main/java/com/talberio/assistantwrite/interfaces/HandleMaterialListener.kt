package com.talberio.assistantwrite.interfaces

/** Told which material of the list the user wants to edit or delete. */
interface HandleMaterialListener {
    fun onEdit(position: Int)
    fun onDelete(position: Int)
}
