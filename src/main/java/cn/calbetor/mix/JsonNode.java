package cn.calbetor.mix;

/**
 * A parsed JSON value: a JSONObject, a JSONArray, a String, a Number, a Boolean or JSONObject.NULL.
 */
public final class JsonNode {
    final Object value;

    JsonNode(Object value) {
      this.value = value;
    }
}
