package com.galmevik

/** One request for the libcurl bridge. */
data class LibcurlRequest(
    val method: LibcurlMethod,
    val url: String,
    val headers: Map<String, String>,
    val body: String? = null,
    val contentType: String? = null,
    val replayable: Boolean = true,
)
