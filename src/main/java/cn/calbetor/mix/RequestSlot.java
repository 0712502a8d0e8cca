package cn.calbetor.mix;

/**
 * Marks a request type as busy while it is registered in the RequestCache.
 */
final class RequestSlot {
    int activeCount;
}
