package com.torvarex.project.shanshipin.bean

/**
 * Event asking the open personal pages to close.
 */
class OnClosePersonalPage
