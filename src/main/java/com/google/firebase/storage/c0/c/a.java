package com.google.firebase.storage.c0.c;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A factory that returns an HttpURLConnection for a URL.
 *
 */
public interface a {
  /** Opens an HttpURLConnection for the given url. */
  HttpURLConnection a(URL url) throws IOException;
}
