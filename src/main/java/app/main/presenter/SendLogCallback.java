/*
 * Response handler for the device log upload; it ignores the result and drops server error codes
 * silently.
 */
package app.main.presenter;

import app.http.api.HttpCallBack;

public final class SendLogCallback extends HttpCallBack<Object> {
    public SendLogCallback() {
        super(false, 1);
    }

    @Override
    public void onSuccess(Object obj) {
    }

    @Override
    public void onCodeError(int errorCode, String message) {
    }
}
