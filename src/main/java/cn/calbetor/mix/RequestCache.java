package cn.calbetor.mix;

import java.util.HashMap;

/**
 * The running request of each type; a type with a slot is busy.
 */
final class RequestCache {
    final HashMap<Integer, RequestSlot> slots = new HashMap<Integer, RequestSlot>();

    RequestSlot get(int type) {
      return slots.get(type);
    }
}
