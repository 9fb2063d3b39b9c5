/*
 * Activity that loads the URL from its "url" extra into a WebView it builds in code. Its
 * WebViewClient sends any link whose scheme does not start with "http" to another app through an
 * ACTION_VIEW intent, with MainActivity.ref as the referrer, and then finishes this activity.
 * Links starting with "http" load in the same WebView. The activity finishes in onCreate when no
 * network is connected, and WebView state is saved and restored across recreation.
 */
package com.shopping.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class ShopView extends Activity {


    /**
     * Created in onCreate; the navigation callbacks and the state save and restore methods all
     * assume it is non-null.
     */
    private android.webkit.WebView webView=null;
    private String url ="";
    /**
     * The content view; every child view is removed each time a page starts loading.
     */
    private LinearLayout layout;
    private Intent intent;


    @SuppressWarnings("deprecation")
    private class ShopChromeClient extends WebChromeClient{

    }

    private class ShopWebViewClient extends WebViewClient {


        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            layout.removeAllViews();
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * API 24+ form of the callback; it applies the same rule as the String overload below.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            AppUtils.log("shouldOverrideUrlLoading () ["+ url+"] @"+ShopWebViewClient.class);
            if(!url.startsWith("http") && !url.startsWith("https")){

                Uri myUri = null;
                // Referrer is attached only when MainActivity.ref is non-empty; otherwise a null
                // extra is put.
                if(MainActivity.ref !=null && !MainActivity.ref.equals("")){
                    myUri = Uri.parse(MainActivity.ref);
                }
                AppUtils.log("myUri : "+myUri);

                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                // NEW_TASK is needed because the intent starts from the application context rather
                // than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_REFERRER, myUri);
                try {
                    getApplicationContext().startActivity(intent);
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }
                // The activity closes after the hand-off, even when no app could handle the link.
                closeActivity();
            }else {
                // Loads the link into the same WebView; the false return also leaves the
                // navigation to the WebView.
                loadUrl(url);
            }

            return false;
        }

        /**
         * Pre-API 24 form of the callback, with the same logic as the request-based overload.
         */
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            AppUtils.log("shouldOverrideUrlLoading () ["+ url+"] @"+ShopWebViewClient.class);
            if(!url.startsWith("http") && !url.startsWith("https")){

                Uri myUri = null;
                if(MainActivity.ref !=null && !MainActivity.ref.equals("")){
                    myUri = Uri.parse(MainActivity.ref);
                }
                AppUtils.log("myUri : "+myUri);

                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_REFERRER, myUri);
                try {
                    getApplicationContext().startActivity(intent);
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }
                closeActivity();
            }else {
                loadUrl(url);
            }

            return false;
        }

    }

    /**
     * Exceptions from finish() are caught and printed.
     */
    private void closeActivity(){
        try {
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * getActiveNetworkInfo() returns null when no network is active, which is treated as offline.
     */
    private boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void loadUrl(String pUrl){
        webView.loadUrl(pUrl);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // finish() does not return from onCreate, so the setup below still runs while the activity
        // is closing.
        if(!isNetworkAvailable(this)){
            this.closeActivity();
        }


        intent = getIntent();
        // The URL comes only from the "url" extra of the launching intent.
        url = intent.getStringExtra("url");
        
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        webView = new android.webkit.WebView(this);
        webView.setWebViewClient(new ShopWebViewClient());
        webView.setWebChromeClient(new ShopChromeClient());
        
        webView.getSettings().setSupportZoom(true);

        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        // From API 21, mixed content mode is set to always allow, so HTTP resources load inside
        // HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        loadUrl(url);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // finish() is called again even though the activity is already being destroyed.
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // used for webView backward or forward button support
    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        // This runs after onCreate, so webView already exists when its saved history is restored.
        if(inState != null) {
            webView.restoreState(inState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the WebView's back and forward list into outState is what allows
        // onRestoreInstanceState to rebuild it.
        if (outState != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
