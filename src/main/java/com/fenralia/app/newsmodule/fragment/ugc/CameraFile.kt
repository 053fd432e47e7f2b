package com.fenralia.app.newsmodule.fragment.ugc

import java.io.File

/** The file the last camera capture started by CameraToolsKt.useCamera goes to. */
var file: File?
    get() = CameraToolsKt.file
    set(value) {
        CameraToolsKt.file = value
    }
