package cn.calbetor.mix;

import org.json.JSONException;
import org.json.JSONTokener;

import java.util.List;

/**
 * Parses the loaded text; one step reads the whole value and leaves it as the single root node.
 */
final class JsonParser {
    private String text;

    void load(String text) {
      this.text = text;
    }

    JsonNode parseStep(List stack) throws JsonSyntaxException {
      try {
        JsonNode root = new JsonNode(new JSONTokener(text).nextValue());
        stack.clear();
        stack.add(root);
        return root;
      } catch (JSONException err) {
        throw new JsonSyntaxException(err);
      }
    }
}
