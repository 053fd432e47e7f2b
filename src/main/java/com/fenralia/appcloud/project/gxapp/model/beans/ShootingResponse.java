package com.fenralia.appcloud.project.gxapp.model.beans;

import java.util.ArrayList;

/** The shooting options after a tap, posted on EventBus with the tapped position. */
public class ShootingResponse {
    private ArrayList<ShootingBean> list;
    private int postion;

    public void setList(ArrayList<ShootingBean> list) { this.list = list; }
    public void setPostion(int postion) { this.postion = postion; }
    public ArrayList<ShootingBean> getList() { return list; }
    public int getPostion() { return postion; }
}
