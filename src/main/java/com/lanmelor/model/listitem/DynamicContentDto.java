package com.lanmelor.model.listitem;

import java.util.List;

/** A member's own post in the author feed: its title, text and videos (each with a poster). */
public class DynamicContentDto {
    public String title;
    public String content;
    public List<DynamicVideoDto> dynamicVideoDtoList;

    public static class DynamicVideoDto {
        public String poster;
    }
}
