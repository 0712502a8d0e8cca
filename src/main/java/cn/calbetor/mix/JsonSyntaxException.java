package cn.calbetor.mix;

/** The text is not well-formed JSON. */
public class JsonSyntaxException extends JsonException {
    JsonSyntaxException(Throwable cause) {
      super(cause);
    }
}
