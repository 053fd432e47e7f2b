package com.dralania.model.list;

/** A handling task of a politics item: who (nickName) handles it. */
public class PoliticstaskDtoList {
    public String nickName;

    public String getNickName() { return nickName; }
}
