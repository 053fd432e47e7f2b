package com.fenralia.appcloud.project.gxapp.view.sidebar;

/** A letter section of the side index. */
public class EasySection {
    public String letter;

    public EasySection(String letter) {
        this.letter = letter;
    }
}
