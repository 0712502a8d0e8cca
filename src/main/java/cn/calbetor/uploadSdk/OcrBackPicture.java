package cn.calbetor.uploadSdk;

import java.io.File;

public interface OcrBackPicture extends OcrErrorCode {
	/** picture is null when it could not be downloaded. */
	void onBack(File picture);
}
