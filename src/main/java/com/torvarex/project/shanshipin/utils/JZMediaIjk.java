package com.torvarex.project.shanshipin.utils;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/** The media engine of the live cards' players; it plays through the system media player. */
public class JZMediaIjk extends JZMediaSystem {
    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }
}
