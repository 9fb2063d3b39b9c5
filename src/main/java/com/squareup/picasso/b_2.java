package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

class b_2 extends RequestHandler {
    private static final int b;
    private final AssetManager a;

    static {
        // The prefix is 22 characters long.
        b = "file:///android_asset/".length();
    }

    public b_2(Context ctx) {
        this.a = ctx.getAssets();
    }

    static String j(Request data) {
        return data.uri.toString().substring(b);
    }

    @Override
    public boolean canHandleRequest(Request data) {
        Uri uri = data.uri;
        // Matches only the file scheme with android_asset as the first path segment. A URI with no
        // path never matches.
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override
    public RequestHandler.Result load(Request data, int networkPolicy) throws IOException {
        InputStream stream = this.a.open(j(data));
        return new RequestHandler.Result(stream, Picasso.LoadedFrom.DISK);
    }
}
