package com.fenralia.appcloud.project.gxapp.view.sidebar;

/** An image section of the side index (an icon instead of a letter), starting at a list position. */
public class EasyImageSection extends EasySection {
    public int drawableId;
    public int imageType;
    public int position;

    public EasyImageSection(int drawableId, int imageType, int position) {
        super(null);
        this.drawableId = drawableId;
        this.imageType = imageType;
        this.position = position;
    }
}
