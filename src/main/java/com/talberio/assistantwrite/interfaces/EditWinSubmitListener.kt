package com.talberio.assistantwrite.interfaces

/** Gets what was entered in the material edit window. */
interface EditWinSubmitListener {
    fun onSubmit(title: String, keyword: String, summary: String)
}
