/*
 * Pairs a reassignable url with a fixed hashCode value.
 */
package com.torvarex.project.shanshipin.bean

data class ProgramClick(var url : String, val hashCode: Int)
