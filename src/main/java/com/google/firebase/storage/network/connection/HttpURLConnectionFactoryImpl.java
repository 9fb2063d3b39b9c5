/*
 * Implements the connection factory by opening the URL and casting the resulting connection to
 * HttpURLConnection.
 */
package com.google.firebase.storage.network.connection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** A factory that creates standard HttpURLConnections. */
public class HttpURLConnectionFactoryImpl implements HttpURLConnectionFactory {

  @Override
  public HttpURLConnection createInstance(URL url) throws IOException {
    // The cast throws ClassCastException if the URL's protocol handler does not return an
    // HttpURLConnection, such as for a file URL.
    return (HttpURLConnection) url.openConnection();
  }
}
