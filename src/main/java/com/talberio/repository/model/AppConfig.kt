package com.talberio.repository.model

class AppConfig(val theme: Theme) {
    /** color: bars and buttons; topbarColor: text and icons on the bar; statusBarIintColor "1": dark status bar icons. */
    class Theme(val color: String, val topbarColor: String = "#FFFFFF", val statusBarIintColor: String = "0")
}
