/*
 * Resumes the given activity's video view whenever the dialog fragment's dismiss listener fires.
 */
package com.torvarex.project.shanshipin.activity

import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentDialogFragment

class ResumeVideoOnDismiss(private val activity: TikTokActivity) : XCommentDialogFragment.OnDismissListener {
    override fun dismiss() {
        this.activity.mVideoView.resume()
    }
}
