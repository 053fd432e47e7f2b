/*
 * Immutable record whose equality and copy come from data class.
 */
package com.fenralia.app.appfactory.fragment.home

/**
 * Only id and type are non-null; hitCount is text.
 */
data class LikeInfo205(val id:Long, val title:String?, val logo:String?, val type:Int, val referName:String?, val summary:String?, val url:String?, val hitCount:String?)
