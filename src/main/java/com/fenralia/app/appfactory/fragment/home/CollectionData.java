package com.fenralia.app.appfactory.fragment.home;

/** A page of the member's collected items; same form as a history page. */
public class CollectionData extends HistoryData {
}
