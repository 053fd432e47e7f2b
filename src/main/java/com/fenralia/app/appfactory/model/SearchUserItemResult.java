/*
 * Result type that binds DataResultModel's payload to a list of SearchUserItem and adds no members
 * of its own.
 */
package com.fenralia.app.appfactory.model;

import com.fenralia.app.model.DataResultModel;

import java.util.List;

public class SearchUserItemResult extends DataResultModel<List<SearchUserItem>> {

}
