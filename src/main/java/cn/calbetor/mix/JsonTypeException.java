package cn.calbetor.mix;

/** A JSON value does not fit the field it is read into. */
public class JsonTypeException extends JsonException {
    JsonTypeException(String msg) {
      super(msg);
    }
}
