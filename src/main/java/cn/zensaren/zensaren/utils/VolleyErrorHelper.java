package cn.zensaren.zensaren.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class VolleyErrorHelper {

    /**
     * Returns appropriate message which is to be displayed
     * to the user against the specified error object.
     *
     * @param error
     * @return
     */
    public static String getMessage(Object error) {
        // Timeouts are checked first. Anything unmatched, including null, also gets the timeout
        // text.
        if (error instanceof TimeoutError) {
            return "网络请求超时";
        } else if (isServerProblem(error)) {
            return handleServerError(error);
        } else if (isNetworkProblem(error)) {
            return "网络异常";
        }
        return "网络请求超时";
    }

    /**
     * Determines whether the error is related to network
     *
     * @param error
     * @return
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server
     *
     * @param error
     * @return
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error, tries to determine whether to show a stock message or to
     * show a message retrieved from the server.
     *
     * @param err
     * @return
     */
    private static String handleServerError(Object err) {
        String message = "";
        VolleyError error = (VolleyError) err;
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            // Only 401, 404 and 422 bodies are parsed; any other status shows the timeout text.
            switch (response.statusCode) {

                case 404:
                case 422:
                case 401:
                    try {
                        // The body is decoded with the platform default charset and must be a flat
                        // JSON object. A parse failure falls back to the Volley message, which can
                        // be null.
                        Map<String, String> result = new Gson().fromJson(new String(response.data),
                                new TypeToken<Map<String, String>>() {
                                }.getType());

                        if (result != null && result.containsKey("error")) {
                            message = result.get("error");
                        } else {
                            message = error.getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        message = error.getMessage();

                    }
                    break;
                default:
                    message = "网络请求超时";
                    break;
            }
        } else {
            // A missing response is reported as a network error.
            message = "网络异常";
        }

        return message;
    }
}
