/*
 * Lists the HTTP request methods offered by the libcurl bridge: GET and POST.
 */
package com.galmevik;

public enum LibcurlMethod {
    GET,
    POST,
}
