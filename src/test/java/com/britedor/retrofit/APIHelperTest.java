/*
 * Tests APIHelper.enqueueWithRetry with a call that fails a set number of times and a callback
 * that logs every outcome it receives. Clones share one send counter, so the count covers every
 * retry however the helper re-sends. The log shows how often, and with what, the callback was
 * reached.
 */
package com.britedor.retrofit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class APIHelperTest {

    /** A call whose first failuresBeforeSuccess sends (shared by its clones) fail. */
    private static class FakeCall implements Call<String> {
        /**
         * A one-element array, so clones and the test all read and change the same count.
         */
        final int[] sends;
        final int failuresBeforeSuccess;

        FakeCall(int failuresBeforeSuccess, int[] sends) {
            this.failuresBeforeSuccess = failuresBeforeSuccess;
            this.sends = sends;
        }

        @Override public void enqueue(Callback<String> callback) {
            // The count before the increment decides the outcome: with failuresBeforeSuccess at 2,
            // sends 0 and 1 fail and the third send answers.
            if (sends[0]++ < failuresBeforeSuccess) {
                // The message names the send by its 1-based number.
                callback.onFailure(this, new IOException("send " + sends[0] + " failed"));
            } else {
                callback.onResponse(this, Response.success("ok"));
            }
        }
        /**
         * Shares sends, so retries made through clones keep counting.
         */
        @Override public Call<String> clone() { return new FakeCall(failuresBeforeSuccess, sends); }
        /**
         * Throws, so the helper has to go through enqueue.
         */
        @Override public Response<String> execute() { throw new UnsupportedOperationException(); }
        /**
         * True once any send has happened, by this call or by one of its clones.
         */
        @Override public boolean isExecuted() { return sends[0] > 0; }
        @Override public void cancel() { }
        @Override public boolean isCanceled() { return false; }
        @Override public Request request() { return new Request.Builder().url("https://api.shopapp.example/").build(); }
        @Override public Timeout timeout() { return Timeout.NONE; }
    }

    private final List<String> results = new ArrayList<>();

    /**
     * Logs each outcome as text into results, in the order received.
     */
    private final Callback<String> callback = new Callback<String>() {
        @Override public void onResponse(Call<String> call, Response<String> response) {
            results.add("response " + response.body());
        }
        @Override public void onFailure(Call<String> call, Throwable t) {
            results.add("failure " + t.getMessage());
        }
    };

    @Test
    public void failuresAreRetriedUntilAResponseArrives() {
        int[] sends = {0};
        APIHelper.enqueueWithRetry(new FakeCall(APIHelper.DEFAULT_RETRIES, sends), callback);
        // DEFAULT_RETRIES failures followed by one success take DEFAULT_RETRIES + 1 sends, and the
        // callback sees only the response.
        assertEquals(APIHelper.DEFAULT_RETRIES + 1, sends[0]);
        assertEquals(List.of("response ok"), results);
    }

    @Test
    public void aCallThatAlwaysFailsReachesOnFailureOnce() {
        int[] sends = {0};
        // Integer.MAX_VALUE is never reached, so every send fails.
        APIHelper.enqueueWithRetry(new FakeCall(Integer.MAX_VALUE, sends), callback);
        assertEquals(APIHelper.DEFAULT_RETRIES + 1, sends[0]);
        // Exactly one failure reaches the callback, and its message names the last send, so only
        // the final error is passed on.
        assertEquals(List.of("failure send " + sends[0] + " failed"), results);
    }
}
