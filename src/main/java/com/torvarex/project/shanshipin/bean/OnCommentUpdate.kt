package com.torvarex.project.shanshipin.bean

/**
 * Event telling comment lists that a comment changed, so they reload.
 */
class OnCommentUpdate
