/*
 * Stand-in for the app's native library "androidcurl" (CurlClient's external functions), which
 * cannot be had here. It performs each transfer for real with the machine's libcurl (Debian's
 * libcurl4-openssl-dev), streams the body through the sink's onData and progress through
 * onProgress (stopping when either returns false), and returns the JSON object CurlClient parses.
 * Debian's libcurl has no ECH and no HTTP/3: the ECH step runs without ECH and reports
 * echVerified false, and HTTP3_ONLY fails as libcurl reports it.
 * Settings (environment): ANDROIDCURL_CA_FILE names an extra CA file to trust, and
 * ANDROIDCURL_DOH_URL, when set, replaces every DoH URL (so runs can keep DoH on this machine).
 * Built by build/android-prepare.sh into target/native/libandroidcurl.so.
 */
#include <jni.h>
#include <curl/curl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static int debug_logging = 0;

typedef struct {
    char *data;
    size_t len, cap;
    int truncated;
} buf_t;

static void buf_add(buf_t *b, const char *s, size_t n, size_t limit) {
    if (b->len + n > limit) { n = limit > b->len ? limit - b->len : 0; b->truncated = 1; }
    if (b->len + n + 1 > b->cap) {
        b->cap = (b->len + n + 1) * 2;
        b->data = realloc(b->data, b->cap);
    }
    memcpy(b->data + b->len, s, n);
    b->len += n;
    b->data[b->len] = 0;
}

static void buf_json(buf_t *out, const char *s) {
    buf_add(out, "\"", 1, (size_t) -1);
    for (; s && *s; s++) {
        char esc[8];
        unsigned char c = (unsigned char) *s;
        if (c == '"' || c == '\\') { esc[0] = '\\'; esc[1] = c; buf_add(out, esc, 2, (size_t) -1); }
        else if (c < 0x20) { snprintf(esc, sizeof esc, "\\u%04x", c); buf_add(out, esc, 6, (size_t) -1); }
        else buf_add(out, (const char *) &c, 1, (size_t) -1);
    }
    buf_add(out, "\"", 1, (size_t) -1);
}

typedef struct {
    JNIEnv *env;
    jobject sink;
    jmethodID on_data, on_progress;
    int stopped;
    buf_t headers;
} transfer_t;

static size_t on_body(char *ptr, size_t size, size_t nmemb, void *userdata) {
    transfer_t *t = userdata;
    size_t n = size * nmemb;
    jbyteArray array = (*t->env)->NewByteArray(t->env, (jsize) n);
    (*t->env)->SetByteArrayRegion(t->env, array, 0, (jsize) n, (const jbyte *) ptr);
    jboolean go = (*t->env)->CallBooleanMethod(t->env, t->sink, t->on_data, array);
    (*t->env)->DeleteLocalRef(t->env, array);
    if ((*t->env)->ExceptionCheck(t->env) || !go) { t->stopped = 1; return 0; }
    return n;
}

static size_t on_header(char *ptr, size_t size, size_t nmemb, void *userdata) {
    transfer_t *t = userdata;
    size_t n = size * nmemb;
    if (n >= 5 && strncmp(ptr, "HTTP/", 5) == 0) { t->headers.len = 0; t->headers.truncated = 0; }
    if (n > 2 || (n > 0 && ptr[0] != '\r' && ptr[0] != '\n')) {
        size_t line = n;
        while (line > 0 && (ptr[line - 1] == '\r' || ptr[line - 1] == '\n')) line--;
        buf_add(&t->headers, ptr, line, 65536);
        buf_add(&t->headers, "\n", 1, 65536);
    }
    return n;
}

static int on_progress(void *userdata, curl_off_t dltotal, curl_off_t dlnow, curl_off_t ultotal, curl_off_t ulnow) {
    transfer_t *t = userdata;
    jboolean go = (*t->env)->CallBooleanMethod(t->env, t->sink, t->on_progress,
            (jlong) dlnow, (jlong) dltotal, (jlong) ulnow, (jlong) ultotal);
    if ((*t->env)->ExceptionCheck(t->env) || !go) { t->stopped = 1; return 1; }
    return 0;
}

JNIEXPORT void JNICALL Java_io_github_talviro_CurlClient_nativeInitialize(JNIEnv *env, jobject self, jstring path) {
    curl_global_init(CURL_GLOBAL_DEFAULT);
}

JNIEXPORT void JNICALL Java_io_github_talviro_CurlClient_nativeSetDebugLogging(JNIEnv *env, jobject self, jboolean enabled) {
    debug_logging = enabled ? 1 : 0;
}

JNIEXPORT jstring JNICALL Java_io_github_talviro_CurlClient_nativeStreamRequest(JNIEnv *env, jobject self,
        jstring jurl, jint method, jstring jbody, jstring jtype, jstring jheaders, jint transport, jstring jdoh,
        jboolean disableEch, jstring jresolve, jlong resumeFrom, jlong connectMs, jlong transferMs,
        jlong lowSpeedLimit, jlong lowSpeedTime, jobject sink) {
    const char *url = (*env)->GetStringUTFChars(env, jurl, NULL);
    const char *body = (*env)->GetStringUTFChars(env, jbody, NULL);
    const char *type = (*env)->GetStringUTFChars(env, jtype, NULL);
    const char *headers = (*env)->GetStringUTFChars(env, jheaders, NULL);
    const char *doh = (*env)->GetStringUTFChars(env, jdoh, NULL);
    const char *resolve = (*env)->GetStringUTFChars(env, jresolve, NULL);
    jclass sinkClass = (*env)->GetObjectClass(env, sink);
    transfer_t t = {env, sink, (*env)->GetMethodID(env, sinkClass, "onData", "([B)Z"),
                    (*env)->GetMethodID(env, sinkClass, "onProgress", "(JJJJ)Z"), 0, {0}};
    char errbuf[CURL_ERROR_SIZE] = "";
    struct curl_slist *list = NULL, *resolves = NULL;
    CURLcode code = CURLE_OK;
    CURL *curl = curl_easy_init();

    curl_easy_setopt(curl, CURLOPT_URL, url);
    curl_easy_setopt(curl, CURLOPT_ERRORBUFFER, errbuf);
    curl_easy_setopt(curl, CURLOPT_USERAGENT, "androidcurl/1.0");
    curl_easy_setopt(curl, CURLOPT_NOSIGNAL, 1L);
    curl_easy_setopt(curl, CURLOPT_VERBOSE, (long) debug_logging);
    curl_easy_setopt(curl, CURLOPT_WRITEFUNCTION, on_body);
    curl_easy_setopt(curl, CURLOPT_WRITEDATA, &t);
    curl_easy_setopt(curl, CURLOPT_HEADERFUNCTION, on_header);
    curl_easy_setopt(curl, CURLOPT_HEADERDATA, &t);
    curl_easy_setopt(curl, CURLOPT_XFERINFOFUNCTION, on_progress);
    curl_easy_setopt(curl, CURLOPT_XFERINFODATA, &t);
    curl_easy_setopt(curl, CURLOPT_NOPROGRESS, 0L);
    curl_easy_setopt(curl, CURLOPT_CONNECTTIMEOUT_MS, (long) connectMs);
    curl_easy_setopt(curl, CURLOPT_TIMEOUT_MS, (long) transferMs);
    curl_easy_setopt(curl, CURLOPT_LOW_SPEED_LIMIT, (long) lowSpeedLimit);
    curl_easy_setopt(curl, CURLOPT_LOW_SPEED_TIME, (long) lowSpeedTime);
    if (getenv("ANDROIDCURL_CA_FILE")) curl_easy_setopt(curl, CURLOPT_CAINFO, getenv("ANDROIDCURL_CA_FILE"));
    if (resumeFrom > 0) curl_easy_setopt(curl, CURLOPT_RESUME_FROM_LARGE, (curl_off_t) resumeFrom);
    if (method == 1) {
        char ct[512];
        curl_easy_setopt(curl, CURLOPT_COPYPOSTFIELDS, body);
        snprintf(ct, sizeof ct, "Content-Type: %s", type);
        list = curl_slist_append(list, ct);
    }
    for (const char *p = headers; *p;) {
        const char *end = strchr(p, '\n');
        size_t n = end ? (size_t) (end - p) : strlen(p);
        char *line = strndup(p, n);
        if (n > 0) list = curl_slist_append(list, line);
        free(line);
        p += n + (end ? 1 : 0);
    }
    curl_easy_setopt(curl, CURLOPT_HTTPHEADER, list);
    if (*resolve) {
        resolves = curl_slist_append(resolves, resolve);
        curl_easy_setopt(curl, CURLOPT_RESOLVE, resolves);
    }
    /* ECH and HTTP3_ONLY resolve over DoH; DEFAULT uses the system resolver. */
    if (transport == 1 || transport == 2) {
        const char *override = getenv("ANDROIDCURL_DOH_URL");
        code = curl_easy_setopt(curl, CURLOPT_DOH_URL, override ? override : doh);
    }
    if (code == CURLE_OK && transport == 2) code = curl_easy_setopt(curl, CURLOPT_HTTP_VERSION, (long) CURL_HTTP_VERSION_3ONLY);
    if (code == CURLE_OK) code = curl_easy_perform(curl);

    long status = 0, version = 0;
    curl_off_t total = 0;
    char *ip = NULL;
    curl_easy_getinfo(curl, CURLINFO_RESPONSE_CODE, &status);
    curl_easy_getinfo(curl, CURLINFO_HTTP_VERSION, &version);
    curl_easy_getinfo(curl, CURLINFO_TOTAL_TIME_T, &total);
    curl_easy_getinfo(curl, CURLINFO_PRIMARY_IP, &ip);
    long httpVersion = version == CURL_HTTP_VERSION_1_0 ? 10 : version == CURL_HTTP_VERSION_1_1 ? 11
            : version == CURL_HTTP_VERSION_2_0 ? 20 : version == CURL_HTTP_VERSION_3 ? 30 : 0;

    buf_t out = {0};
    char num[256];
    snprintf(num, sizeof num, "{\"ok\":%s,\"curlCode\":%d,\"status\":%ld,\"httpVersion\":%ld,\"primaryIp\":",
             code == CURLE_OK && !t.stopped ? "true" : "false", (int) code, status, httpVersion);
    buf_add(&out, num, strlen(num), (size_t) -1);
    buf_json(&out, ip ? ip : "");
    snprintf(num, sizeof num, ",\"echStatus\":0,\"echVerified\":false,\"earlyDataBytes\":0,\"udpGsoEnabled\":false,"
             "\"totalTimeMs\":%ld,\"bodyTruncated\":false,\"headersTruncated\":%s,\"error\":",
             (long) (total / 1000), t.headers.truncated ? "true" : "false");
    buf_add(&out, num, strlen(num), (size_t) -1);
    buf_json(&out, code == CURLE_OK ? "" : (*errbuf ? errbuf : curl_easy_strerror(code)));
    buf_add(&out, ",\"body\":\"\",\"rawHeaders\":", 24, (size_t) -1);
    buf_json(&out, t.headers.data ? t.headers.data : "");
    buf_add(&out, "}", 1, (size_t) -1);

    curl_easy_cleanup(curl);
    curl_slist_free_all(list);
    curl_slist_free_all(resolves);
    free(t.headers.data);
    (*env)->ReleaseStringUTFChars(env, jurl, url);
    (*env)->ReleaseStringUTFChars(env, jbody, body);
    (*env)->ReleaseStringUTFChars(env, jtype, type);
    (*env)->ReleaseStringUTFChars(env, jheaders, headers);
    (*env)->ReleaseStringUTFChars(env, jdoh, doh);
    (*env)->ReleaseStringUTFChars(env, jresolve, resolve);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    jstring result = (*env)->NewStringUTF(env, out.data);
    free(out.data);
    return result;
}
