/*
 * Holds a department name and a file path, either of which may be null.
 */
package com.dralania.model

class DoListMod(val deptname: String?, val filePath: String?)
