/*
 * Robolectric tests that start ShopView with a "url" extra and the WebView activity with a
 * "load_web" extra, take their android.webkit.WebView, and call its WebViewClient through the
 * shadow as if the page had followed a link. After each link the tests check the intent that was
 * started, read from rule.nextStarted(), and whether the screen is finishing. The last test writes
 * each item type to a Parcel and reads it back through its CREATOR.
 */
package com.shopping.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.shopping.app.data.LoadingItem;
import com.shopping.app.data.OneShopItem;
import com.shopping.app.data.ProductItem;

import jna.vision.scancard.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** ShopView and the WebView screen as an intent starts them, and the parcelable items. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The tests use rule.app() as the context, rule.nextStarted() for the next started intent
     * (null where none is expected), and rule.install to make a package present.
     */
    @Rule
    public AppRule rule = new AppRule();

    /**
     * An intent: URI with scheme zxing and a target package, used to check both the not-installed
     * and installed paths of the scan link.
     */
    private static final String SCAN = "intent://scan/#Intent;scheme=zxing;package=com.google.zxing.client.android;end";

    private ShopView shopView(String url) {
        Intent intent = new Intent(rule.app(), ShopView.class).putExtra("url", url);
        // setup() runs create, start and resume, so the loaded URL, the WebView settings and any
        // finish() from onCreate are visible straight after.
        return Robolectric.buildActivity(ShopView.class, intent).setup().get();
    }

    @Test
    public void shopViewLoadsItsUrlAndHandsANonHttpLinkOutWithTheReferrer() {
        ShopView screen = shopView("http://shop.example/deal");
        // The WebView is read from the private field named webView, so renaming that field breaks
        // this test.
        android.webkit.WebView web = ReflectionHelpers.getField(screen, "webView");
        assertEquals("http://shop.example/deal", shadowOf(web).getLastLoadedUrl());
        assertFalse(screen.isFinishing());

        // MainActivity.ref is a static that is set before the link, so the outgoing intent's
        // EXTRA_REFERRER is expected to equal Uri.parse of it.
        MainActivity.ref = "http://ref.example/";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "shopapp://item/7");
        Intent out = rule.nextStarted();
        assertEquals("shopapp://item/7", out.getDataString());
        assertEquals(Uri.parse("http://ref.example/"), out.getParcelableExtra(Intent.EXTRA_REFERRER));
        assertTrue(screen.isFinishing());
        assertFileUrlsStayLocal(web);

        // With checkActivities(true), startActivity throws when nothing resolves the intent, so
        // this step expects the call to return with no intent recorded.
        shadowOf(rule.app()).checkActivities(true);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "shopapp://item/8");
        assertNull(rule.nextStarted());
    }

    private static void assertFileUrlsStayLocal(android.webkit.WebView web) {
        // Both false means a page loaded from a file: URL cannot read other files or other origins
        // through scripts.
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void shopViewClosesWithoutNetwork() {
        ConnectivityManager manager = (ConnectivityManager) rule.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline case, and ShopView is expected to be finishing once
        // setup() returns.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertTrue(shopView("http://shop.example/deal").isFinishing());
    }

    private WebView pageScreen() {
        Intent intent = new Intent(rule.app(), WebView.class).putExtra("load_web", "http://page.example/");
        return Robolectric.buildActivity(WebView.class, intent).setup().get();
    }

    @Test
    public void webViewScreenLoadsItsPageAndSendsOtherSchemesOut() {
        WebView screen = pageScreen();
        android.webkit.WebView web = screen.findViewById(R.id.web_view);
        assertEquals("http://page.example/", shadowOf(web).getLastLoadedUrl());
        assertFileUrlsStayLocal(web);

        // Returning false lets the WebView load the https link itself, so no intent is started.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://page.example/next"));
        assertNull(rule.nextStarted());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SCAN));
        assertEquals("market://details?id=com.google.zxing.client.android", rule.nextStarted().getDataString());
        rule.install("com.google.zxing.client.android");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SCAN);
        Intent app = rule.nextStarted();
        assertEquals("com.google.zxing.client.android", app.getPackage());
        assertEquals("zxing://scan/", app.getDataString());
        // Other schemes such as tel: are handed out unchanged and the call returns true.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:0212345678"));
        assertEquals("tel:0212345678", rule.nextStarted().getDataString());
    }

    @Test
    public void webViewScreenBackGoesBackInHistoryFirst() {
        WebView screen = pageScreen();
        android.webkit.WebView web = screen.findViewById(R.id.web_view);
        // Two history entries make canGoBack true, so the first back press should step back
        // instead of closing.
        shadowOf(web).pushEntryToHistory("http://page.example/");
        shadowOf(web).pushEntryToHistory("http://page.example/second");
        // a tap focuses a real WebView through its provider, which Robolectric leaves out
        ReflectionHelpers.callInstanceMethod(View.class, web, "handleFocusGainInternal",
                ClassParameter.from(int.class, View.FOCUS_DOWN), ClassParameter.from(Rect.class, null));
        screen.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        // After the shadow's goBack the history has no earlier entry, so this press finishes the
        // screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T throughParcel(T item) throws Exception {
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinding to 0 makes createFromParcel read from the first written byte. Without it,
        // reading would start past the data.
        parcel.setDataPosition(0);
        // CREATOR is a public static field, so getField finds it and get(null) reads it without an
        // instance.
        Parcelable.Creator<T> creator = (Parcelable.Creator<T>) item.getClass().getField("CREATOR").get(null);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void itemsSurviveAParcel() throws Exception {
        // Korean text checks that non-ASCII strings survive the parcel unchanged.
        ProductItem product = throughParcel(new ProductItem("img", "이어폰", "무선 이어폰", "29900", "//shop/1", true));
        assertEquals("img", product.getImageUrl());
        assertEquals("이어폰", product.getTitle());
        assertEquals("무선 이어폰", product.getSubtitle());
        assertEquals("29900", product.getPrice());
        assertEquals("//shop/1", product.getLink());
        assertEquals("종합몰", throughParcel(new OneShopItem("종합몰")).getValue());
        // LoadingItem is compared whole with assertEquals, so this line relies on its equals
        // method.
        assertEquals(new LoadingItem("load"), throughParcel(new LoadingItem("load")));
    }
}
