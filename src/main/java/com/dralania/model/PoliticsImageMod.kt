/*
 * Holds a nullable local value and an add flag that starts false.
 */
package com.dralania.model

class PoliticsImageMod{
    var local: String?=null
    var add:Boolean = false
}
