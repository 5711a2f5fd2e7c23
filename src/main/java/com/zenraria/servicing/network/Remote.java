/*
 * Wraps Retrofit calls to the Api service with listener callbacks and user-facing error reporting.
 * A caller chains with(), optional error-mode and listener setters, and request(call); the reply
 * is delivered asynchronously to the success listener, or to the failure listener followed by a
 * snackbar, toast or log entry. The Api proxy is static and shared by all instances, while
 * listeners and error flags belong to each instance. createMultiPart and createRequestBody build
 * the parts the multipart endpoints expect.
 */
package com.zenraria.servicing.network;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenraria.servicing.models.RemoteResponse;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Remote {
    /**
     * Created once, from whichever context first constructs a Remote; later contexts do not
     * rebuild it.
     */
    private static Api api;
    Context context;
    static Remote instance;

    OnSuccessListener successListener;
    OnFailureListener failureListener;
    OnRetryListener retryListener;

    final String MESSAGE_NO_NETWORK = "Internet Not Found, Enable and Tap to Retry";
    final String MESSAGE_TIMEOUT = "Connection Timeout due to Slow internet, Tap to Retry";
    boolean snackError = false;
    /**
     * Toasts are the default mode; snackError takes precedence when both flags are set, and
     * logging is used only when neither is set.
     */
    boolean toastError = true;

    public Remote(Context context) {
        this.context = context;

        if (api == null) {
            api = ServiceGenerator.createService(Api.class, context);
        }
    }

    /**
     * Each call makes a fresh instance with no listeners and replaces instance.
     */
    public static Remote with(Context context) {
        instance = new Remote(context);
        return instance;
    }

    public Remote snackError() {
        snackError = true;
        return this;
    }

    public Remote toastError() {
        toastError = true;
        return this;
    }

    public Api getApi() {
        return api;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Enqueues the call and returns at once; listeners and flags are read when the callback runs,
     * so setters chained after request() still apply if they run before the reply arrives.
     */
    public Remote request(Call<RemoteResponse> call) {
        call.enqueue(new Callback<RemoteResponse>() {
            @Override
            public void onResponse(Call<RemoteResponse> call, Response<RemoteResponse> response) {
                if (response.isSuccessful()) {
                    // A 2xx reply with no body is treated as a failure, not passed to onSuccess.
                    if (response.body() != null){
                        if (successListener != null) {
                            successListener.onSuccess(response.body());
                        }
                    }
                     else {
                        // Null Response
                        if (failureListener != null) {
                            // The generic onFailure() comes before the specific callback, here
                            // onNullResponse().
                            failureListener.onFailure();
                            failureListener.onNullResponse();
                        }
                        processError();
                    }


                } else {
                    if (failureListener != null) {
                        failureListener.onFailure();
                        failureListener.onFailure(response.code());
                    }
                    // Error reporting runs whether or not a failure listener is set.
                    processError(response.code());
                }
            }

            @Override
            public void onFailure(Call<RemoteResponse> call, Throwable t) {
                if (failureListener != null) {
                    failureListener.onFailure();
                    failureListener.onFailure(t);
                }
                // Transport errors such as no network or timeouts arrive here rather than as an
                // HTTP code.
                processError(t);
            }
        });

        return this;
    }

    /**
     * @param path full file path
     * @return Part
     **/
    public MultipartBody.Part createMultiPart(String key, String path) {

        // The path is not checked here; the file name, e.g. a.jpg from /x/a.jpg, becomes the
        // part's filename.
        File file = new File(path);

        RequestBody requestFile =
            RequestBody.create(
                MediaType.parse("multipart/form-data"),
                file);

        MultipartBody.Part part = MultipartBody.Part.
            createFormData(key, file.getName(), requestFile);

        return part;
    }

    /**
     * @param requestValue input post value
     * @return RequestBody
     **/
    public RequestBody createRequestBody(String requestValue) {
        // Wraps a plain text value as a part body for the @Part RequestBody parameters of the
        // multipart endpoints.
        return RequestBody.create(
            MediaType.parse("multipart/form-data"), requestValue);
    }

    private void snackView(String msg) {
        // The action label shows RETRY only when a retry listener is set; without one, tapping the
        // action just dismisses the snackbar.
        String retryTitle = retryListener == null ? "DISMISS" : "RETRY";
        // Requires the context to be an Activity, since the snackbar is anchored to its window's
        // root view; it stays until dismissed, e.g. by tapping the action.
        final Snackbar snackbar = Snackbar.make(((Activity) context)
                .getWindow()
                .getDecorView()
                .getRootView(),
            msg, Snackbar.LENGTH_INDEFINITE)
            .setAction(retryTitle, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (retryListener != null)
                        retryListener.onRetry();
                }
            });
        snackbar.show();
    }

    private void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    private void logError(int code) {
        // A 503 also calls the retry listener right away.
        if (code == 503) {
            Log.e("<> Remote Error <>", "Server Busy Retrying");
            if (retryListener != null)
                retryListener.onRetry();

        } else if (code == 404) {
            Log.e("<> Remote Error <>", "Page Not found");
        } else {
            Log.e("<> Remote Error <>", " Code " + code);
        }
    }

    private void logError(Throwable throwable) {
        if (throwable instanceof NoNetworkException) {
            Log.e("<> Remote Error <>", MESSAGE_NO_NETWORK);
        } else if (throwable instanceof TimeoutException ||
            throwable instanceof SocketTimeoutException) {
            Log.e("<> Remote Error <>", MESSAGE_TIMEOUT);
        } else {
            Log.e("<> Remote Error <>", "" + throwable.getMessage());
        }
    }

    /**
     * Message for a successful reply whose body is null, shown in the mode the flags select.
     */
    private void processError() {
        if (snackError) {
            snackView("Null Response response.body()");
        } else if (toastError) {
            toast("Null Response response.body()");
        } else {
            Log.e("<> Remote Error <>", "Null Response response.body()");
        }
    }

    private void processError(int code) {
        if (snackError) {
            // A 503 is shown as a toast even in snackbar mode and calls the retry listener; e.g.
            // with snackError set, a 503 gives a toast plus onRetry(), while a 500 gives a
            // snackbar reading Error Code 500.
            if (code == 503) {
                Toast.makeText(context, "Server Busy Retrying", Toast.LENGTH_LONG).show();
                if (retryListener != null)
                    retryListener.onRetry();

            } else if (code == 404) {
                snackView("Page Not found");
            } else {
                snackView("Error Code " + code);
            }
        } else if (toastError) {
            if (code == 503) {
                Toast.makeText(context, "Server Busy Retrying", Toast.LENGTH_LONG).show();
                if (retryListener != null)
                    retryListener.onRetry();

            } else if (code == 404) {
                toast("Page Not found");
            } else {
                toast("Error Code " + code);
            }
        } else {
            logError(code);
        }
    }

    private void processError(Throwable throwable) {
        // Only snackbar mode puts request failures on screen; no network and timeouts get fixed
        // messages, and anything else shows the exception message.
        if (snackError) {
            if (throwable instanceof NoNetworkException) {
                snackView(MESSAGE_NO_NETWORK);
            } else if (throwable instanceof TimeoutException ||
                throwable instanceof SocketTimeoutException) {
                snackView(MESSAGE_TIMEOUT);
            } else {
                Log.e("<>", " Remote Error <>" + throwable.getMessage());
                snackView("" + throwable.getMessage());
            }
        } else if (toastError) {
            // request failures are not shown as a toast
        } else {
            logError(throwable);
        }
    }

    public interface OnSuccessListener {
        void onSuccess(RemoteResponse response);
    }

    /**
     * For each failure, onFailure() is called first and then exactly one of the other three
     * methods.
     */
    public interface OnFailureListener {
        void onFailure();
        void onFailure(int code);
        void onFailure(Throwable throwable);
        void onNullResponse();
    }

    public interface OnRetryListener {
        void onRetry();
    }

    public Remote setSuccessListener(OnSuccessListener successListener) {
        this.successListener = successListener;
        return this;
    }

    public Remote setFailureListener(OnFailureListener failureListener) {
        this.failureListener = failureListener;
        return this;
    }

    /**
     * The retry listener decides what a retry means; Remote only calls onRetry() and does not
     * re-send the call itself.
     */
    public Remote setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
        return this;
    }

}
