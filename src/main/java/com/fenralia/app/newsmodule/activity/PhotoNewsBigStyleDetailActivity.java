package com.fenralia.app.newsmodule.activity;

/**
 * Photo news detail for the big-picture list style (content_list_images "4"): the photo gallery
 * detail of GroupPhotoNewsDetailActivity, same extras ("data", "type", "catalog").
 */
public class PhotoNewsBigStyleDetailActivity extends GroupPhotoNewsDetailActivity {
}
