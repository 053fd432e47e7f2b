package com.dralania.model.list;

import com.dralania.model.IPoliticsListItem;

import java.util.List;

/** A politics question (问政) as the list shows it. */
public class PoliticsListItem implements IPoliticsListItem {
    public Long id;
    public String title;
    public String content;
    public String topFlag;
    public int operationStatus;
    /** Rich media items (type 2) are shown with their pictures. */
    public int type;
    public List<String> interactioninfoImageList;
    public String hitCount_format;
    public String commentCount_format;
    public String pushTime_format;
    public String createTime_format;
    public String shareUrl;
    public List<PoliticstaskDtoList> politicstaskDtoList;

    /** Rows made on the device (no id) are the search header; server rows are plain or rich media. */
    @Override
    public int getContentType() {
        if (id == null) return 3;
        return type == 2 ? 2 : 1;
    }

    @Override public Long getId() { return id; }
    @Override public String getTitle() { return title; }
    @Override public String getContent() { return content; }
    @Override public String getTopFlag() { return topFlag; }
    @Override public int getOperationStatus() { return operationStatus; }
    @Override public List<String> getInteractioninfoImageList() { return interactioninfoImageList; }
    @Override public String getHitCount_format() { return hitCount_format; }
    @Override public String getCommentCount_format() { return commentCount_format; }
    @Override public String getPushTime_format() { return pushTime_format; }
    @Override public String getCreateTime_format() { return createTime_format; }
    @Override public String getShareUrl() { return shareUrl; }
    @Override public List<PoliticstaskDtoList> getPoliticstaskDtoList() { return politicstaskDtoList; }
}
