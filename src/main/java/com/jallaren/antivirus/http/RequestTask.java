package com.jallaren.antivirus.http;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Asynchronous send request class.
 */
public final class RequestTask implements Runnable {

    private static RequestTask instance = null;
    private ResponseListener listener = null;
    private HttpRequest request = null;
    private HttpURLConnection connection = null;
    private boolean stopped = false;
    private Context context;

    private RequestTask() {
    }

    public static RequestTask getInstance() {
        if (instance == null) {
            instance = new RequestTask();
        }
        return instance;
    }

    /**
     * Stores the request, listener and context on a new task, clears both stop flags,
     * then runs that task on a new thread.
     */
    public final void start2(ResponseListener listener, HttpRequest request, Context context) {
        RequestTask task = new RequestTask();
        task.request = request;
        task.listener = listener;
        task.context = context;
        task.stopped = false;
        HttpUtil.getInstance().resetCancel();
        new Thread(task).start();
    }

    public final void run() {
        HttpResponse2 response = null;
        try {
            if (!this.stopped) {

                HttpUtil.getInstance().resetCancel();
                ResponseListener listener = this.listener;
                // Loops only to follow 302 responses; any other outcome reports to the listener
                // once and leaves the loop.
                while(true) {
                    HttpResponse2 current = new HttpResponse2();
                    current.setType(request.getType());
                    connection = HttpUtil.getInstance().sendWithRetry(request, context);
                    if (null != connection) {
                        current.setStatusCode(connection.getResponseCode());
                        if (current.getStatusCode() == 302) {
                            String location = connection.getHeaderField("Location");
                            // The same request object is changed in place, so it keeps the
                            // Location URL for any later send.
                            request.setUrl(location);
                            connection.disconnect();
                            continue;
                        } else if (!this.stopped) {
                            current.setBody(HttpUtil.readBytes(connection));
                            response = current;
                        }
                    }
                    // null when no connection could be made or the task was stopped
                    listener.onResponse(response);

                    break;
                }
            }
        } catch (IOException e) {
            // This is the field, not the local copy; each start2 call uses its own task instance.
            listener.onFailure();
            e.printStackTrace();
        } finally {
            try {
                // Runs on every path; readBytes may already have disconnected this connection.
                HttpUtil.closeQuietly(null, connection);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
