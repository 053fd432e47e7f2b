/*
 * Carries one visible flag, with data-class equality, copy and toString.
 */
package com.torvarex.project.shanshipin.bean

data class JoinEvent(var visible : Boolean)
