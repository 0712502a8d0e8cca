package cn.calbetor.mix;

import java.io.InputStream;

/**
 * Receives a reply (status 200 and so on with its body) or, with status 0, the transport error.
 */
interface ResponseHandler {
    Object handleResponse(String name, int statusCode, InputStream from, Exception error);
}
