package app.base.http.error;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * A request that failed before the app got a server answer it could read: code is the HTTP status
 * for an HTTP error, otherwise one of the codes below; the message says what went wrong.
 */
public class ApiException extends Exception {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1003;

    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The ApiException for a failure of the request or of reading its answer.
     */
    public static ApiException from(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            return new ApiException(http.code(), "HTTP " + http.code() + " " + http.message(), e);
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(TIMEOUT_ERROR, "Request timed out: " + e.getMessage(), e);
        }
        if (e instanceof IOException) {
            return new ApiException(NETWORK_ERROR, "Network error: " + e.getMessage(), e);
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(PARSE_ERROR, "Unreadable response: " + e.getMessage(), e);
        }
        return new ApiException(UNKNOWN, String.valueOf(e), e);
    }
}
