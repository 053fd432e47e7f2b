package com.fenralia.appcloud.project.gxapp.model.beans;

/** One shooting option: its name, icon, and whether it is the chosen one. */
public class ShootingBean {
    private String name;
    private int icon;
    private boolean check;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
