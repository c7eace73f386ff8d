package com.dalvenix.core.cache.policy;

/**
 * How a request uses the answers kept under its cache key.
 */
public enum CachePolicy {
    /** Network only; nothing is read from or kept in the cache. */
    NET_ONLY,
    /** Network first; an answer is kept, and on an error the kept one is delivered instead. */
    NET_FIRST,
    /** A kept answer is delivered at once (fromCache true), then the network's. */
    CACHE_FIRST
}
