package cn.calbetor.mix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.Iterator;

/**
 * The result of an Appencrypt call (the first length bytes of data are valid), and the SDK's
 * small helpers.
 */
public final class CryptoResult {
    public byte[] data;
    public int length;

    public CryptoResult(byte[] data, int length) {
      this.data = data;
      this.length = length;
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String sign(String text) {
      try {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
          hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
      } catch (Exception err) {
        throw new IllegalStateException(err);
      }
    }

    /**
     * The picture of a card under the save path; not final is the file a download is written to
     * before it is moved into place. Null without a save path.
     */
    public static File cacheFile(ComponentHub hub, String uuid, boolean isFinal) {
      if (hub.savePath == null || uuid == null) {
        return null;
      }
      File dir = new File(hub.savePath);
      dir.mkdirs();
      return new File(dir, uuid + (isFinal ? ".jpg" : ".jpg.tmp"));
    }

    /** Null when the stream is null or fails. */
    public static byte[] readAll(InputStream in) {
      if (in == null) {
        return null;
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      try {
        int len;
        while ((len = in.read(buf)) != -1) {
          out.write(buf, 0, len);
        }
      } catch (IOException err) {
        LogUtil.log(err);
        return null;
      }
      return out.toByteArray();
    }

    static void closeQuietly(Closeable c) {
      if (c != null) {
        try {
          c.close();
        } catch (IOException err) {
          LogUtil.log(err);
        }
      }
    }

    /** "wifi", "2g", "3g", "4g", "mobile" or "none". */
    static String networkType(Context context) {
      ConnectivityManager cm = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
      if (info == null || !info.isConnected()) {
        return "none";
      }
      if (info.getType() == ConnectivityManager.TYPE_WIFI) {
        return "wifi";
      }
      switch (info.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
          return "2g";
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
          return "3g";
        case TelephonyManager.NETWORK_TYPE_LTE:
          return "4g";
        default:
          return "mobile";
      }
    }

    /** The public fields of obj (objects, arrays, numbers, strings) as a JSON node. */
    static JsonNode toJson(Object obj, Object unused, StringTable table) throws JsonException {
      return new JsonNode(toValue(obj));
    }

    private static Object toValue(Object obj) throws JsonException {
      if (obj == null) {
        return JSONObject.NULL;
      }
      if (obj instanceof String || obj instanceof Number || obj instanceof Boolean) {
        return obj;
      }
      try {
        if (obj.getClass().isArray()) {
          JSONArray array = new JSONArray();
          for (int i = 0; i < Array.getLength(obj); i++) {
            array.put(toValue(Array.get(obj, i)));
          }
          return array;
        }
        JSONObject json = new JSONObject();
        for (Field f : obj.getClass().getFields()) {
          if (!Modifier.isStatic(f.getModifiers())) {
            json.put(f.getName(), toValue(f.get(obj)));
          }
        }
        return json;
      } catch (Exception err) {
        throw new JsonException(err);
      }
    }

    /** Fills a new instance of type from the node, field by field; keys without a field are skipped. */
    static Object toObject(Class type, JsonNode node, Object unused1, Object unused2)
        throws JsonTypeException {
      return fromValue(type, node.value);
    }

    private static Object fromValue(Class type, Object value) throws JsonTypeException {
      if (value == null || value == JSONObject.NULL) {
        return type == boolean.class ? Boolean.FALSE : type.isPrimitive() ? fromValue(type, 0) : null;
      }
      try {
        if (type == String.class) {
          return value.toString();
        } else if (type == int.class || type == Integer.class) {
          return ((Number) value).intValue();
        } else if (type == long.class || type == Long.class) {
          return ((Number) value).longValue();
        } else if (type == double.class || type == Double.class) {
          return ((Number) value).doubleValue();
        } else if (type == boolean.class || type == Boolean.class) {
          return (Boolean) value;
        } else if (type.isArray()) {
          JSONArray array = (JSONArray) value;
          Object result = Array.newInstance(type.getComponentType(), array.length());
          for (int i = 0; i < array.length(); i++) {
            Array.set(result, i, fromValue(type.getComponentType(), array.get(i)));
          }
          return result;
        }
        JSONObject json = (JSONObject) value;
        Object result = type.newInstance();
        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
          String key = keys.next();
          Field f;
          try {
            f = type.getField(key);
          } catch (NoSuchFieldException err) {
            continue;
          }
          f.set(result, fromValue(f.getType(), json.get(key)));
        }
        return result;
      } catch (ClassCastException err) {
        throw new JsonTypeException(type.getName() + ": " + err.getMessage());
      } catch (JSONException err) {
        throw new JsonTypeException(err.getMessage());
      } catch (ReflectiveOperationException err) {
        throw new JsonTypeException(err.toString());
      }
    }
}
