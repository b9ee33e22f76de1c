package com.example.MkcpPlayer.network

/** Marks a request that DohFallbackInterceptor has already retried once. */
class DohRetryTag
