/*
 * Runs the real app end to end inside one Robolectric test. BucketServer starts first, and the
 * activity class comes from the package manager's launch intent rather than being named in the
 * code. settle advances the main looper between phases. The report walks SECTIONS pairwise through
 * texts, which flattens each visible view tree into strings, and save renders the decor view to a
 * PNG. The query branch reuses the same helpers after a simulated keyboard search.
 */
package com.shopping.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jna.vision.scancard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.BucketServer;

/**
 * The app's start: brings up the local stand-in server, launches the manifest's launcher activity
 * under Robolectric, waits for its downloads, prints what the main screen shows and saves
 * target/main-screen.png. With -Dquery=WORD it then searches for WORD as a user would and
 * prints and saves (target/search-screen.png) the result. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1100dp")
public class StartApp {

    /**
     * Each pair is {section title list, section shop list}. Index 0 is printed as the heading and
     * index 1 as the shops, numbered 1 to 7 in this order.
     */
    private static final int[][] SECTIONS = {
            {R.id.rl_one_shop_text, R.id.rl_one_shop}, {R.id.rl_two_shop_text, R.id.rl_two_shop},
            {R.id.rl_three_shop_text, R.id.rl_three_shop}, {R.id.rl_four_shop_text, R.id.rl_four_shop},
            {R.id.rl_five_shop_text, R.id.rl_five_shop}, {R.id.rl_six_shop_text, R.id.rl_six_shop},
            {R.id.rl_seven_shop_text, R.id.rl_seven_shop}};

    @Test
    public void start() throws Exception {
        BucketServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the
        // getComponent call below would then throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and visible, so the layout
        // exists before the findViewById calls below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();

        System.out.println("== " + launcher.getSimpleName() + " ==");
        for (int i = 0; i < SECTIONS.length; i++) {
            System.out.println("section " + (i + 1) + ": " + texts(activity.findViewById(SECTIONS[i][0]))
                    + " shops " + texts(activity.findViewById(SECTIONS[i][1])));
        }
        System.out.println("keywords: " + texts(activity.findViewById(R.id.popular_search)));
        save(activity, "target/main-screen.png");

        // The default is empty, so the search phase is skipped unless -Dquery is given.
        String query = System.getProperty("query", "");
        if (!query.isEmpty()) {
            EditText search = activity.findViewById(R.id.search);
            search.setText(query);
            // Firing IME_ACTION_SEARCH on the box goes through its editor-action listener, as the
            // keyboard's search key would.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            settle();
            System.out.println("== search: " + ((TextView) activity.findViewById(R.id.search_result_text)).getText() + " ==");
            System.out.println("products: " + texts(activity.findViewById(R.id.list_co_back)));
            // Only section 1 is printed again, because a search changes its rows' titles, as
            // keyboardSearchShowsQueryLoadingProductsAndShopTitles checks.
            System.out.println("section 1 shops: " + texts(activity.findViewById(SECTIONS[0][1])));
            save(activity, "target/search-screen.png");
        }
    }

    /** Lets the downloads, image loads and delayed work finish, ten seconds at most. */
    private static void settle() throws InterruptedException {
        // Each of the 40 rounds sleeps 250 ms of wall time for background threads, then moves the
        // paused looper clock by 100 ms. That adds up to 4000 ms of looper time, so delayed posts
        // also run.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The visible texts under view, row by row for a list. */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // A hidden or gone view adds nothing, and its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        // A TextView with text is a leaf. An empty one is not a ViewGroup either, so it adds
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                List<String> child = texts(group.getChildAt(i));
                // Inside a RecyclerView each child is a row. A row with two or more texts becomes
                // one entry, e.g. [title, shopName] becomes "title | shopName"; a single-text row
                // stays plain.
                if (view instanceof RecyclerView && child.size() > 1) {
                    found.add(String.join(" | ", child));
                } else {
                    found.addAll(child);
                }
            }
        }
        return found;
    }

    private static void save(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view, which the w411dp-h1100dp qualifiers
        // determine. A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
