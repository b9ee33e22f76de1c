package com.galmevik

import model.ProgressInfo

/** Told the progress of a native transfer. */
fun interface NativeProgressCallback {
    operator fun invoke(progress: ProgressInfo)
}
