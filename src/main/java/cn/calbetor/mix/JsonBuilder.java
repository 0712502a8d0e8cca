package cn.calbetor.mix;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object; values are plain values or JsonNodes from CryptoResult.toJson.
 */
final class JsonBuilder {
    private final JSONObject object = new JSONObject();

    void put(String key, Object value) throws JsonException {
      try {
        object.put(key, value instanceof JsonNode ? ((JsonNode) value).value : value);
      } catch (JSONException err) {
        throw new JsonException(err);
      }
    }

    @Override
    public String toString() {
      return object.toString();
    }
}
