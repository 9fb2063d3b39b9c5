/*
 * Lets Picasso load images from the app's assets. canHandleRequest accepts file URIs whose first
 * path segment is android_asset, and load opens the rest of the path through AssetManager and
 * marks the result as read from disk.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

class AssetRequestHandler extends RequestHandler {
    private static final int ASSET_PREFIX_LENGTH;
    private final AssetManager assetManager;

    static {
        ASSET_PREFIX_LENGTH = "file:///android_asset/".length();
    }

    public AssetRequestHandler(Context ctx) {
        this.assetManager = ctx.getAssets();
    }

    static String getFilePath(Request data) {
        return data.uri.toString().substring(ASSET_PREFIX_LENGTH);
    }

    @Override
    public boolean canHandleRequest(Request data) {
        Uri uri = data.uri;
        // The isEmpty check keeps get(0) from failing on a file URI with no path.
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override
    public RequestHandler.Result load(Request data, int networkPolicy) throws IOException {
        // The stream is returned open inside the Result, for Picasso to read.
        InputStream stream = this.assetManager.open(getFilePath(data));
        return new RequestHandler.Result(stream, Picasso.LoadedFrom.DISK);
    }
}
