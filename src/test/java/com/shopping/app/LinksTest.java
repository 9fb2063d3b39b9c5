/*
 * Checks where MainActivity sends the user. Each test starts the app through AppRule, performs a
 * tap or action, and reads the result with nextStarted, which pops the next recorded activity
 * start or gives null if there is none. Expected targets depend on state fixed before startMain:
 * which packages AppRule.install registered, whether a query was searched, and the random URLs the
 * activity loads into its statics. The web view's link handling, the search box's clear icon and
 * the favourites' effect on row colour are covered too.
 */
package com.shopping.app;

import static com.shopping.app.AppRule.row;
import static com.shopping.app.AppRule.search;
import static com.shopping.app.AppRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.shopping.app.data.FavoriteDatabase;
import com.shopping.app.data.ShopItem;

import java.util.Collections;

import jna.vision.scancard.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** The taps that MainActivity's rows, icons, menu and page hand on as intents. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    @Rule
    public AppRule rule = new AppRule();

    private static final String QUERY = "무선 이어폰";
    /**
     * ONCE is the exact query text that some shop links must carry. One link carries it escaped a
     * second time, and the daum link carries QUERY as typed.
     */
    private static final String ONCE = "%EB%AC%B4%EC%84%A0+%EC%9D%B4%EC%96%B4%ED%8F%B0";

    /**
     * Expected links are built from BucketServer.host(), so they follow whatever host the server
     * reports.
     */
    private String shop(String path) {
        return "http://" + stubs.BucketServer.host() + "/shop/" + path;
    }

    /** Taps a shop row and returns the intent that it started. */
    private Intent tap(MainActivity activity, int listId, int index) {
        // nextStarted pops one recorded start, so each tap must be matched by exactly one read; a
        // leftover start would shift every later assertion.
        row(activity, listId, index).performClick();
        return rule.nextStarted();
    }

    @Test
    public void withoutAQueryATapOpensTheShopHomeByItsAppOrLink() {
        MainActivity plain = rule.startMain();
        Intent coupang = tap(plain, R.id.rl_one_shop, 0);
        assertEquals(Intent.ACTION_VIEW, coupang.getAction());
        assertEquals(shop("coupang"), coupang.getDataString());
        // With nothing installed and nothing saved, the first row has the invisible colour as its
        // background.
        assertEquals(activityColor(plain, R.color.invisible_color), background(row(plain, R.id.rl_one_shop, 0)));

        rule.install("com.coupang.mobile");
        rule.install("com.nhn.android.search");
        rule.install("com.elevenst");
        // The installs happen before a second startMain, and only that new activity's rows are
        // tapped.
        MainActivity installed = rule.startMain();
        // firstRandomUrl arrives by download. Tapping before it is set would compare against an
        // empty string.
        waitUntil(() -> !MainActivity.firstRandomUrl.isEmpty());
        Intent shopView = tap(installed, R.id.rl_one_shop, 0);
        // With its app installed, the first row opens ShopView in-app, with the random URL as its
        // url extra instead of a plain VIEW intent.
        assertEquals(ShopView.class.getName(), shopView.getComponent().getClassName());
        assertEquals(MainActivity.firstRandomUrl, shopView.getStringExtra("url"));
        Intent naver = tap(installed, R.id.rl_two_shop, 0);
        // rl_two_shop row 0 still opens the home link, but its VIEW intent is pinned to the
        // installed package.
        assertEquals("com.nhn.android.search", naver.getPackage());
        assertEquals(shop("naver"), naver.getDataString());
        Intent elevenst = tap(installed, R.id.rl_one_shop, 1);
        assertEquals("com.elevenst", elevenst.getComponent().getPackageName());
        // With its app installed, the second row of rl_one_shop starts that app's launcher
        // component and passes no link at all.
        assertNull(elevenst.getData());
    }

    @Test
    public void withAQueryEachShopBuildsItsOwnSearchUrl() {
        MainActivity activity = rule.startMain();
        search(activity, QUERY);
        // Replacing every % with %25 and every + with %2B is what URL-encoding ONCE once more
        // yields, so this row escapes an already escaped query.
        assertEquals(shop("11st/search?q=") + ONCE.replace("%", "%25").replace("+", "%2B"),
                tap(activity, R.id.rl_one_shop, 1).getDataString());
        // rl_three_shop row 0 gets the bare search prefix, with no query appended.
        assertEquals(shop("enuri/search?q="), tap(activity, R.id.rl_three_shop, 0).getDataString());
        // The daum link carries QUERY raw, space included, with no escaping.
        assertEquals(shop("daum/search?q=") + QUERY, tap(activity, R.id.rl_two_shop, 1).getData().toString());
        assertEquals(shop("naver/search?q=") + ONCE, tap(activity, R.id.rl_two_shop, 0).getDataString());
        assertEquals(shop("coupang/search?q=") + ONCE, tap(activity, R.id.rl_one_shop, 0).getDataString());
    }

    @Test
    public void withAQueryInstalledAppsGetTheSecondRandomUrlOrTheirScheme() throws Exception {
        rule.install("com.coupang.mobile");
        rule.install("com.nhn.android.search");
        MainActivity activity = rule.startMain();
        waitUntil(() -> !MainActivity.secondRandomUrl.isEmpty());
        search(activity, QUERY);
        Intent coupang = tap(activity, R.id.rl_one_shop, 0);
        assertEquals(ShopView.class.getName(), coupang.getComponent().getClassName());
        // secondRandomUrl ends in "?q=" (see
        // randomUrlsComeFromChAndCsAndAFailedDownloadClearsThem), so appending ONCE gives a
        // complete search link.
        assertEquals(MainActivity.secondRandomUrl + ONCE, coupang.getStringExtra("url"));
        // The whole web search URL, which already holds ONCE, is encoded again to serve as the url
        // parameter of the app's custom scheme link.
        String naverUrl = java.net.URLEncoder.encode(shop("naver/search?q=") + ONCE, "UTF-8");
        assertEquals("naversearchapp://inappbrowser?url=" + naverUrl + "&target=new&version=6",
                tap(activity, R.id.rl_two_shop, 0).getDataString());
    }

    @Test
    public void aProductTapOpensItsLinkWithHttpsForAProtocolRelativeOne() {
        MainActivity activity = rule.startMain();
        search(activity, "이어폰");
        // The sample config returns two products, and their rows fill in asynchronously, so the
        // tap waits for them.
        waitUntil(() -> AppRule.shopRows(activity, R.id.list_co) == 2);
        row(activity, R.id.list_co, 1).performClick();
        assertEquals("https://" + stubs.BucketServer.host() + "/item/2", rule.nextStarted().getDataString());

        rule.install("com.coupang.mobile");
        // No restart happens here: the install affects a tap on the list already shown, which then
        // opens ShopView with the first product's http link unchanged.
        row(activity, R.id.list_co, 0).performClick();
        Intent shopView = rule.nextStarted();
        assertEquals(ShopView.class.getName(), shopView.getComponent().getClassName());
        assertEquals("http://" + stubs.BucketServer.host() + "/item/1", shopView.getStringExtra("url"));
    }

    @Test
    public void menuSendsAnEmailOrSharesThroughAChooserAndTheShareIconSharesDirectly() {
        MainActivity activity = rule.startMain();
        // The share text is the app's share string, a newline and the app's store link. The
        // chooser path and the direct path must both carry exactly this.
        String text = activity.getString(R.string.share_app_content)
                + "\nhttps://play.google.com/store/apps/details?id=jna.vision.scancard";

        activity.getSupportActionBar().getCustomView().findViewById(R.id.main_menu).performClick();
        // getLatestPopupMenu returns the last popup Robolectric saw shown, so the main_menu click
        // has to come first.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        // performIdentifierAction fires the item as a tap would, without touching the popup's
        // views.
        popup.getMenu().performIdentifierAction(R.id.menu_question, 0);
        Intent email = rule.nextStarted();
        // Mail goes out directly as ACTION_SEND with the address in EXTRA_EMAIL, not through a
        // chooser.
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@shop.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        popup.getMenu().performIdentifierAction(R.id.menu_share, 0);
        Intent chooser = rule.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual share intent travels inside the chooser as EXTRA_INTENT.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, shared.getStringExtra(Intent.EXTRA_TEXT));

        activity.getSupportActionBar().getCustomView().findViewById(R.id.shared_kakao).performClick();
        Intent direct = rule.nextStarted();
        assertEquals(Intent.ACTION_SEND, direct.getAction());
        assertEquals(text, direct.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void embeddedPageHandsOutsideLinksOutWithFileMadeHttps() {
        MainActivity activity = rule.startMain();
        WebView page = activity.findViewById(R.id.cp_web);
        // A URL for the bundled asset page, even with a fragment, stays in the web view, and
        // nothing is started.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/index.html#top");
        assertNull(rule.nextStarted());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file://shop.example/sale");
        assertEquals("https://shop.example/sale", rule.nextStarted().getDataString());
        shadowOf(rule.app()).checkActivities(true);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "shopapp://item/8");
        assertNull(rule.nextStarted());
    }

    @Test
    public void clearIconShowsWhileFocusedAndNonEmptyAndATouchUpOnItClears() {
        EditText box = rule.startMain().findViewById(R.id.search);
        box.setText("노트북");
        // Text alone is not enough: without focus the right-hand slot (index 2) has no drawable.
        assertNull(box.getCompoundDrawables()[2]);
        box.requestFocus();
        assertTrue(box.getCompoundDrawables()[2].isVisible());
        box.setText("");
        assertNull(box.getCompoundDrawables()[2]);
        box.setText("노트북");
        // x is one pixel left of where the right padding begins; e.g. width 300 with right padding
        // 40 gives x = 259.
        int x = box.getWidth() - box.getPaddingRight() - 1;
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        // ACTION_DOWN alone leaves the text; clearing happens on ACTION_UP.
        assertEquals("노트북", box.getText().toString());
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals("", box.getText().toString());
    }

    @Test
    public void aSavedFavoriteIsListedDrawnInTheInvisibleColourAndDeleted() {
        // Only title, shopName and packageName are filled in. The title becomes the row key in
        // column vid, which the raw query below reads.
        ShopItem elevenst = new ShopItem("", "11번가에서 검색", "", "", "11번가", "com.elevenst");
        FavoriteDatabase db = new FavoriteDatabase(rule.app(), "db.sqlite");
        db.addFavorite(elevenst);
        assertEquals(Collections.singletonList("11번가에서 검색"), db.getTitles());
        // Reading the table directly checks its layout: the row is found by title in vid, and
        // shopName is stored beside it.
        try (Cursor stored = db.getReadableDatabase().rawQuery("SELECT shopName FROM Videolist WHERE vid = ?",
                new String[]{"11번가에서 검색"})) {
            assertTrue(stored.moveToFirst());
            assertEquals("11번가", stored.getString(0));
        }

        // The activity starts after the save, so its rows are drawn with the favourite in place.
        // Row 0 turns white while row 1, the saved entry's row, keeps the invisible colour; with
        // nothing saved, row 0 is invisible too (see the first test).
        MainActivity activity = rule.startMain();
        assertEquals(activityColor(activity, R.color.white), background(row(activity, R.id.rl_one_shop, 0)));
        assertEquals(activityColor(activity, R.color.invisible_color), background(row(activity, R.id.rl_one_shop, 1)));

        // Removing the same item leaves getTitles empty again.
        db.removeFavorite(elevenst);
        assertTrue(db.getTitles().isEmpty());
    }

    private static int background(View row) {
        // This assumes a ColorDrawable background; any other drawable throws ClassCastException
        // here.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    private static int activityColor(MainActivity activity, int id) {
        // Resolving with a null theme gives the same ARGB int the row's ColorDrawable reports.
        return activity.getResources().getColor(id, null);
    }
}
