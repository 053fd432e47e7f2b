/*
 * An ArrayList of VolunteerType under its own class name, with no added behavior.
 */
package com.raltetix.news.yulinrb.yanbian;

import java.util.ArrayList;

public class TypeList extends ArrayList<VolunteerType> {
}
