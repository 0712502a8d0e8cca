package cn.calbetor.uploadSdk;

public interface OcrBackCards extends OcrErrorCode {
	/** cards is null unless responseCode is OK. */
	void onBack(int responseCode, String responseMessage, OcrCard[] cards);
}
