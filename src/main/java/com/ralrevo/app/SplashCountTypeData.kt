/*
 * Holds a splash countdown's type, total time and skip flag together.
 */
package com.ralrevo.app

data class SplashCountTypeData(var type: Int, var totalTime: Int, var skip: Boolean)
