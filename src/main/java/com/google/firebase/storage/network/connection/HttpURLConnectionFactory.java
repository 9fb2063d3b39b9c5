package com.google.firebase.storage.network.connection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A factory that returns an HttpURLConnection for a URL.
 *
 */
public interface HttpURLConnectionFactory {
  /** Opens an HttpURLConnection for the given url. */
  HttpURLConnection createInstance(URL url) throws IOException;
}
