package cn.calbetor.mix;

import org.apache.http.entity.ByteArrayEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Card picture downloads: a stack (the latest request first) worked off by at most two workers.
 */
final class PictureDownloader {
    final TaskStack taskStack = new TaskStack();
    volatile int runningCount;
    final PooledHttpClient pool = new PooledHttpClient(2);
    final Runnable worker = new Runnable() {
      public void run() {
        synchronized (taskStack) {
          runningCount++;
        }
        try {
          Task task;
          while ((task = taskStack.pop()) != null) {
            Object ok = pool.send(task.url, null, new ByteArrayEntity(task.body), new Saver(task.dst));
            taskStack.finish(task);
            task.callback.onFinish(Boolean.TRUE.equals(ok));
          }
        } finally {
          synchronized (taskStack) {
            runningCount--;
          }
        }
      }
    };

    static final class Task {
      DownloadCallback callback;
      final File dst;
      final String url;
      final byte[] body;

      Task(DownloadCallback callback, File dst, String url, byte[] body) {
        this.callback = callback;
        this.dst = dst;
        this.url = url;
        this.body = body;
      }
    }

    static final class TaskStack {
      private final LinkedList<Task> waiting = new LinkedList<Task>();
      private final LinkedList<File> running = new LinkedList<File>();

      /** 0: this file is being downloaded; 1: pushed; 2: already waiting, moved to the top. */
      synchronized int push(DownloadCallback callback, File dst, String url, byte[] body) {
        if (running.contains(dst)) {
          return 0;
        }
        for (Iterator<Task> it = waiting.iterator(); it.hasNext();) {
          Task task = it.next();
          if (task.dst.equals(dst)) {
            it.remove();
            task.callback = callback;
            waiting.addFirst(task);
            return 2;
          }
        }
        waiting.addFirst(new Task(callback, dst, url, body));
        return 1;
      }

      synchronized Task pop() {
        Task task = waiting.poll();
        if (task != null) {
          running.add(task.dst);
        }
        return task;
      }

      synchronized void finish(Task task) {
        running.remove(task.dst);
      }
    }

    /** Writes a 200 reply to the file; TRUE when it was written. */
    private static final class Saver implements ResponseHandler {
      private final File dst;

      Saver(File dst) {
        this.dst = dst;
      }

      @Override
      public Object handleResponse(String name, int statusCode, InputStream from, Exception error) {
        if (statusCode != 200) {
          LogUtil.logTagged("download", name + " " + statusCode + " " + error);
          return Boolean.FALSE;
        }
        FileOutputStream out = null;
        try {
          out = new FileOutputStream(dst);
          byte[] buf = new byte[8192];
          int len;
          while ((len = from.read(buf)) != -1) {
            out.write(buf, 0, len);
          }
          return Boolean.TRUE;
        } catch (IOException err) {
          LogUtil.log(err);
          return Boolean.FALSE;
        } finally {
          CryptoResult.closeQuietly(out);
        }
      }
    }
}
