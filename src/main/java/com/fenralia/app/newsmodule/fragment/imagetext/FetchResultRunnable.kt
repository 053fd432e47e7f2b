/*
 * Handles a Retrofit response to a lookup by global id. It closes the fragment's dialog, then
 * opens the found article or shows a failure toast.
 */
package com.fenralia.app.newsmodule.fragment.imagetext

import android.widget.Toast
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.fragment.baoliao.PullByGlobalId
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import retrofit2.Response

class FetchResultRunnable(
    var imageTextFragment: ImageTextDetailFragment2?,
    var response: Response<*>,
    private var mData: MediaRecData?
) : Runnable {

    override fun run() {
        imageTextFragment!!.dialog.dismiss()
        // The body is read as PullByGlobalId. On success, a type-1 ArticleItem is built from its
        // articleId and the title of mData, then opened.
        if ((response.body() as PullByGlobalId?)!!.success) {
            val articleItem = ArticleItem()
            articleItem.type = 1
            articleItem.id = (response.body() as PullByGlobalId?)!!.data.articleId
            articleItem.title = mData!!.title
            NewsItemClickUtils.OpenItemNewsHandle(imageTextFragment!!.context, 1, articleItem, null)
        } else {
            Toast.makeText(imageTextFragment!!.requireActivity(), "获取详情失败", Toast.LENGTH_SHORT).show()
        }
    }
}
