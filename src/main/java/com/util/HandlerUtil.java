package com.util;

/**
 * Kept by ApplyActivity; no member of it is used.
 */
public class HandlerUtil {
}
