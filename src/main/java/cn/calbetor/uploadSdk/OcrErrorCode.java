package cn.calbetor.uploadSdk;

/**
 * The result codes handed to the callbacks.
 */
public interface OcrErrorCode {
	/** Success. */
	int OK = 0;
	/** The cloud refused the request (its result code was not 0). */
	int ERROR_SERVER = 1;
	/** The reply could not be read. */
	int ERROR_PARSE = 2;
	/** The HTTP status was not 200. */
	int ERROR_HTTP = 3;
	int ERROR_TIMEOUT = 4;
	int ERROR_NO_NETWORK = 5;
	/** The request could not be made, or one of its kind is still running. */
	int ERROR_REQUEST = 6;
	int ERROR_UNKNOWN = 9;
}
