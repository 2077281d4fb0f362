package com.britedor.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Enqueues calls with retries: a call that fails (no response at all) is sent again as a clone,
 * up to DEFAULT_RETRIES more times, before the failure reaches the callback. Any response, whatever
 * its HTTP code, goes straight to the callback. A call cancelled by its caller is not retried.
 */
public class APIHelper {

    public static final int DEFAULT_RETRIES = 3;

    public static <T> void enqueueWithRetry(Call<T> call, final Callback<T> callback) {
        call.enqueue(new RetryCallback<>(call, DEFAULT_RETRIES, callback));
    }

    private static class RetryCallback<T> implements Callback<T> {
        private final Call<T> originalCall;
        private final Callback<T> callback;
        private int retriesLeft;

        RetryCallback(Call<T> originalCall, int retries, Callback<T> callback) {
            this.originalCall = originalCall;
            this.retriesLeft = retries;
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            callback.onResponse(call, response);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            if (retriesLeft > 0 && !originalCall.isCanceled()) {
                retriesLeft--;
                call.clone().enqueue(this);
            } else {
                callback.onFailure(call, t);
            }
        }
    }
}
