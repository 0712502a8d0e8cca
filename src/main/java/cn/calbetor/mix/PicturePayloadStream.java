package cn.calbetor.mix;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

/**
 * An upload body: the length of the encrypted request (4 bytes, big-endian), the encrypted
 * request, then the picture bytes. available() is all that is left of the three.
 */
public final class PicturePayloadStream extends InputStream {
    private final InputStream in;
    private long remaining;

    PicturePayloadStream(byte[] encryptedJson, File pic) throws FileNotFoundException {
      int n = encryptedJson.length;
      byte[] head = new byte[4 + n];
      head[0] = (byte) (n >>> 24);
      head[1] = (byte) (n >>> 16);
      head[2] = (byte) (n >>> 8);
      head[3] = (byte) n;
      System.arraycopy(encryptedJson, 0, head, 4, n);
      in = new SequenceInputStream(new ByteArrayInputStream(head), new FileInputStream(pic));
      remaining = head.length + pic.length();
    }

    /** The reading side: the encrypted request; the picture bytes follow in the stream. */
    public static byte[] readRequest(InputStream body) throws IOException {
      DataInputStream din = new DataInputStream(body);
      byte[] request = new byte[din.readInt()];
      din.readFully(request);
      return request;
    }

    @Override
    public int read() throws IOException {
      int b = in.read();
      if (b >= 0) {
        remaining--;
      }
      return b;
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
      int n = in.read(buf, off, len);
      if (n > 0) {
        remaining -= n;
      }
      return n;
    }

    @Override
    public int available() {
      return (int) remaining;
    }

    @Override
    public void close() throws IOException {
      in.close();
    }
}
