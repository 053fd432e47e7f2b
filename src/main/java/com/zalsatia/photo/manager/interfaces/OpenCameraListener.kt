package com.zalsatia.photo.manager.interfaces

/** Told when the camera cell of the grid is tapped. */
interface OpenCameraListener {
    fun onCamera()
}
