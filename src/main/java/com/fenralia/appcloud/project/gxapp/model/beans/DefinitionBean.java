package com.fenralia.appcloud.project.gxapp.model.beans;

/** One video definition (name and bit rate in kbps), and whether it is the chosen one. */
public class DefinitionBean {
    private String definition;
    private int count;
    private boolean check;

    public String getDefinition() { return definition; }
    public void setDefinition(String definition) { this.definition = definition; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
