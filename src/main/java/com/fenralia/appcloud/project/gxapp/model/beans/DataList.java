package com.fenralia.appcloud.project.gxapp.model.beans;

/** Paging of a list answer; the comment screen holds one. */
public class DataList {
}
