package com.fenralia.app.reslib.enums

// secondNavOnToolBar of Nav2Parser.kt in the form some callers write it: the receiver as the argument.

fun secondNavOnToolBar(navigate: Navigate?): Boolean = navigate?.secondNavOnToolBar() == true
