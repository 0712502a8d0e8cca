package cn.calbetor.ctrl.module;

import cn.calbetor.uploadSdk.OcrCard;

/**
 * Recognised cards, and the server time to send as ptime in the next sync.
 */
public class RpSync extends RpBase {
	public long ptime;
	public OcrCard[] cards;
}
