package com.dralania.model;

import com.dralania.model.list.PoliticstaskDtoList;

import java.util.List;

/** One row of the politics list. */
public interface IPoliticsListItem {
    /** The row's view: 1 plain, 2 rich media, 3 the search header, 4 the empty filler. */
    int getContentType();

    Long getId();

    String getTitle();

    String getContent();

    /** "1" for an item pinned to the top. */
    String getTopFlag();

    int getOperationStatus();

    List<String> getInteractioninfoImageList();

    String getHitCount_format();

    String getCommentCount_format();

    String getPushTime_format();

    String getCreateTime_format();

    String getShareUrl();

    /** The handling tasks; the first one names who handles the item. */
    List<PoliticstaskDtoList> getPoliticstaskDtoList();
}
