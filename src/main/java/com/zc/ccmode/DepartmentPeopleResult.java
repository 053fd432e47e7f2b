/*
 * Holds one page of staff and tells from its paging whether another page follows.
 */
package com.zc.ccmode;

import java.util.List;

/** A page of staff (api/cucedu/department-user, api/cucedu/user): data.meta, data.paging. */
public class DepartmentPeopleResult {
    public Data data;

    public static class Data {
        public List<ContactItem> meta;
        public ZCPage paging;
    }

    /**
     * Page 2 of 3 gives true and 3 of 3 gives false; missing data or paging gives false.
     */
    public boolean haveMore() {
        return data != null && data.paging != null && data.paging.currentPage < data.paging.lastPage;
    }
}
