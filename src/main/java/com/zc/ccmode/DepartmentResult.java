/*
 * A plain holder shaped to the answer's nesting, with no logic of its own.
 */
package com.zc.ccmode;

import java.util.List;

/** api/cucedu/department: the sub-departments (data.meta). */
public class DepartmentResult {
    public Data data;

    public static class Data {
        public List<Department> meta;
    }
}
