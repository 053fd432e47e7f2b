/*
 * Declares an empty class with no members or behavior.
 */
package com.fenralia.app.appfactory.fragment.search

class AttentionRefresh
