/*
 * Holds a command's name, its content and an admin flag that defaults to false.
 */
package com.torvarex.moudle_live.module

class TestCmd( val name: String,val content:String,val admin:Boolean =false)
