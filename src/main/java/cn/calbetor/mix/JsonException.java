package cn.calbetor.mix;

public class JsonException extends Exception {
    JsonException(Throwable cause) {
      super(cause);
    }

    JsonException(String msg) {
      super(msg);
    }
}
