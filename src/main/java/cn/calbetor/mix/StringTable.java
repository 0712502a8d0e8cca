package cn.calbetor.mix;

/**
 * The URL of each request type: 0 the API (init, getdata, shooting), 1 picture upload, 3 card
 * picture download (2 is not used).
 */
public final class StringTable {
    private final String[] urls = {
        "http://ocrcloud.example:8081/api",
        "http://ocrcloud.example:8081/upload",
        null,
        "http://ocrcloud.example:8081/getcard" };

    public Object get(int index) {
      return urls[index];
    }

    public void set(int index, String url) {
      urls[index] = url;
    }
}
