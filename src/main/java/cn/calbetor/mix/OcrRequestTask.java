package cn.calbetor.mix;

import android.os.Handler;

import cn.calbetor.ctrl.module.RpBase;
import cn.calbetor.ctrl.module.RqSys;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;

/**
 * One HTTP request. It builds and encrypts the body, enqueues itself, and reports through the
 * callback, posted to the main thread when it was created there.
 */
public final class OcrRequestTask 
    implements ApiClient, ResponseHandler, Runnable {
    protected int resultCode;
    private Class responseType;
    private int requestType;
    private boolean upload;
    private String actionName;
    private RequestSlot slot;
    private HttpEntity body;
    private PooledHttpClient executor;
    private OcrCloudClient client;
    Callback callback;
    private Handler handler;
    private StringBuilder errorLog = new StringBuilder();

    /**
     * Every request from this constructor shares request slot 0 and the normal pool.
     */
    public OcrRequestTask(OcrCloudClient client, String action, Object data,
        int requestType, Class responseType, Callback callback) {
        String syncRequest = buildRequestJson(buildSysInfo(client.app), action, data);
        byte[] syncEncode = null;
        ByteArrayEntity syncEntity = null;
        LogUtil.logTagged("httprEncode" + 0, syncRequest);
        if (syncRequest != null) {
          syncEncode = StringCodec.compressAndEncrypt(syncRequest);
          syncEntity = new ByteArrayEntity(syncEncode);
        }
        execute(client, syncEntity, 0, responseType, false, callback);
    }
    
    /**
     * The upload form: the picture follows the encrypted JSON in one stream. It uses slot 1 and
     * the long-timeout pool.
     */
    public OcrRequestTask(OcrCloudClient client, String action, Object data, File pic, 
        int requestType, Class responseType, Callback callback) {
        String picRequest = buildRequestJson(buildSysInfo(client.app), action, data);
        LogUtil.logTagged("httprEncode" + 1, picRequest);
        execute(client, buildFileEntity(picRequest, pic), 1, responseType, true, callback);
      }
    
    private void execute(OcrCloudClient client, HttpEntity entity, int requestType,
        Class responseType, boolean upload, Callback callback) {
        // A Handler exists only when created on the main thread. Other creators receive the
        // callback on the pool thread.
        if ("main".equals(Thread.currentThread().getName())) {
          handler = new Handler();
        }
        this.client = client;
        this.body = entity;
        this.requestType = requestType;
        this.responseType = responseType;
        this.callback = callback;
        this.upload = upload;
        if (this.upload) {
          this.executor = this.client.longTimeoutPool;
        } else {
          this.executor = this.client.normalPool;
        }
        // The name used for logging and sending comes from the shared string table by request
        // type, not from the action argument.
        this.actionName = (String) strings.get(this.requestType);
        // Rejects with code 6 when the body could not be built, or when a non-upload request of
        // this type is already registered. Uploads may overlap.
        if (this.body == null || 
            !(this.client.requestCache.get(this.requestType) == null ? true : this.upload)) {
          this.resultCode = 6;
          this.errorLog.append("请求" + this.requestType + "不能重复调用：" + this.actionName);
          notifyResult((RpBase) null);
        } else {
          RequestCache cache = this.client.requestCache;
          int type = this.requestType;
          RequestSlot created = cache.slots.get(type);
          // Uploads reuse an existing slot; otherwise a new one is registered, which marks the
          // type as busy.
          if (created == null) {
            created = new RequestSlot();
            cache.slots.put(type, created);
          }
          this.slot = created;
          this.slot.activeCount = 0;
          this.executor.enqueue(this);
        }
      }
    @Override
    public final void run() {
        RpBase response = 
            (RpBase) executor.send(actionName, null, body, this);
        // Clears the slot only if it is still this task's, so a newer request of the same type
        // stays registered. Upload slots are never cleared here.
        if (!this.upload) {
          if (this.slot == this.client.requestCache.get(this.requestType)) {
            client.requestCache.slots.put(this.requestType, null);
          }
        }
        notifyResult(response);
    }
    
    @Override
    public final Object handleResponse(String name, int statusCode, 
        InputStream from, Exception error) {
        Object response = null;
        RequestSlot finished = this.slot;
        if (statusCode == 200) {
          byte[] data = CryptoResult.readAll(from);
          String json = StringCodec.decryptAndDecompress(data);
          LogUtil.logTagged("httprDecode" + this.requestType, json);
          RpBase resp = (RpBase) StringCodec.parseObject(this.responseType, json);
          if (resp != null && resp.result != null) {
            if (resp.result.code != 0) {
              this.resultCode = 1;
              this.errorLog.append("请求" + this.requestType + "返回值不为0：" + this.actionName);
              this.errorLog.append("(errorCode=" + resp.result.code + 
                  ",errorInfo=" + resp.result.message + ")");
            } else {
              this.resultCode = 0;
            }
          } else {
            this.resultCode = 2;
            this.errorLog.append("请求" + this.requestType + "解析异常：" + this.actionName);
          }
          // Returned even with code 1, so callers must check resultCode, not just non-null.
          response = resp;
        } else if (statusCode == 0) {
          if (error instanceof HttpHostConnectException) {
            this.resultCode = 5;
            this.errorLog.append("请求" + this.requestType + "无网络：" + this.actionName);
          } else if (error instanceof SocketTimeoutException) {
            this.resultCode = 4;
            this.errorLog.append("请求" + this.requestType + "超时：" + this.actionName);
          } else {
            this.resultCode = 9;
            this.errorLog.append("请求" + this.requestType + "未知错误：" + this.actionName);
          }
          if (error != null) {
            this.errorLog.append("; 异常:");
            this.errorLog.append(error);
          }
        } else {
          this.resultCode = 3;
          this.errorLog.append("请求" + this.requestType + "返回异常：" + this.actionName);
          this.errorLog.append("; code=" + statusCode);
          if (error != null) {
            this.errorLog.append("; 异常:");
            this.errorLog.append(error);
          }
        }
        return response;
      }
    
    /**
     * Logs any error text. Without a Handler the callback runs on the current thread; with one, it
     * runs inline on the main thread or is posted there from elsewhere.
     */
    private void notifyResult(RpBase payload) {
        String errorMessage = this.errorLog.toString();
        if (errorMessage.length() > 0) {
          LogUtil.logTagged("httprError" + this.requestType, errorMessage);
        }
        if (this.callback != null) {
          if (this.handler != null) {
            Handler handler = this.handler;
            final RpBase tempPayload = payload;
            final String tempMsg = errorMessage;
            Runnable task = new Runnable() {
              public final void run() {
                callback.onResult(tempPayload, resultCode, tempMsg);
              }
            };
            if ("main".equals(Thread.currentThread().getName())) {
              task.run();
            } else if (handler != null) {
              handler.post(task);
            }
          } else {
            callback.onResult(payload, this.resultCode, errorMessage);
          }
        }
    }
    
    /**
     * Time is in seconds. The channel and version strings are fixed for every request.
     */
    public static RqSys buildSysInfo(ComponentHub app) {
      RqSys request = new RqSys();
      request.time = System.currentTimeMillis() / 1000L;
      request.zone = app.controller.zone;
      request.os = app.controller.os;
      request.osno = app.controller.osVersion;
      request.model = app.controller.model;
      request.brand = app.controller.brand;
      request.channel = "AOM";
      request.ver = "Cooperative";
      request.verno = "01000000";
      request.network = CryptoResult.networkType(app.application);
      request.mid = app.controller.machineId;
      request.uid = app.service.uid;
      request.token = app.service.token;
      return request;
    }
    
    /**
     * Returns null on serialization failure, which leaves the request with no body so execute
     * rejects it with code 6.
     */
    public static String buildRequestJson(RqSys sys, String op, Object data) {
      String result = null;
      try {
        JsonBuilder builder = new JsonBuilder();
        builder.put("sys", CryptoResult.toJson(sys, null, 
            StringCodec.strings));
        builder.put("action", op);
        // The data field is omitted entirely when null.
        if (data != null) {
          builder.put("data", CryptoResult.toJson(data, null, 
              StringCodec.strings));
        }
        result = builder.toString();
      } catch (JsonException err) {
        LogUtil.log(err);
      }
      return result;
    }
    
    /**
     * Returns null when either input is null, the file cannot be opened, or the stream reports
     * zero bytes.
     */
    private static InputStreamEntity buildFileEntity(String action, File pic) {
        InputStreamEntity entity = null;
        if (action != null && pic != null) {
          byte[] data = StringCodec.compressAndEncrypt(action);
          InputStream dataStream = null;
          try {
            dataStream = new PicturePayloadStream(data, pic);
          } catch (FileNotFoundException err) {
            LogUtil.log(err);
          }
          int len = 0;
          try {
            if (dataStream != null) {
              // available() is taken as the full content length, so the stream must report the
              // whole payload size up front.
              len = dataStream.available();
            }
          } catch (IOException err) {
            LogUtil.log(err);
          }
          if (dataStream != null && len > 0) {
            entity = new InputStreamEntity(dataStream, len);
          }
        }
        return entity;
      }
}
