package cn.calbetor.mix;

import cn.maketion.ctrl.appencrypt.Appencrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class StringCodec {
    public static StringTable strings = new StringTable();
    
    /**
     * Encodes with the platform default charset, gzips, then encrypts. A null string encrypts an
     * empty buffer rather than returning null.
     */
    public static byte[] compressAndEncrypt(String data) {
        GZIPOutputStream out = null;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (data != null) {
          try {
            out = new GZIPOutputStream(buf);
            out.write(data.getBytes());
          } catch (IOException err) {
            LogUtil.log(err);
          } finally {
            // Closing writes the GZIP trailer, so buf must not be read before this.
            CryptoResult.closeQuietly(out);
          }
        }
        CryptoResult enc = Appencrypt.a(buf.toByteArray(), null);
        // The result buffer may be longer than the data; copy exactly length bytes.
        byte[] encData = new byte[enc.length];
        System.arraycopy(enc.data, 0, encData, 0, enc.length);
        return encData;
      }
    /**
     * The reverse of compressAndEncrypt. Null content gives an empty string, and on an IOException
     * the text read so far is kept.
     */
    public static String decryptAndDecompress(byte[] content) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (content != null) {
          byte[] raw = new byte[8192];
          CryptoResult dec = Appencrypt.a(content, 0, 
              content.length, null);
          InputStream in = new ByteArrayInputStream(dec.data, 0, 
              dec.length);
          try {
            int len;
            in = new GZIPInputStream(in);
            while ((len = in.read(raw)) != -1) {
              data.write(raw, 0, len);
            }
          } catch (IOException err) {
            LogUtil.log(err);
          } finally {
            CryptoResult.closeQuietly(in);
          }
        }
        String json = data.toString();
        return json;
    }
    
    /**
     * Returns null for a null type, null or empty json, or a syntax or type error.
     */
    public static Object parseObject(Class type, String json) {
        Object obj = null;
        if (type != null && json != null && json.length() > 0) {
            try {
              JsonParser parser = new JsonParser();
              parser.load(json);

              List nodes = new ArrayList();
              JsonNode node = null;
              // Steps the parser until exactly one root node remains on the stack.
              while (nodes.size() != 1) {
                node = parser.parseStep(nodes);
              }
              if (node != null) {
                obj = CryptoResult.toObject(type, node, null, null);
              }
            } catch (JsonSyntaxException err) {
              LogUtil.log(err);
            } catch (JsonTypeException err) {
              LogUtil.log(err);
            }
          }
        return obj;
    }

}
