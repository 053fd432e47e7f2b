package com.torvarex.project.shanshipin.bean

/**
 * Event telling reply screens that their head comment was deleted.
 */
class OnCommentRemove
