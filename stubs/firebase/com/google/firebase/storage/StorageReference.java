/*
 * Imitates a Firebase Storage object reference that downloads its object over HTTP into a
 * play-services Task.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.storage.network.connection.HttpURLConnectionFactoryImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for a Firebase Storage object reference: getBytes downloads the object over HTTP on
 * its own thread and completes a play-services Task, whose listeners run on the main thread.
 */
public class StorageReference {

    private final String url;

    StorageReference(String url) {
        this.url = url;
    }

    public StorageReference child(String name) {
        return new StorageReference(url.endsWith("/") ? url + name : url + "/" + name);
    }

    /** Fails when the object is missing or larger than maxBytes. */
    public Task<byte[]> getBytes(final long maxBytes) {
        final TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    source.setResult(download(maxBytes));
                } catch (Exception e) {
                    // Failures reach the Task as plain IOExceptions, unlike Firebase, whose
                    // getBytes fails with a StorageException carrying an error code.
                    source.setException(e);
                }
            }
        }).start();
        return source.getTask();
    }

    private byte[] download(long maxBytes) throws IOException {
        HttpURLConnection conn = new HttpURLConnectionFactoryImpl().createInstance(new URL(url));
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Object does not exist at location " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                if (out.size() > maxBytes) {
                    throw new IOException("Object at " + url + " is larger than " + maxBytes + " bytes");
                }
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    @Override
    public String toString() {
        return url;
    }
}
