package cn.calbetor.uploadSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.calbetor.ctrl.module.RpBase;
import cn.calbetor.ctrl.module.RpInit;
import cn.calbetor.ctrl.module.RpSync;
import cn.calbetor.ctrl.module.RqUploadLocation;
import cn.calbetor.mix.Callback;
import cn.calbetor.mix.ComponentHub;
import cn.calbetor.mix.CryptoResult;
import cn.calbetor.mix.LocationUploader;

import com.ralrofen.info.OcrBackAuth;

import java.io.File;
import java.util.Arrays;

/**
 * The card cloud as the app sees it: authentication (kept so that later calls can open a session
 * first), picture upload, recognised cards since a time or by uuid, and card pictures.
 */
public final class OcrServer implements OcrErrorCode {
	private static OcrServer server;
	final ComponentHub hub;
	private final SharedPreferences sp;
	private String puid;

	public static synchronized OcrServer getServer(Application app) {
		if (server == null || server.hub.application != app) {
			server = new OcrServer(app);
		}
		return server;
	}

	private OcrServer(Application app) {
		hub = new ComponentHub(app);
		sp = app.getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
		hub.service.pkey = sp.getString("ocr_pkey", null);
		hub.service.signSecret = sp.getString("ocr_secret", null);
		puid = sp.getString("ocr_uid", null);
		hub.savePath = sp.getString("ocr_savepath",
				new File(app.getFilesDir(), "card").getPath());
	}

	/** Opens a session for the partner key and secret; they are kept when it succeeds. */
	public void authenticate(final String key, final String secret, final String uid,
			final OcrBackAuth callback) {
		hub.service.pkey = key;
		hub.service.signSecret = secret;
		puid = uid;
		init(new Callback() {
			@Override
			public void onResult(RpBase payload, int code, String errorLog) {
				if (code == OK) {
					sp.edit().putString("ocr_pkey", key).putString("ocr_secret", secret)
							.putString("ocr_uid", uid).commit();
				}
				if (callback != null) {
					callback.onBack(code, message(payload, errorLog));
				}
			}
		});
	}

	public boolean isAuthenticated() {
		return hub.service.token != null;
	}

	public void clearAuthentication() {
		hub.service.pkey = null;
		hub.service.signSecret = null;
		hub.service.uid = null;
		hub.service.token = null;
		puid = null;
		sp.edit().remove("ocr_pkey").remove("ocr_secret").remove("ocr_uid").commit();
	}

	/** Starts the camera; its result carries the String[] "uuids" of the cards taken. */
	public void takePicture(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, OcrActivityCamera.class), requestCode);
	}

	/** Uploads the picture of card uuid and hands back the card recognised from it. */
	public void uploadPicture(final String uuid, final File pic, final OcrBackCards callback) {
		withSession(new Runnable() {
			public void run() {
				hub.scheduler.uploadPicture(uuid, System.currentTimeMillis() / 1000L, pic,
						new Callback() {
							@Override
							public void onResult(RpBase payload, int code, String errorLog) {
								if (code == OK) {
									sync(0, new String[] { uuid }, callback);
								} else {
									callback.onBack(code, message(payload, errorLog), null);
								}
							}
						});
			}
		}, callback);
	}

	/** The cards recognised since ptime (seconds since 1970). */
	public void getData(final long ptime, final OcrBackCards callback) {
		withSession(new Runnable() {
			public void run() {
				sync(ptime, null, callback);
			}
		}, callback);
	}

	public void getDataWithUUID(final String[] uuids, final OcrBackCards callback) {
		withSession(new Runnable() {
			public void run() {
				sync(0, uuids, callback);
			}
		}, callback);
	}

	public void setSavePath(String path) {
		hub.savePath = path;
		sp.edit().putString("ocr_savepath", path).commit();
	}

	public void downloadPicture(String uuid, OcrBackPicture callback) {
		hub.scheduler.downloadCardPicture(uuid, callback);
	}

	/** Where the camera saves the picture of card uuid. */
	File pictureFile(String uuid) {
		return CryptoResult.cacheFile(hub, uuid, true);
	}

	/** Queues the card for the upload of where it was taken, sent with the next location fix. */
	void queueLocation(String uuid) {
		if (hub.locationUploader == null) {
			hub.locationUploader = new LocationUploader(hub);
		}
		LocationUploader uploader = hub.locationUploader;
		RqUploadLocation location = new RqUploadLocation();
		location.carduuid = uuid;
		RqUploadLocation[] queued = uploader.pending.locations;
		queued = Arrays.copyOf(queued, queued.length + 1);
		queued[queued.length - 1] = location;
		uploader.pending.locations = queued;
		uploader.flags.setState(0, true);
	}

	private void init(final Callback next) {
		hub.service.token = null;
		hub.scheduler.requestInit(hub.service.pkey, hub.service.signSecret, puid, new Callback() {
			@Override
			public void onResult(RpBase payload, int code, String errorLog) {
				if (code == OK) {
					RpInit reply = (RpInit) payload;
					hub.service.uid = reply.uid;
					hub.service.token = reply.token;
				}
				next.onResult(payload, code, errorLog);
			}
		});
	}

	/** Runs the request at once in a session, or after opening one with the kept key. */
	private void withSession(final Runnable request, final OcrBackCards callback) {
		if (hub.service.token != null || hub.service.pkey == null) {
			request.run();
			return;
		}
		init(new Callback() {
			@Override
			public void onResult(RpBase payload, int code, String errorLog) {
				if (code == OK) {
					request.run();
				} else {
					callback.onBack(code, message(payload, errorLog), null);
				}
			}
		});
	}

	private void sync(long ptime, String[] uuids, final OcrBackCards callback) {
		hub.scheduler.requestSync(ptime, uuids, new Callback() {
			@Override
			public void onResult(RpBase payload, int code, String errorLog) {
				OcrCard[] cards = null;
				if (code == OK) {
					cards = ((RpSync) payload).cards;
					if (cards == null) {
						cards = new OcrCard[0];
					}
				}
				callback.onBack(code, message(payload, errorLog), cards);
			}
		});
	}

	private static String message(RpBase payload, String errorLog) {
		if (payload != null && payload.result != null && payload.result.message != null) {
			return payload.result.message;
		}
		return errorLog;
	}
}
