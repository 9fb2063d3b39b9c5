package com.google.firebase.storage.c0.c;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** A factory that creates standard HttpURLConnections. */
public class b_2 implements a {

  @Override
  public HttpURLConnection a(URL url) throws IOException {
    return (HttpURLConnection) url.openConnection();
  }
}
