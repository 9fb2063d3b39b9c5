package com.shopping.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jna.vision.scancard.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.BucketServer;

/**
 * Test support: the stand-in server and a clean slate of MainActivity's statics before each
 * test, the activity started as the launcher starts it, and waits on real downloads.
 */
public class AppRule extends ExternalResource {

    /**
     * Starts null in each test and is created by the first bucketFile call.
     */
    private Path bucket;

    @Override
    protected void before() throws IOException {
        BucketServer.start();
        // Clears a bucket path left over from an earlier test, so each test starts without a
        // copied bucket.
        System.clearProperty("stub.bucket");
        // These statics outlive any one activity. Tests wait for them to turn non-empty, so they
        // must start empty.
        MainActivity.searchQuery = "";
        MainActivity.allDialogData = "";
        MainActivity.dialogImageUrl = "";
        MainActivity.firstRandomUrl = "";
        MainActivity.secondRandomUrl = "";
    }

    @Override
    protected void after() {
        System.clearProperty("stub.bucket");
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Serves a copy of the sample bucket with the file name replaced (content null: removed). */
    public void bucketFile(String name, String content) throws IOException {
        if (bucket == null) {
            // The copy lives under target and is not removed after the test.
            bucket = Files.createTempDirectory(Paths.get("target"), "bucket");
            try (var files = Files.list(Paths.get("stubs/bucket"))) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    if (Files.isRegularFile(file)) {
                        Files.copy(file, bucket.resolve(file.getFileName()));
                    }
                }
            }
            // img is linked rather than copied. The absolute path keeps the link valid wherever
            // the temp directory sits.
            Files.createSymbolicLink(bucket.resolve("img"), Paths.get("stubs/bucket/img").toAbsolutePath());
            // Set only on the first call of a test. Later calls only replace or remove files in
            // the same copy.
            System.setProperty("stub.bucket", bucket.toString());
        }
        // Deleting first is what makes a null content remove the file.
        Files.deleteIfExists(bucket.resolve(name));
        if (content != null) {
            Files.writeString(bucket.resolve(name), content);
        }
    }

    /** Starts the launcher activity and waits until its seven shop lists are filled. */
    public MainActivity startMain() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Only the first and seventh lists are checked, so other sections may still be loading
        // when this returns.
        waitUntil(() -> shopRows(activity, R.id.rl_seven_shop) > 0 && shopRows(activity, R.id.rl_one_shop) > 0);
        return activity;
    }

    public static int shopRows(MainActivity activity, int listId) {
        // Counts laid-out child views, not adapter items, so it reads 0 until the list has laid
        // out its rows.
        return ((RecyclerView) activity.findViewById(listId)).getChildCount();
    }

    /** Runs the main looper, without moving its clock, until done holds (ten seconds at most). */
    public static void waitUntil(BooleanSupplier done) {
        // 400 rounds of 25 ms is ten seconds. idle() runs only tasks already due and never moves
        // the looper clock.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so one that turns true on the last
        // idle still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Makes pkg an installed app with a launcher activity. */
    public void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        // getLaunchIntentForPackage looks for a MAIN filter with the LAUNCHER category, so the
        // package then counts as having a launcher.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    public Intent nextStarted() {
        // Each call takes one started intent off the queue. It returns null when nothing more was
        // started.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Types query into the search box and presses the keyboard's search action. */
    public static void search(MainActivity activity, String query) {
        EditText box = activity.findViewById(R.id.search);
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    public static View row(MainActivity activity, int listId, int index) {
        // index counts laid-out children, not adapter positions.
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(index);
    }
}
