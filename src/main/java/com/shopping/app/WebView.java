package com.shopping.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import jna.vision.scancard.R;

/**
 * Because this Activity is named WebView, the platform view class is always written fully
 * qualified.
 */
public class WebView extends Activity {


    private android.webkit.WebView webView=null;
    private String url ="";
    private Intent intent;


    @SuppressWarnings("deprecation")
    private class PageChromeClient extends WebChromeClient{

    }

    private class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            AppUtils.log("onPageStarted url : "+ url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            AppUtils.log("shouldOverrideUrlLoading url : "+ url);
            // A null URL returns false, which leaves the navigation to the WebView.
            if(url==null) return false;
            if (url.startsWith("http://")) {
                AppUtils.log("url.startsWith(http://");
                return false;
            }else if (url.startsWith("https://")) {
                AppUtils.log("url.startsWith(https://");
                return false;
            }else if (url.startsWith("intent://")) {
                AppUtils.log("url intent");
                Intent intent;
                try{
                    intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
                    // Adding BROWSABLE and clearing the component and selector limit resolution to
                    // browsable activities instead of a component named in the URL.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    AppUtils.log("intent : "+ intent);
                    if(getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                        startActivity(intent);
                    } else {
                        Intent openMarketIntent = new Intent(Intent.ACTION_VIEW);
                        openMarketIntent.setData(Uri.parse("market://details?id="+intent.getPackage()));
                        startActivity(openMarketIntent);
                    }
                    return true;
                }
                catch (Exception e){
                    // Any failure here falls out of the branch to the final return true, so the
                    // URL is still not loaded in the WebView.
                    e.printStackTrace();
                }
            }else{
                AppUtils.log("url else");
                try{
                    // The parsed intent is only logged; a parse exception skips to the catch and
                    // returns false.
                    Intent intent1 = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
                    AppUtils.log("intent1 : "+ intent1);

                    // For example, "tel:123" opens through ACTION_VIEW; if no activity handles it,
                    // the exception is caught and false lets the WebView attempt the load.
                    Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                    startActivity(i);
                    return true;
                }catch (Exception e){
                    e.printStackTrace();
                }
                return false;
            }
            return true;
        }
    }

    private void loadUrl(String pUrl){
        webView.loadUrl(pUrl);
    }

    // 이 메소드는 웹뷰에서 뒤로가기 버튼 눌렸을 때 호출된다.
    @Override
    public void onBackPressed(){
        // History is walked back only while the WebView has focus; otherwise the default back
        // behavior runs.
        if(webView.isFocused() && webView.canGoBack()){
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        intent = getIntent();
        // The URL comes only from the "load_web" extra; it is passed to loadUrl without a null
        // check.
        url = intent.getStringExtra("load_web");

        webView = (android.webkit.WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new PageChromeClient());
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

        // From API 21, HTTP resources are allowed inside HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        loadUrl(url);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // used for my webView backward or forward button support
    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        if(inState != null) {
            // webView is set in onCreate, which runs before this method, so the restore has a view
            // to write into.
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
