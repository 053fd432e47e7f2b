/*
 * Subclass of FaBuDongTaiBean with no members of its own, distinguished only by type.
 */
package com.fenralia.app.quanzi.model;

public class FaBuDongTaiVideoAddBean extends FaBuDongTaiBean {
}
