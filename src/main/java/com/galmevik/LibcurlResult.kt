package com.galmevik

/** What a libcurl bridge request ended in: text or bytes, headers by name, and libcurl's figures. */
class LibcurlResult(
    val success: Boolean,
    val statusCode: Int,
    val bodyText: String?,
    val bodyBytes: ByteArray?,
    val headers: Map<String, List<String>>,
    val errorMessage: String?,
    val curlCode: Int,
    val httpVersion: Long,
    val echVerified: Boolean,
    val dohUrl: String,
    val actualMode: String,
    val totalTimeMs: Long,
    val bodyTruncated: Boolean,
)
