/*
 * Exercises MainActivity's screen against the files BucketServer serves. Each test starts a fresh
 * activity through AppRule.startMain, waits on real downloads with waitUntil, and moves the looper
 * clock with idleFor where the activity uses delays. Failure cases swap or remove single bucket
 * files with rule.bucketFile before startMain, and that start and any later one in the same test
 * see the change. The statics AppRule resets carry state from one start to the next within a test,
 * which secondStart relies on.
 */
package com.shopping.app;

import static com.shopping.app.AppRule.idleFor;
import static com.shopping.app.AppRule.row;
import static com.shopping.app.AppRule.search;
import static com.shopping.app.AppRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shopping.app.Base.BaseViewHolder;
import com.shopping.app.Base.ClearEditText;
import com.shopping.app.adapter.ProductAdapter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import jna.vision.scancard.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public AppRule rule = new AppRule();

    private static final int[][] SECTIONS = {
            {R.id.rl_one_shop_text, R.id.rl_one_shop}, {R.id.rl_two_shop_text, R.id.rl_two_shop},
            {R.id.rl_three_shop_text, R.id.rl_three_shop}, {R.id.rl_four_shop_text, R.id.rl_four_shop},
            {R.id.rl_five_shop_text, R.id.rl_five_shop}, {R.id.rl_six_shop_text, R.id.rl_six_shop},
            {R.id.rl_seven_shop_text, R.id.rl_seven_shop}};

    /**
     * Throws NullPointerException when view has no child with id, and ClassCastException when that
     * child is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static int products(MainActivity activity) {
        // Rows count only while their container list_co_back is shown, so a list that is hidden
        // but not yet emptied counts as zero.
        return visibility(activity, R.id.list_co_back) == View.VISIBLE ? AppRule.shopRows(activity, R.id.list_co) : 0;
    }

    @Test
    public void startShowsToolbarSearchKeywordsAndSevenFilledSections() {
        MainActivity activity = rule.startMain();

        View bar = activity.getSupportActionBar().getCustomView();
        assertNotNull(bar.findViewById(R.id.main_menu));
        assertNotNull(bar.findViewById(R.id.shared_kakao));
        assertTrue(activity.findViewById(R.id.search) instanceof ClearEditText);
        assertEquals(View.VISIBLE, visibility(activity, R.id.popular_search));
        assertEquals(View.GONE, visibility(activity, R.id.list_co_back));

        List<String> titles = Arrays.asList("종합몰", "포털 쇼핑", "가격비교", "신선식품", "해외직구", "로켓배송", "쇼핑라이브");
        // Shops per section, in row order: sections 1 and 2 have two each, sections 3 to 7 one
        // each.
        String[][] shops = {{"쿠팡", "11번가"}, {"네이버", "다음"}, {"에누리"}, {"컬리"}, {"알리"}, {"쿠팡"}, {"네이버"}};
        for (int s = 0; s < SECTIONS.length; s++) {
            // A final copy of s, for use inside the lambda.
            int section = s;
            // the entries with an empty ShopTitle / ShopIMG are skipped
            waitUntil(() -> AppRule.shopRows(activity, SECTIONS[section][0]) == 1
                    && AppRule.shopRows(activity, SECTIONS[section][1]) == shops[section].length);
            assertEquals(titles.get(s), text(row(activity, SECTIONS[s][0], 0), R.id.text_one_shop));
            for (int r = 0; r < shops[s].length; r++) {
                View shop = row(activity, SECTIONS[s][1], r);
                // Without a query, every shop row shows the same home label as its title.
                assertEquals("홈", text(shop, R.id.title));
                assertEquals(shops[s][r], text(shop, R.id.shopName));
            }
        }
        // Picasso delivers its results in batches on a delay of the looper's clock
        ImageView image = row(activity, R.id.rl_one_shop, 0).findViewById(R.id.image);
        // waitUntil's idle() never moves the clock, so the condition advances it 50 ms per round
        // itself; 400 rounds allow at most 20000 ms of looper time.
        waitUntil(() -> {
            idleFor(50);
            return image.getDrawable() != null;
        });
    }

    @Test
    public void keyboardSearchShowsQueryLoadingProductsAndShopTitles() {
        MainActivity activity = rule.startMain();
        search(activity, "이어폰");

        // The query label, the clipboard icon and the loading view all appear at once, before any
        // download.
        assertEquals("이어폰", text(activity.getWindow().getDecorView(), R.id.search_result_text));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ic_clipboard));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_loading));
        // the sample config asks for two products
        waitUntil(() -> products(activity) == 2);
        // waitUntil never moved the clock, so these 1400 + 100 ms count from the search itself:
        // the loading view hides after a delay above 1400 and at most 1500 ms.
        idleFor(1400);
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_loading));
        idleFor(100);
        assertEquals(View.GONE, visibility(activity, R.id.ll_loading));
        // After a search, the first shop row's title switches from the home label to a search
        // label.
        assertEquals("쿠팡에서 검색", text(row(activity, R.id.rl_one_shop, 0), R.id.title));

        View first = row(activity, R.id.list_co, 0);
        assertEquals("이어폰", text(first, R.id.co_text_title));
        assertEquals("무선 블루투스 이어폰", text(first, R.id.co_text_sub));
        assertEquals("29900원", text(first, R.id.co_text_price));
        // Only the first product carries the rocket badge.
        assertNotNull(((ImageView) first.findViewById(R.id.rocket)).getDrawable());
        assertNull(((ImageView) row(activity, R.id.list_co, 1).findViewById(R.id.rocket)).getDrawable());
        // the first row's view recycled for the second product loses the badge
        RecyclerView list = activity.findViewById(R.id.list_co);
        ((ProductAdapter) list.getAdapter()).onBindViewHolder((BaseViewHolder) list.getChildViewHolder(first), 1);
        assertNull(((ImageView) first.findViewById(R.id.rocket)).getDrawable());

        search(activity, "없는상품");
        // A query with no matches hides the product container again.
        waitUntil(() -> visibility(activity, R.id.list_co_back) == View.GONE);
    }

    @Test
    public void copyIconPutsTheQueryOnTheClipboard() {
        MainActivity activity = rule.startMain();
        search(activity, "텀블러");
        activity.findViewById(R.id.ic_clipboard).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy goes through the system ClipboardManager and is confirmed with a toast.
        assertEquals("텀블러", clipboard.getText().toString());
        assertEquals("복사되었습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keywordChipsShowFiveKeysOfTheLastElementAndSearchOnTap() {
        MainActivity activity = rule.startMain();
        // Any five of these six keys are accepted, so neither which five appear nor their order is
        // fixed.
        List<String> keys = Arrays.asList("#이어폰", "#노트북", "#텀블러", "#가습기", "#운동화", "#패딩");
        int[] chips = {R.id.popular_keyword1, R.id.popular_keyword2, R.id.popular_keyword3, R.id.popular_keyword4, R.id.popular_keyword5};
        for (int chip : chips) {
            assertTrue(keys.contains(text(activity.getWindow().getDecorView(), chip)));
        }
        activity.findViewById(R.id.popular_keyword3).performClick();
        // A chip's text is '#' plus the query it runs, so after the tap the result label equals
        // the chip text without the '#'.
        assertEquals(text(activity.getWindow().getDecorView(), R.id.popular_keyword3),
                "#" + text(activity.getWindow().getDecorView(), R.id.search_result_text));
    }

    @Test
    public void keywordBarHidesWhenTheFileIsMissingOrHasNoKeys() throws Exception {
        // Without the file the download fails, and the bar must hide rather than stay with empty
        // chips.
        rule.bucketFile("keyword.json", null);
        MainActivity missing = rule.startMain();
        waitUntil(() -> visibility(missing, R.id.popular_search) == View.GONE);

        // One non-empty key and one empty key also hide the bar, so a single usable key is not
        // enough to show it.
        rule.bucketFile("keyword.json", "[{\"pKey\":\"노트북\"},{\"pKey\":\"\"}]");
        MainActivity empty = rule.startMain();
        waitUntil(() -> visibility(empty, R.id.popular_search) == View.GONE);
    }

    @Test
    public void aMissingShopFileLeavesOnlyItsSectionEmpty() throws Exception {
        // Both of section five's files are removed; the other sections keep theirs.
        rule.bucketFile("fiveShop.json", null);
        rule.bucketFile("fiveShopText.json", null);
        MainActivity activity = rule.startMain();
        for (int[] section : SECTIONS) {
            if (section[1] != R.id.rl_five_shop) {
                waitUntil(() -> AppRule.shopRows(activity, section[0]) == 1 && AppRule.shopRows(activity, section[1]) > 0);
            }
        }
        // Waiting on the other sections cannot prove section five stayed empty. A short wall-clock
        // sleep and a zero-length idle let any late result land first.
        Thread.sleep(300);
        idleFor(0);
        assertEquals(0, AppRule.shopRows(activity, R.id.rl_five_shop_text));
        assertEquals(0, AppRule.shopRows(activity, R.id.rl_five_shop));
    }

    @Test
    public void configStoresDialogDataSetsRefAndReplacesACountBelowOneWithThree() throws Exception {
        // Four comma-separated fields, the second an image URL in the bucket's img folder. The
        // whole string must come back unchanged from preferences.
        String dialog = "com.example.partner,http://" + stubs.BucketServer.host() + "/img/dialog.png,http://x/promo,default";
        // int_apiNum 0 is below one, so the app is expected to ask for three products instead.
        rule.bucketFile("str_ads.json", "[{\"str_apiUrl\":\"http://{host}/api/products?src=app\",\"int_apiNum\":0,"
                + "\"str_Ref\":\"http://ref.example/\",\"str_AllDialog\":\"" + dialog + "\"}]");
        MainActivity activity = rule.startMain();
        waitUntil(() -> "http://ref.example/".equals(MainActivity.ref));
        // The stored copy sits under key shopping-dall, in preferences named by the md5 of the
        // package name.
        assertEquals(dialog, activity.getSharedPreferences(AppUtils.md5(activity.getPackageName()), Context.MODE_PRIVATE)
                .getString("shopping-dall", null));

        // four products match, the API is asked for three
        search(activity, "이어폰");
        // With four matches available, exactly three rows show that the substitute count of three
        // was used.
        waitUntil(() -> products(activity) == 3);
    }

    @Test
    public void randomUrlsComeFromChAndCsAndAFailedDownloadClearsThem() throws Exception {
        rule.startMain();
        waitUntil(() -> !MainActivity.firstRandomUrl.isEmpty() && !MainActivity.secondRandomUrl.isEmpty());
        String host = "http://" + stubs.BucketServer.host() + "/shop/coupang/";
        assertTrue(MainActivity.firstRandomUrl.matches(host + "home[12]"));
        assertTrue(MainActivity.secondRandomUrl.matches(host + "app-search[12]\\?q="));

        // With both files gone, the next start clears statics that the previous start had filled;
        // AppRule resets them only between tests.
        rule.bucketFile("ch.json", null);
        rule.bucketFile("cs.json", null);
        rule.startMain();
        waitUntil(() -> MainActivity.firstRandomUrl.isEmpty() && MainActivity.secondRandomUrl.isEmpty());
    }

    @Test
    public void withoutOverlayDataASecondBackPressWithinTwoSecondsExits() throws InterruptedException {
        MainActivity activity = rule.startMain();
        activity.onBackPressed();
        // The first press only shows the exit toast.
        assertEquals("'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        // the window is measured on the wall clock
        Thread.sleep(2100);
        // At 2.1 s after the first press, this press opens a new window rather than exiting.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // A press within the new window finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The overlay data is the one that an earlier start of the activity loaded. */
    private MainActivity secondStart() {
        rule.startMain();
        waitUntil(() -> !MainActivity.allDialogData.isEmpty());
        return rule.startMain();
    }

    @Test
    public void anOverlayImageHostThatNeverAnswersDoesNotHoldUpTheStart() throws Exception {
        // Backlog 1 on a loopback port: the OS accepts the connection, but nothing is ever read or
        // answered, so an image request hangs until the socket closes.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Set directly rather than through an earlier start, so the first start already holds
            // overlay data pointing at the silent port.
            MainActivity.allDialogData = "com.example.partner,http://127.0.0.1:" + silent.getLocalPort()
                    + "/ad.png,http://x/promo,default";
            // A daemon timer closes the socket after 8000 ms, ending any hung request without
            // keeping the JVM alive.
            new Timer(true).schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        silent.close();
                    } catch (IOException ignored) {
                    }
                }
            }, 8000);
            long start = System.nanoTime();
            MainActivity activity = rule.startMain();
            // The start must finish within 6 s, before the socket closes at 8 s, so startMain
            // cannot have waited on the image.
            assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(6));
            // The image view stays empty because the silent host never answered.
            assertNull(((ImageView) activity.findViewById(R.id.dialog_image)).getDrawable());
        }
    }

    @Test
    public void onASecondStartBackShowsTheOverlayUntilCancelOrConfirm() {
        MainActivity activity = secondStart();
        View overlay = activity.findViewById(R.id.full);
        // Even with overlay data present, the overlay starts hidden.
        assertEquals(View.GONE, overlay.getVisibility());

        activity.onBackPressed();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        ImageView image = activity.findViewById(R.id.dialog_image);
        waitUntil(() -> image.getDrawable() != null);
        // The image is scaled to 300 dp wide; e.g. density 2.625 gives 787.5, which the int cast
        // drops to 787 px.
        int width = (int) (300 * activity.getResources().getDisplayMetrics().density);
        assertEquals(width, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.dialog_cancel).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // After cancel, two quick presses bring the overlay back instead of exiting.
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(activity.isFinishing());
        // Confirm is the way out: it finishes the activity.
        activity.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void overlayImageOpensTheEntryOfAnAppNotInstalledThroughTheNamedBrowser() {
        String link = "http://" + stubs.BucketServer.host() + "/promo/partner";
        secondStart().findViewById(R.id.dialog_image).performClick();
        // Without the named browser installed, the link opens as a plain VIEW intent with no
        // package.
        Intent plain = rule.nextStarted();
        assertEquals(link, plain.getDataString());
        assertNull(plain.getPackage());

        // Once that browser package is installed, the same link is pinned to it.
        rule.install("com.android.chrome");
        secondStart().findViewById(R.id.dialog_image).performClick();
        Intent chrome = rule.nextStarted();
        assertEquals(link, chrome.getDataString());
        assertEquals("com.android.chrome", chrome.getPackage());
    }
}
