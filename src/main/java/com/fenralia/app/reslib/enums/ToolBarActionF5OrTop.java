package com.fenralia.app.reslib.enums;

/** A list page the title bar can refresh (f5) or scroll back to the top (gun). */
public interface ToolBarActionF5OrTop {
    void f5();

    void gun();
}
