package com.fenralia.app.newsmodule.fragment.album;

import com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.fenralia.app.newsmodule.utils.TopicListDataInvoker;

/**
 * The items of one video or audio album (AlbumItemDetailFragmentActivity): the album's pages by its
 * special id, as AlbumFragment lists an album's episodes; a row opens as in any list.
 */
public class VodAlbumItemDetailFragment extends NewsListWidthBannerFragment {

    @Override
    protected void initDataInvoker() {
        dataInvoker = new TopicListDataInvoker(dataCallback);
    }

    @Override
    protected void getNewsListData() {
        if (dataInvoker != null && catalogID != null) {
            ((TopicListDataInvoker) dataInvoker).getTopicDetailById(catalogID, pageNum, pageSize);
        }
    }
}
