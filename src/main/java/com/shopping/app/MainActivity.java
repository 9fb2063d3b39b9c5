/*
 * A product-search screen that fills itself from JSON files in Firebase Storage: seven shops, each
 * shown as a title list above an image list, a row of up to five popular keywords, two randomly
 * chosen URLs, and a config that supplies the product API URL, the item count and a set of dialog
 * entries. A search, started from a keyword or the search box, builds a request URL from that
 * config and runs ProductFetchTask. Its worker thread stores the parsed product array in a field,
 * and onPostExecute then turns that array into the product list. Values move from download
 * callbacks to later code only through fields, several of them static. The dialog entries are also
 * saved in SharedPreferences, so the next launch can choose a dialog before the new config
 * arrives. A back press either shows the chosen dialog overlay or requires a second press within
 * two seconds to exit.
 */
package com.shopping.app;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.shopping.app.adapter.OneShopAdapter;
import com.shopping.app.adapter.ProductAdapter;
import com.shopping.app.adapter.ShopAdapter;
import com.shopping.app.data.LoadingItem;
import com.shopping.app.data.OneShopItem;
import com.shopping.app.data.ProductItem;
import com.shopping.app.data.ShopItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jna.vision.scancard.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Implements PopupMenu.OnMenuItemClickListener so showPopup can register this activity as the
 * click listener of the menu it builds.
 */
public class MainActivity extends AppCompatActivity
        implements PopupMenu.OnMenuItemClickListener {

    /**
     * Opened in onCreate under a file named by AppUtils.md5 of the package name. It is static, so
     * every instance shares it and it can be reached from outside the class.
     */
    public static SharedPreferences sharedPrefs;

    /**
     * The single editor taken from sharedPrefs in onCreate. loadConfig stages the dialog entries
     * on it and commits them.
     */
    public static SharedPreferences.Editor prefsEditor;

    private EditText searchInput;

    private InputMethodManager inputMethod;

    /**
     * Filled by loadConfig from the config's str_Ref value. It is public static, so the value is
     * shared across the whole process.
     */
    public static String ref = "";

    /**
     * Dialog entries joined by the literal separator !@:. Each entry is a comma-separated record
     * whose field 0 is a package name and whose fields 1 to 3 are the image URL, the link URL and
     * the browser package. onCreate restores it from preferences before loadDialogAd parses it,
     * and loadConfig later overwrites it and saves it again.
     */
    public static String allDialogData = "";

    /**
     * Set by loadDialogAd from the chosen entry. onBackPressed treats a non-empty value as meaning
     * a dialog is available, and then shows the overlay instead of starting the exit countdown.
     */
    public static String dialogImageUrl = "";

    /**
     * Link opened when the dialog image is tapped. The click listeners read this field at tap
     * time, not when they are created.
     */
    public static String dialogLinkUrl = "";

    /**
     * Browser package taken from field 3 of the chosen entry. An empty value or default lets the
     * system choose the app that opens the link.
     */
    public static String dialogBrowserPackage = "";

    /**
     * Last query passed to search. ProductFetchTask.onPostExecute shows the product section only
     * while this is non-empty. onDestroy resets it because a static value outlives the activity.
     */
    public static String searchQuery = "";

    /**
     * One URL picked at random by loadRandomUrls from ch.json. It is reset to empty when that
     * download fails.
     */
    public static String firstRandomUrl = "";

    /**
     * The same kind of random pick, taken from cs.json.
     */
    public static String secondRandomUrl = "";

    /**
     * Base product API URL from loadConfig, to which query parameters are appended. While it is
     * empty, neither loadConfig nor search starts a product request.
     */
    private String apiUrl = "";

    /**
     * Item count sent as the c parameter. It starts at 3, and loadConfig replaces any config value
     * below 1 with 3, so a request always asks for at least one item.
     */
    private int apiNum = 3;

    /**
     * keyword1 to keyword5 hold the shuffled keywords from loadKeywords. A slot the file does not
     * fill stays empty, and tapping its view then searches for the empty string.
     */
    private String keyword1 = "";

    private String keyword2 = "";

    private String keyword3 = "";

    private String keyword4 = "";

    private String keyword5 = "";

    private TextView searchResultText;

    private TextView hintText;

    /**
     * Shown by search only for a non-empty query. Its listener copies that query to the clipboard.
     */
    private ImageView clipboardIcon;

    /**
     * Product array from the latest fetch. fetchProducts writes it on the AsyncTask worker thread
     * and onPostExecute reads it on the main thread. It is null after a failed request.
     */
    JSONArray productData;

    /**
     * The data object of the last API response. productData is its productData array.
     */
    JSONObject apiData;

    /**
     * Outer scroll container. search scrolls it back to the top so the query and the results are
     * in view.
     */
    private NestedScrollView nestedScrollView;

    private LinearLayout webViewContainer;

    private android.webkit.WebView webView;

    /**
     * Full-screen overlay that holds the dialog image and its two buttons. onCreate brings it to
     * the front, and onBackPressed makes it visible.
     */
    private RelativeLayout dialogOverlay;

    private ImageView dialogImage = null;

    /**
     * Written by the download thread in loadDialogAd and handed to dialogImage on the main thread.
     * It stays null if nothing could be decoded.
     */
    private Bitmap dialogBitmap = null;

    private Button dialogCancelButton;

    private Button dialogConfirmButton;

    /**
     * search and onBackPressed each replace this with a new main-thread Handler before posting a
     * delayed step.
     */
    private Handler handler;

    /**
     * Window decor view. search uses its window token to close the soft keyboard.
     */
    private View decorView;

    /**
     * Short wait dialog that onBackPressed shows when dialogImage is null. It is dismissed after
     * 1500 ms.
     */
    private ProgressDialog progressDialog;

    private TextView keywordView1;

    private TextView keywordView2;

    private TextView keywordView3;

    private TextView keywordView4;

    private TextView keywordView5;

    /**
     * Row that holds the five keyword views. loadKeywords shows it after filling at least one
     * keyword, and hides it when the download fails or the keyword string is empty.
     */
    private HorizontalScrollView popularSearchScroll;

    /**
     * Product result list. ProductFetchTask.onPostExecute looks it up again with findViewById and
     * gives it a new adapter for each result set.
     */
    @BindView(R.id.list_co)
    protected RecyclerView coView;

    private GridLayoutManager coLayoutManager;

    /**
     * Items behind coAdapter, rebuilt for every non-empty result.
     */
    private ArrayList<Object> coItems;

    private ProductAdapter coAdapter;

    /**
     * Image list of the first shop. loadOneShop assigns it with findViewById, sets it up and fills
     * it from oneShop.json.
     */
    @BindView(R.id.rl_one_shop)
    protected RecyclerView rl_one_shop;

    /**
     * Adapter for the ShopItem rows. When the loading overlay of search closes, search calls
     * notifyDataSetChanged on this adapter and on the other six shop adapters.
     */
    private ShopAdapter oneShopAdapter;

    /**
     * Title list that sits above rl_one_shop. loadOneShopText fills it from oneShopText.json.
     */
    @BindView(R.id.rl_one_shop_text)
    protected RecyclerView rl_one_shop_text;

    /**
     * Adapter for the OneShopItem title rows of the first shop.
     */
    private OneShopAdapter oneShopTextAdapter;

    /**
     * List behind oneShopAdapter. The download callbacks clear and refill it, then notify the
     * adapter.
     */
    private ArrayList<Object> oneShopItems;

    /**
     * List behind oneShopTextAdapter, handled the same way.
     */
    private ArrayList<Object> oneShopTextItems;

    /**
     * This manager and the next give the first shop's two lists a single column each.
     */
    private GridLayoutManager oneShopLayoutManager;

    private GridLayoutManager oneShopTextLayoutManager;


    /**
     * Second shop's image list. This group and the groups for shops three to seven repeat the
     * first group's fields, each filled from its own shop file and shop text file.
     */
    @BindView(R.id.rl_two_shop)
    protected RecyclerView rl_two_shop;

    private ShopAdapter twoShopAdapter;

    @BindView(R.id.rl_two_shop_text)
    protected RecyclerView rl_two_shop_text;

    private OneShopAdapter twoShopTextAdapter;

    private ArrayList<Object> twoShopItems;

    private ArrayList<Object> twoShopTextItems;

    private GridLayoutManager twoShopLayoutManager;

    private GridLayoutManager twoShopTextLayoutManager;

    /**
     * Third shop's group, filled from threeShop.json and threeShopText.json.
     */
    @BindView(R.id.rl_three_shop)
    protected RecyclerView rl_three_shop;

    private ShopAdapter threeShopAdapter;

    @BindView(R.id.rl_three_shop_text)
    protected RecyclerView rl_three_shop_text;

    private OneShopAdapter threeShopTextAdapter;

    private ArrayList<Object> threeShopItems;

    private ArrayList<Object> threeShopTextItems;

    private GridLayoutManager threeShopLayoutManager;

    private GridLayoutManager threeShopTextLayoutManager;


    /**
     * Fourth shop's group, filled from fourShop.json and fourShopText.json.
     */
    @BindView(R.id.rl_four_shop)
    protected RecyclerView rl_four_shop;

    private ShopAdapter fourShopAdapter;

    @BindView(R.id.rl_four_shop_text)
    protected RecyclerView rl_four_shop_text;

    private OneShopAdapter fourShopTextAdapter;

    private ArrayList<Object> fourShopItems;

    private ArrayList<Object> fourShopTextItems;

    private GridLayoutManager fourShopLayoutManager;

    private GridLayoutManager fourShopTextLayoutManager;


    /**
     * Fifth shop's group, filled from fiveShop.json and fiveShopText.json.
     */
    @BindView(R.id.rl_five_shop)
    protected RecyclerView rl_five_shop;

    private ShopAdapter fiveShopAdapter;

    @BindView(R.id.rl_five_shop_text)
    protected RecyclerView rl_five_shop_text;

    private OneShopAdapter fiveShopTextAdapter;

    private ArrayList<Object> fiveShopItems;

    private ArrayList<Object> fiveShopTextItems;

    private GridLayoutManager fiveShopLayoutManager;

    private GridLayoutManager fiveShopTextLayoutManager;

    /**
     * Sixth shop's group, filled from sixShop.json and sixShopText.json.
     */
    @BindView(R.id.rl_six_shop)
    protected RecyclerView rl_six_shop;

    private ShopAdapter sixShopAdapter;

    @BindView(R.id.rl_six_shop_text)
    protected RecyclerView rl_six_shop_text;

    private OneShopAdapter sixShopTextAdapter;

    private ArrayList<Object> sixShopItems;

    private ArrayList<Object> sixShopTextItems;

    private GridLayoutManager sixShopLayoutManager;

    private GridLayoutManager sixShopTextLayoutManager;


    /**
     * Seventh shop's group, filled from sevenShop.json and sevenShopText.json.
     */
    @BindView(R.id.rl_seven_shop)
    protected RecyclerView rl_seven_shop;

    private ShopAdapter sevenShopAdapter;

    @BindView(R.id.rl_seven_shop_text)
    protected RecyclerView rl_seven_shop_text;

    private OneShopAdapter sevenShopTextAdapter;

    private ArrayList<Object> sevenShopItems;

    private ArrayList<Object> sevenShopTextItems;

    private GridLayoutManager sevenShopLayoutManager;

    private GridLayoutManager sevenShopTextLayoutManager;

    /**
     * Name of the PopupMenu field that showPopup finds by reflection to reach the menu's popup
     * helper.
     */
    private static String popupFieldName = "mPopup";
    /**
     * Name of the method that showPopup invokes by reflection on that helper, passing true.
     */
    private static String forceShowIconMethodName = "setForceShowIcon";

    /**
     * Two-press exit used by onBackPressed when no dialog is available. The first press records
     * the time and shows a toast, and a second press within 2000 ms closes the activity.
     */
    private void confirmExit() {
        long now = System.currentTimeMillis();
        long elapsed = now - this.lastBackPressTime;

        // Example: a first press at 10,000 ms stores that time and shows the toast. A second press
        // at 11,500 ms gives 1500 and exits. A press at 12,500 ms instead gives 2500, restarts the
        // window and shows the toast again. A negative value, which happens if the wall clock
        // moved back, also counts as a first press.
        if (elapsed >= 0 && elapsed <= 2000) {

            AppUtils.log("Backpress");

            // Performs the default back action, and finish then closes the activity.
            super.onBackPressed();
            finish();

        } else {
            // Only a press outside the window resets the timer, so a second press is always
            // measured from the press that showed the toast.
            lastBackPressTime = now;

            // The toast asks the user to press back once more to exit.
            Toast.makeText(getApplicationContext(),
                    "'뒤로' 버튼을 한번 더 누르시면 종료됩니다.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the fifth shop's image list and fills it from fiveShop.json. It sets up the
     * RecyclerView, shows a placeholder, starts the download, and in the success callback turns
     * each entry with a non-empty ShopIMG into a ShopItem. The callback reads
     * rl_five_shop_text.getId(), so loadFiveShopText must assign that view first; onCreate calls
     * the two in that order.
     */
    private void loadFiveShop() {
        // Looking the view up here makes sure the field is set before the calls below use it.
        rl_five_shop = findViewById(R.id.rl_five_shop);
        // Nested scrolling is off, so the list moves with the outer NestedScrollView instead of
        // scrolling on its own.
        rl_five_shop.setNestedScrollingEnabled(false);
        rl_five_shop.setVisibility(View.VISIBLE);

        // A new list on each call. The callbacks below change this same list and then notify the
        // adapter.
        fiveShopItems = new ArrayList<>();

        fiveShopAdapter = new ShopAdapter(MainActivity.this);
        fiveShopAdapter.setItems(fiveShopItems);
        fiveShopAdapter.setRefreshEnabled(false);

        // One span, so the grid lays the items out in a single column.
        fiveShopLayoutManager = new GridLayoutManager(MainActivity.this, 1);

        rl_five_shop.setHasFixedSize(true);
        rl_five_shop.setLayoutManager(fiveShopLayoutManager);
        rl_five_shop.setAdapter(fiveShopAdapter);

        // The throwaway LinearLayoutManager only supplies its default vertical orientation, so
        // dividers are drawn between rows.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(),
                new LinearLayoutManager(MainActivity.this).getOrientation());

        rl_five_shop.addItemDecoration(itemDecoration);

        // The placeholder is at index 0 when the adapter is told of the insert. The clear below
        // removes it again before the download starts, and the adapter gets no further notice
        // until a callback calls notifyDataSetChanged.
        fiveShopItems.add(new LoadingItem("load"));
        fiveShopAdapter.setLoadMoreEnabled(false);
        fiveShopAdapter.notifyItemInserted(fiveShopItems.size() - 1);

        // The path is relative to the root of the default storage bucket.
        StorageReference islandRef = FirebaseStorage.getInstance().getReference().child("fiveShop.json");

        fiveShopItems.clear();

        // getBytes caps the download at 1024 * 1024 = 1,048,576 bytes, and a larger file goes to
        // the failure listener. Both listeners run on the main thread, so they may change views.
        islandRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                // Decoded with the platform default charset, which is UTF-8 on Android.
                String str = new String(bytes);

                // An empty file changes nothing: the list stays empty and no notify call is made.
                if (!str.isEmpty()) {
                    try {
                        // Cleared again before parsing, so the list holds only this file's
                        // entries.
                        fiveShopItems.clear();

                        JSONArray jsonArray = new JSONArray(str);

                        AppUtils.log("moreapps jsonArray : " + jsonArray);

                        // A missing key makes getString throw, and the catch below then ends the
                        // loop while keeping the entries already added. Example: of three entries
                        // where the second lacks ShopTitle, only the first is shown.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // An entry with an empty ShopIMG is skipped without affecting the
                            // entries after it.
                            if (jsonObject.getString("ShopIMG").equals("")) {

                            } else {
                                ShopItem fiveShopBean = new ShopItem(
                                        jsonObject.getString("ShopIMG"),
                                        jsonObject.getString("ShopTitle"),
                                        jsonObject.getString("ShopLink1"),
                                        jsonObject.getString("ShopLink2"),
                                        jsonObject.getString("ShopName"),
                                        jsonObject.getString("PackName")
                                );

                                AppUtils.log("fiveShopBean ShopIMG : " + jsonObject.getString("ShopIMG"));
                                AppUtils.log("fiveShopBean ShopTitle : " + jsonObject.getString("ShopTitle"));
                                AppUtils.log("fiveShopBean ShopLink1 : " + jsonObject.getString("ShopLink1"));
                                AppUtils.log("fiveShopBean ShopLink2 : " + jsonObject.getString("ShopLink2"));
                                AppUtils.log("fiveShopBean ShopName : " + jsonObject.getString("ShopName"));
                                AppUtils.log("fiveShopBean PackName : " + jsonObject.getString("PackName"));

                                fiveShopItems.add(fiveShopBean);

                                // The list is placed below its text list, so the two ids must
                                // share one RelativeLayout parent.
                                int tenDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                // The same params are rebuilt for every added entry, with the same
                                // result each time. The BELOW rule and the 10 dp bottom margin
                                // therefore apply once at least one entry has been added. At a
                                // display density of 2.0, 10 dp becomes 20 px, and the cast drops
                                // any fraction.
                                RelativeLayout.LayoutParams paramsShop = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                paramsShop.setMargins(0, 0, 0, tenDP);
                                paramsShop.addRule(RelativeLayout.BELOW, rl_five_shop_text.getId());
                                rl_five_shop.setLayoutParams(paramsShop);
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Also reached after a parse error, so whatever was added before the error is
                    // displayed.
                    fiveShopAdapter.setLoadMoreEnabled(false);
                    fiveShopAdapter.notifyDataSetChanged();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                // The failure handler removes the last element of the list, if it holds one.
                if (fiveShopItems.size() > 0) {
                    fiveShopItems.remove(fiveShopItems.size() - 1);
                }
                // The adapter is refreshed whether or not an element was removed.
                fiveShopAdapter.notifyDataSetChanged();
                fiveShopAdapter.setLoadMoreEnabled(false);
            }
        });
    }

    /**
     * Same flow as loadFiveShop for the fourth shop. It reads fourShop.json and places
     * rl_four_shop below rl_four_shop_text, so loadFourShopText has to run first.
     */
    private void loadFourShop() {
        rl_four_shop = findViewById(R.id.rl_four_shop);
        rl_four_shop.setNestedScrollingEnabled(false);
        rl_four_shop.setVisibility(View.VISIBLE);

        fourShopItems = new ArrayList<>();

        fourShopAdapter = new ShopAdapter(MainActivity.this);
        fourShopAdapter.setItems(fourShopItems);
        fourShopAdapter.setRefreshEnabled(false);

        fourShopLayoutManager = new GridLayoutManager(MainActivity.this, 1);

        rl_four_shop.setHasFixedSize(true);
        rl_four_shop.setLayoutManager(fourShopLayoutManager);
        rl_four_shop.setAdapter(fourShopAdapter);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(),
                new LinearLayoutManager(MainActivity.this).getOrientation());

        rl_four_shop.addItemDecoration(itemDecoration);

        fourShopItems.add(new LoadingItem("load"));
        fourShopAdapter.setLoadMoreEnabled(false);
        // As in the other shop loaders, the placeholder announced here is cleared before the
        // download starts.
        fourShopAdapter.notifyItemInserted(fourShopItems.size() - 1);

        StorageReference islandRef = FirebaseStorage.getInstance().getReference().child("fourShop.json");

        fourShopItems.clear();

        // The same 1,048,576-byte cap applies, and both callbacks run on the main thread.
        islandRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String str = new String(bytes);

                if (!str.isEmpty()) {
                    try {
                        fourShopItems.clear();

                        JSONArray jsonArray = new JSONArray(str);

                        AppUtils.log("moreapps jsonArray : " + jsonArray);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Only entries with a non-empty ShopIMG become rows. A missing key
                            // anywhere ends the loop through the catch.
                            if (jsonObject.getString("ShopIMG").equals("")) {

                            } else {
                                ShopItem fourShopBean = new ShopItem(
                                        jsonObject.getString("ShopIMG"),
                                        jsonObject.getString("ShopTitle"),
                                        jsonObject.getString("ShopLink1"),
                                        jsonObject.getString("ShopLink2"),
                                        jsonObject.getString("ShopName"),
                                        jsonObject.getString("PackName")
                                );

                                AppUtils.log("fourShopBean ShopIMG : " + jsonObject.getString("ShopIMG"));
                                AppUtils.log("fourShopBean ShopTitle : " + jsonObject.getString("ShopTitle"));
                                AppUtils.log("fourShopBean ShopLink1 : " + jsonObject.getString("ShopLink1"));
                                AppUtils.log("fourShopBean ShopLink2 : " + jsonObject.getString("ShopLink2"));
                                AppUtils.log("fourShopBean ShopName : " + jsonObject.getString("ShopName"));
                                AppUtils.log("fourShopBean PackName : " + jsonObject.getString("PackName"));

                                fourShopItems.add(fourShopBean);

                                // The layout rule and the 10 dp margin are set again for each
                                // added entry, with the same result each time.
                                int tenDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                RelativeLayout.LayoutParams paramsShop = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                paramsShop.setMargins(0, 0, 0, tenDP);
                                paramsShop.addRule(RelativeLayout.BELOW, rl_four_shop_text.getId());
                                rl_four_shop.setLayoutParams(paramsShop);
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Also reached after a parse error, showing the rows added before it.
                    fourShopAdapter.setLoadMoreEnabled(false);
                    fourShopAdapter.notifyDataSetChanged();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                if (fourShopItems.size() > 0) {
                    fourShopItems.remove(fourShopItems.size() - 1);
                }
                fourShopAdapter.notifyDataSetChanged();
                fourShopAdapter.setLoadMoreEnabled(false);
            }
        });
    }

    /**
     * Same flow as loadFiveShop for the first shop. It reads oneShop.json and anchors rl_one_shop
     * below rl_one_shop_text, which loadOneShopText assigns just before this in onCreate.
     */
    private void loadOneShop() {
        rl_one_shop = findViewById(R.id.rl_one_shop);
        rl_one_shop.setNestedScrollingEnabled(false);
        rl_one_shop.setVisibility(View.VISIBLE);

        oneShopItems = new ArrayList<>();

        oneShopAdapter = new ShopAdapter(MainActivity.this);
        oneShopAdapter.setItems(oneShopItems);
        oneShopAdapter.setRefreshEnabled(false);

        oneShopLayoutManager = new GridLayoutManager(MainActivity.this, 1);

        rl_one_shop.setHasFixedSize(true);
        rl_one_shop.setLayoutManager(oneShopLayoutManager);
        rl_one_shop.setAdapter(oneShopAdapter);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(),
                new LinearLayoutManager(MainActivity.this).getOrientation());

        rl_one_shop.addItemDecoration(itemDecoration);

        oneShopItems.add(new LoadingItem("load"));
        oneShopAdapter.setLoadMoreEnabled(false);
        oneShopAdapter.notifyItemInserted(oneShopItems.size() - 1);

        // The file is expected to hold a JSON array of objects with ShopIMG, ShopTitle, ShopLink1,
        // ShopLink2, ShopName and PackName strings. All six keys must be present for an entry
        // whose ShopIMG is non-empty.
        StorageReference islandRef = FirebaseStorage.getInstance().getReference().child("oneShop.json");

        oneShopItems.clear();

        // Downloads at most 1,048,576 bytes. Both callbacks run on the main thread.
        islandRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String str = new String(bytes);

                if (!str.isEmpty()) {
                    try {
                        oneShopItems.clear();

                        JSONArray jsonArray = new JSONArray(str);

                        AppUtils.log("OneShop jsonArray : " + jsonArray);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            if (jsonObject.getString("ShopIMG").equals("")) {

                            } else {
                                ShopItem oneShopBean = new ShopItem(
                                        jsonObject.getString("ShopIMG"),
                                        jsonObject.getString("ShopTitle"),
                                        jsonObject.getString("ShopLink1"),
                                        jsonObject.getString("ShopLink2"),
                                        jsonObject.getString("ShopName"),
                                        jsonObject.getString("PackName")
                                );

                                AppUtils.log("OneShop ShopIMG : " + jsonObject.getString("ShopIMG"));
                                AppUtils.log("OneShop ShopTitle : " + jsonObject.getString("ShopTitle"));
                                AppUtils.log("OneShop ShopLink1 : " + jsonObject.getString("ShopLink1"));
                                AppUtils.log("OneShop ShopLink2 : " + jsonObject.getString("ShopLink2"));
                                AppUtils.log("OneShop ShopName : " + jsonObject.getString("ShopName"));
                                AppUtils.log("OneShop PackName : " + jsonObject.getString("PackName"));

                                oneShopItems.add(oneShopBean);

                                int tenDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                RelativeLayout.LayoutParams paramsShop = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                paramsShop.setMargins(0, 0, 0, tenDP);
                                // The rule uses the id of the title list, so both lists must sit
                                // in the same RelativeLayout for the image list to appear beneath
                                // the titles.
                                paramsShop.addRule(RelativeLayout.BELOW, rl_one_shop_text.getId());
                                rl_one_shop.setLayoutParams(paramsShop);
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Also reached after a parse error, showing the rows added so far.
                    oneShopAdapter.setLoadMoreEnabled(false);
                    oneShopAdapter.notifyDataSetChanged();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                if (oneShopItems.size() > 0) {
                    oneShopItems.remove(oneShopItems.size() - 1);
                }
                oneShopAdapter.notifyDataSetChanged();
                oneShopAdapter.setLoadMoreEnabled(false);
            }
        });
    }

    /**
     * Same flow as loadFiveShop for the seventh shop. It reads sevenShop.json and places
     * rl_seven_shop below rl_seven_shop_text, which loadSevenShopText assigns first.
     */
    private void loadSevenShop() {
        rl_seven_shop = findViewById(R.id.rl_seven_shop);
        rl_seven_shop.setNestedScrollingEnabled(false);
        rl_seven_shop.setVisibility(View.VISIBLE);

        sevenShopItems = new ArrayList<>();

        sevenShopAdapter = new ShopAdapter(MainActivity.this);
        sevenShopAdapter.setItems(sevenShopItems);
        sevenShopAdapter.setRefreshEnabled(false);

        sevenShopLayoutManager = new GridLayoutManager(MainActivity.this, 1);

        rl_seven_shop.setHasFixedSize(true);
        rl_seven_shop.setLayoutManager(sevenShopLayoutManager);
        rl_seven_shop.setAdapter(sevenShopAdapter);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(),
                new LinearLayoutManager(MainActivity.this).getOrientation());

        rl_seven_shop.addItemDecoration(itemDecoration);

        sevenShopItems.add(new LoadingItem("load"));
        sevenShopAdapter.setLoadMoreEnabled(false);
        sevenShopAdapter.notifyItemInserted(sevenShopItems.size() - 1);

        StorageReference islandRef = FirebaseStorage.getInstance().getReference().child("sevenShop.json");

        sevenShopItems.clear();

        // Downloads at most 1,048,576 bytes. The listeners run on the main thread.
        islandRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String str = new String(bytes);

                if (!str.isEmpty()) {
                    try {
                        sevenShopItems.clear();

                        JSONArray jsonArray = new JSONArray(str);

                        AppUtils.log("moreapps jsonArray : " + jsonArray);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Skips entries with an empty ShopIMG. A missing key ends the loop but
                            // keeps the rows already added.
                            if (jsonObject.getString("ShopIMG").equals("")) {

                            } else {
                                ShopItem sevenShopBean = new ShopItem(
                                        jsonObject.getString("ShopIMG"),
                                        jsonObject.getString("ShopTitle"),
                                        jsonObject.getString("ShopLink1"),
                                        jsonObject.getString("ShopLink2"),
                                        jsonObject.getString("ShopName"),
                                        jsonObject.getString("PackName")
                                );

                                AppUtils.log("sevenShopBean ShopIMG : " + jsonObject.getString("ShopIMG"));
                                AppUtils.log("sevenShopBean ShopTitle : " + jsonObject.getString("ShopTitle"));
                                AppUtils.log("sevenShopBean ShopLink1 : " + jsonObject.getString("ShopLink1"));
                                AppUtils.log("sevenShopBean ShopLink2 : " + jsonObject.getString("ShopLink2"));
                                AppUtils.log("sevenShopBean ShopName : " + jsonObject.getString("ShopName"));
                                AppUtils.log("sevenShopBean PackName : " + jsonObject.getString("PackName"));

                                sevenShopItems.add(sevenShopBean);

                                int tenDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                RelativeLayout.LayoutParams paramsShop = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                paramsShop.setMargins(0, 0, 0, tenDP);
                                paramsShop.addRule(RelativeLayout.BELOW, rl_seven_shop_text.getId());
                                rl_seven_shop.setLayoutParams(paramsShop);
                            }
                        }
                    } catch (Exception e) {
                    }

                    sevenShopAdapter.setLoadMoreEnabled(false);
                    sevenShopAdapter.notifyDataSetChanged();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                if (sevenShopItems.size() > 0) {
                    sevenShopItems.remove(sevenShopItems.size() - 1);
                }
                sevenShopAdapter.notifyDataSetChanged();
                sevenShopAdapter.setLoadMoreEnabled(false);
            }
        });
    }

    /**
     * Same flow as loadFiveShop for the sixth shop. It reads sixShop.json and places rl_six_shop
     * below rl_six_shop_text, which loadSixShopText assigns first.
     */
    private void loadSixShop() {
        rl_six_shop = findViewById(R.id.rl_six_shop);
        rl_six_shop.setNestedScrollingEnabled(false);
        rl_six_shop.setVisibility(View.VISIBLE);

        sixShopItems = new ArrayList<>();

        sixShopAdapter = new ShopAdapter(MainActivity.this);
        sixShopAdapter.setItems(sixShopItems);
        sixShopAdapter.setRefreshEnabled(false);

        sixShopLayoutManager = new GridLayoutManager(MainActivity.this, 1);

        rl_six_shop.setHasFixedSize(true);
        rl_six_shop.setLayoutManager(sixShopLayoutManager);
        rl_six_shop.setAdapter(sixShopAdapter);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(),
                new LinearLayoutManager(MainActivity.this).getOrientation());

        rl_six_shop.addItemDecoration(itemDecoration);

        sixShopItems.add(new LoadingItem("load"));
        sixShopAdapter.setLoadMoreEnabled(false);
        sixShopAdapter.notifyItemInserted(sixShopItems.size() - 1);

        StorageReference islandRef = FirebaseStorage.getInstance().getReference().child("sixShop.json");

        sixShopItems.clear();

        // Downloads at most 1,048,576 bytes. The listeners run on the main thread.
        islandRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String str = new String(bytes);

                if (!str.isEmpty()) {
                    try {
                        sixShopItems.clear();

                        JSONArray jsonArray = new JSONArray(str);

                        AppUtils.log("moreapps jsonArray : " + jsonArray);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Skips entries with an empty ShopIMG. A missing key ends the loop
                            // through the catch.
                            if (jsonObject.getString("ShopIMG").equals("")) {

                            } else {
                                ShopItem sixShopBean = new ShopItem(
                                        jsonObject.getString("ShopIMG"),
                                        jsonObject.getString("ShopTitle"),
                                        jsonObject.getString("ShopLink1"),
                                        jsonObject.getString("ShopLink2"),
                                        jsonObject.getString("ShopName"),
                                        jsonObject.getString("PackName")
                                );

                                AppUtils.log("sixShopBean ShopIMG : " + jsonObject.getString("ShopIMG"));
                                AppUtils.log("sixShopBean ShopTitle : " + jsonObject.getString("ShopTitle"));
                                AppUtils.log("sixShopBean ShopLink1 : " + jsonObject.getString("ShopLink1"));
                                AppUtils.log("sixShopBean ShopLink2 : " + jsonObject.getString("ShopLink2"));
                                AppUtils.log("sixShopBean ShopName : " + jsonObject.getString("ShopName"));
                                AppUtils.log("sixShopBean PackName : " + jsonObject.getString("PackName"));

                                sixShopItems.add(sixShopBean);

                                int tenDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                RelativeLayout.LayoutParams paramsShop = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                paramsShop.setMargins(0, 0, 0, tenDP);
                                paramsShop.addRule(RelativeLayout.BELOW, rl_six_shop_text.getId());
                                rl_six_shop.setLayoutParams(paramsShop);
                            }
                        }
                    } catch (Exception e) {
                    }

                    sixShopAdapter.setLoadMoreEnabled(false);
                    sixShopAdapter.notifyDataSetChanged();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                if (sixShopItems.size() > 0) {
                    sixShopItems.remove(sixShopItems.size() - 1);
                }
                sixShopAdapter.notifyDataSetChanged();
                sixShopAdapter.setLoadMoreEnabled(false);
            }
        });
    }

    /**
     * Same flow as loadFiveShop for the third shop. It reads threeShop.json and places
     * rl_three_shop below rl_three_shop_text, which loadThreeShopText assigns first.
     */
    private void loadThreeShop() {
        rl_three_shop = findViewById(R.id.rl_three_shop);
        rl_three_shop.setNestedScrollingEnabled(false);
        rl_three_shop.setVisibility(View.VISIBLE);

        threeShopItems = new ArrayList<>();

        threeShopAdapter = new ShopAdapter(MainActivity.this);
        threeShopAdapter.setItems(threeShopItems);
        threeShopAdapter.setRefreshEnabled(false);

        threeShopLayoutManager = new GridLayoutManager(MainActivity.this, 1);

        rl_three_shop.setHasFixedSize(true);
        rl_three_shop.setLayoutManager(threeShopLayoutManager);
        rl_three_shop.setAdapter(threeShopAdapter);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(),
                new LinearLayoutManager(MainActivity.this).getOrientation());

        rl_three_shop.addItemDecoration(itemDecoration);

        threeShopItems.add(new LoadingItem("load"));
        threeShopAdapter.setLoadMoreEnabled(false);
        threeShopAdapter.notifyItemInserted(threeShopItems.size() - 1);

        StorageReference islandRef = FirebaseStorage.getInstance().getReference().child("threeShop.json");

        threeShopItems.clear();

        // Downloads at most 1,048,576 bytes. The listeners run on the main thread.
        islandRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String str = new String(bytes);

                if (!str.isEmpty()) {
                    try {
                        threeShopItems.clear();

                        JSONArray jsonArray = new JSONArray(str);

                        AppUtils.log("moreapps jsonArray : " + jsonArray);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Skips entries with an empty ShopIMG. A missing key ends the loop
                            // through the catch.
                            if (jsonObject.getString("ShopIMG").equals("")) {

                            } else {
                                ShopItem threeShopBean = new ShopItem(
                                        jsonObject.getString("ShopIMG"),
                                        jsonObject.getString("ShopTitle"),
                                        jsonObject.getString("ShopLink1"),
                                        jsonObject.getString("ShopLink2"),
                                        jsonObject.getString("ShopName"),
                                        jsonObject.getString("PackName")
                                );

                                AppUtils.log("threeShopBean ShopIMG : " + jsonObject.getString("ShopIMG"));
                                AppUtils.log("threeShopBean ShopTitle : " + jsonObject.getString("ShopTitle"));
                                AppUtils.log("threeShopBean ShopLink1 : " + jsonObject.getString("ShopLink1"));
                                AppUtils.log("threeShopBean ShopLink2 : " + jsonObject.getString("ShopLink2"));
                                AppUtils.log("threeShopBean ShopName : " + jsonObject.getString("ShopName"));
                                AppUtils.log("threeShopBean PackName : " + jsonObject.getString("PackName"));

                                threeShopItems.add(threeShopBean);

                                int tenDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                RelativeLayout.LayoutParams paramsShop = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                paramsShop.setMargins(0, 0, 0, tenDP);
                                paramsShop.addRule(RelativeLayout.BELOW, rl_three_shop_text.getId());
                                rl_three_shop.setLayoutParams(paramsShop);
                            }
                        }
                    } catch (Exception e) {
                    }

                    threeShopAdapter.setLoadMoreEnabled(false);
                    threeShopAdapter.notifyDataSetChanged();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                if (threeShopItems.size() > 0) {
                    threeShopItems.remove(threeShopItems.size() - 1);
                }
                threeShopAdapter.notifyDataSetChanged();
                threeShopAdapter.setLoadMoreEnabled(false);
            }
        });
    }

    /**
     * Same flow as loadFiveShop for the second shop. It reads twoShop.json and places rl_two_shop
     * below rl_two_shop_text, which loadTwoShopText assigns first.
     */
    private void loadTwoShop() {
        rl_two_shop = findViewById(R.id.rl_two_shop);
        rl_two_shop.setNestedScrollingEnabled(false);
        rl_two_shop.setVisibility(View.VISIBLE);

        twoShopItems = new ArrayList<>();

        twoShopAdapter = new ShopAdapter(MainActivity.this);
        twoShopAdapter.setItems(twoShopItems);
        twoShopAdapter.setRefreshEnabled(false);

        twoShopLayoutManager = new GridLayoutManager(MainActivity.this, 1);

        rl_two_shop.setHasFixedSize(true);
        rl_two_shop.setLayoutManager(twoShopLayoutManager);
        rl_two_shop.setAdapter(twoShopAdapter);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(),
                new LinearLayoutManager(MainActivity.this).getOrientation());

        rl_two_shop.addItemDecoration(itemDecoration);

        twoShopItems.add(new LoadingItem("load"));
        twoShopAdapter.setLoadMoreEnabled(false);
        twoShopAdapter.notifyItemInserted(twoShopItems.size() - 1);

        StorageReference islandRef = FirebaseStorage.getInstance().getReference().child("twoShop.json");

        twoShopItems.clear();

        // Downloads at most 1,048,576 bytes. The listeners run on the main thread.
        islandRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String str = new String(bytes);

                if (!str.isEmpty()) {
                    try {
                        twoShopItems.clear();

                        JSONArray jsonArray = new JSONArray(str);

                        AppUtils.log("moreapps jsonArray : " + jsonArray);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Skips entries with an empty ShopIMG. A missing key ends the loop
                            // through the catch.
                            if (jsonObject.getString("ShopIMG").equals("")) {

                            } else {
                                ShopItem twoShopBean = new ShopItem(
                                        jsonObject.getString("ShopIMG"),
                                        jsonObject.getString("ShopTitle"),
                                        jsonObject.getString("ShopLink1"),
                                        jsonObject.getString("ShopLink2"),
                                        jsonObject.getString("ShopName"),
                                        jsonObject.getString("PackName")
                                );

                                AppUtils.log("twoShopBean ShopIMG : " + jsonObject.getString("ShopIMG"));
                                AppUtils.log("twoShopBean ShopTitle : " + jsonObject.getString("ShopTitle"));
                                AppUtils.log("twoShopBean ShopLink1 : " + jsonObject.getString("ShopLink1"));
                                AppUtils.log("twoShopBean ShopLink2 : " + jsonObject.getString("ShopLink2"));
                                AppUtils.log("twoShopBean ShopName : " + jsonObject.getString("ShopName"));
                                AppUtils.log("twoShopBean PackName : " + jsonObject.getString("PackName"));

                                twoShopItems.add(twoShopBean);

                                int tenDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                RelativeLayout.LayoutParams paramsShop = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                paramsShop.setMargins(0, 0, 0, tenDP);
                                paramsShop.addRule(RelativeLayout.BELOW, rl_two_shop_text.getId());
                                rl_two_shop.setLayoutParams(paramsShop);
                            }
                        }
                    } catch (Exception e) {
                    }

                    twoShopAdapter.setLoadMoreEnabled(false);
                    twoShopAdapter.notifyDataSetChanged();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                if (twoShopItems.size() > 0) {
                    twoShopItems.remove(twoShopItems.size() - 1);
                }
                twoShopAdapter.notifyDataSetChanged();
                twoShopAdapter.setLoadMoreEnabled(false);
            }
        });
    }

    /**
     * Builds the fifth shop's title list from fiveShopText.json, adding one OneShopItem for each
     * entry whose ShopTitle is non-empty. It must run before loadFiveShop, which places the image
     * list below this view's id.
     */
    private void loadFiveShopText() {
        rl_five_shop_text = findViewById(R.id.rl_five_shop_text);
        rl_five_shop_text.setNestedScrollingEnabled(false);
        rl_five_shop_text.setVisibility(View.VISIBLE);

        fiveShopTextItems = new ArrayList<>();

        fiveShopTextAdapter = new OneShopAdapter(MainActivity.this);
        fiveShopTextAdapter.setItems(fiveShopTextItems);
        fiveShopTextAdapter.setRefreshEnabled(false);

        fiveShopTextLayoutManager = new GridLayoutManager(MainActivity.this, 1);

        rl_five_shop_text.setHasFixedSize(true);
        rl_five_shop_text.setLayoutManager(fiveShopTextLayoutManager);
        rl_five_shop_text.setAdapter(fiveShopTextAdapter);

        RecyclerView.ItemDecoration itemDecorationShopTitle = new DividerItemDecoration(getApplicationContext(),
                new LinearLayoutManager(MainActivity.this).getOrientation());

        rl_five_shop_text.addItemDecoration(itemDecorationShopTitle);

        // A OneShopItem built from the string load serves as the placeholder. As in the image
        // lists, it is cleared again before the download starts.
        fiveShopTextItems.add(new OneShopItem("load"));
        fiveShopTextAdapter.setLoadMoreEnabled(false);
        fiveShopTextAdapter.notifyItemInserted(fiveShopTextItems.size() - 1);

        StorageReference islandRef = FirebaseStorage.getInstance().getReference().child("fiveShopText.json");

        AppUtils.log("storage Title" + islandRef);

        fiveShopTextItems.clear();

        // Downloads at most 1,048,576 bytes. The callbacks run on the main thread.
        islandRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String str = new String(bytes);

                if (!str.isEmpty()) {
                    try {
                        fiveShopTextItems.clear();

                        JSONArray jsonArray = new JSONArray(str);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Only ShopTitle is read from each entry. An empty title skips the
                            // entry, and a missing key ends the loop through the catch.
                            if (jsonObject.getString("ShopTitle").equals("")) {

                            } else {
                                OneShopItem oneShopItem = new OneShopItem(
                                        jsonObject.getString("ShopTitle")
                                );

                                fiveShopTextItems.add(oneShopItem);
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Also reached after a parse error, showing the titles added before it.
                    fiveShopTextAdapter.setLoadMoreEnabled(false);
                    fiveShopTextAdapter.notifyDataSetChanged();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                if (fiveShopTextItems.size() > 0) {
                    fiveShopTextItems.remove(fiveShopTextItems.size() - 1);
                }
                fiveShopTextAdapter.notifyDataSetChanged();
                fiveShopTextAdapter.setLoadMoreEnabled(false);
            }
        });
    }

    /**
     * Same flow as loadFiveShopText for the fourth shop, reading fourShopText.json. It must run
     * before loadFourShop.
     */
    private void loadFourShopText() {
        rl_four_shop_text = findViewById(R.id.rl_four_shop_text);
        rl_four_shop_text.setNestedScrollingEnabled(false);
        rl_four_shop_text.setVisibility(View.VISIBLE);

        fourShopTextItems = new ArrayList<>();

        fourShopTextAdapter = new OneShopAdapter(MainActivity.this);
        fourShopTextAdapter.setItems(fourShopTextItems);
        fourShopTextAdapter.setRefreshEnabled(false);

        fourShopTextLayoutManager = new GridLayoutManager(MainActivity.this, 1);

        rl_four_shop_text.setHasFixedSize(true);
        rl_four_shop_text.setLayoutManager(fourShopTextLayoutManager);
        rl_four_shop_text.setAdapter(fourShopTextAdapter);

        RecyclerView.ItemDecoration itemDecorationShopTitle = new DividerItemDecoration(getApplicationContext(),
                new LinearLayoutManager(MainActivity.this).getOrientation());

        rl_four_shop_text.addItemDecoration(itemDecorationShopTitle);

        fourShopTextItems.add(new OneShopItem("load"));
        fourShopTextAdapter.setLoadMoreEnabled(false);
        fourShopTextAdapter.notifyItemInserted(fourShopTextItems.size() - 1);

        StorageReference islandRef = FirebaseStorage.getInstance().getReference().child("fourShopText.json");

        AppUtils.log("storage Title" + islandRef);

        fourShopTextItems.clear();

        // Downloads at most 1,048,576 bytes. The callbacks run on the main thread.
        islandRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String str = new String(bytes);

                if (!str.isEmpty()) {
                    try {
                        fourShopTextItems.clear();

                        JSONArray jsonArray = new JSONArray(str);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Only ShopTitle is read. An empty title skips the entry.
                            if (jsonObject.getString("ShopTitle").equals("")) {

                            } else {
                                OneShopItem oneShopItem = new OneShopItem(
                                        jsonObject.getString("ShopTitle")
                                );

                                fourShopTextItems.add(oneShopItem);
                            }
                        }
                    } catch (Exception e) {
                    }

                    fourShopTextAdapter.setLoadMoreEnabled(false);
                    fourShopTextAdapter.notifyDataSetChanged();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                if (fourShopTextItems.size() > 0) {
                    fourShopTextItems.remove(fourShopTextItems.size() - 1);
                }
                fourShopTextAdapter.notifyDataSetChanged();
                fourShopTextAdapter.setLoadMoreEnabled(false);
            }
        });
    }

    /**
     * Chooses one dialog entry from allDialogData whose package is not installed, and stores its
     * image URL, link and browser package in the static fields. It then downloads the image on a
     * separate thread and sets a click on dialogImage that opens the link. It reads allDialogData
     * as it stands when called, which in onCreate is the value restored from preferences.
     */
    private void loadDialogAd() {
        dialogImage = (ImageView) findViewById(R.id.dialog_image);
        // Null or empty data leaves the dialog fields as they were. If they are still empty,
        // onBackPressed goes straight to the exit countdown.
        if (allDialogData != null) {
            if (!allDialogData.equals("")) {
                // split takes a regular expression, but !@: holds no special characters, so the
                // string is split on exactly that text.
                String[] stringAdList = allDialogData.split("!@:");

                AppUtils.log("loadDialog str_AllDialog : " + allDialogData);

                List<String> arrAdList = new ArrayList<String>();
                PackageManager packageManager = getPackageManager();

                for (int i = 0; i < stringAdList.length; i++) {

                    // Keeps only entries whose field 0 names a package with no launch intent, that
                    // is, an app that is not installed. Example: for entries A and B where A's
                    // package is installed, only B remains.
                    if (packageManager.getLaunchIntentForPackage(stringAdList[i].split(",")[0].trim()) == null) {
                        arrAdList.add(stringAdList[i].trim());
                    } else {

                    }
                }

                // Shuffling and then taking index 0 picks one of the remaining entries at random.
                Collections.shuffle(arrAdList);

                // If every listed package is installed, nothing is chosen and the dialog fields
                // keep their earlier values.
                if (arrAdList.size() > 0) {
                    //data 가 있을 경우
                    String[] allAdList = arrAdList.get(0).split(",");

                    AppUtils.log("loadDialog spl_AllDialogAds : " + allAdList);

                    // Each pass reads the same fields 1, 2 and 3, so a chosen entry must have at
                    // least four comma-separated fields: package, image URL, link URL and browser
                    // package.
                    for (int i = 0; i < allAdList.length; i++) {
                        dialogImageUrl = allAdList[1].trim();

                        AppUtils.log("loadDialog str_DImg : " + dialogImageUrl);

                        dialogLinkUrl = allAdList[2].trim();

                        AppUtils.log("loadDialog str_DUrl : " + dialogLinkUrl);

                        dialogBrowserPackage = allAdList[3].trim();

                        AppUtils.log("loadDialog str_DType : " + dialogBrowserPackage);
                    }

                    //이미지 다운

                    Thread mThread = new Thread() {

                        @Override

                        public void run() {

                            try {

                                // The download runs off the main thread because Android rejects
                                // network calls made on it.
                                URL url = new URL(dialogImageUrl);

                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                                conn.setDoInput(true);

                                conn.connect();

                                InputStream is = conn.getInputStream();

                                // decodeStream returns null when the body cannot be decoded as an
                                // image.
                                dialogBitmap = BitmapFactory.decodeStream(is);

                                is.close();
                                conn.disconnect();

                                // 300 by 250 dp converted to pixels: at density 3.0 that is 900 by
                                // 750 px. createScaledBitmap stretches the image to exactly this
                                // size and ignores the source's aspect ratio.
                                int widthDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
                                int heightDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
                                //크기 조절
                                // A body that is not an image decodes to null and is left unscaled.
                                if (dialogBitmap != null) {
                                    dialogBitmap = Bitmap.createScaledBitmap(dialogBitmap, widthDP, heightDP, true);
                                }

                            } catch (MalformedURLException e) {

                                e.printStackTrace();

                            } catch (IOException e) {

                                e.printStackTrace();

                            }

                            // The image is shown on the main thread once the download ends, so
                            // the screen does not wait for it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // After a failed download this sets whatever dialogBitmap held
                                    // before, which is null on the first attempt.
                                    dialogImage.setImageBitmap(dialogBitmap);
                                }
                            });

                        }

                    };

                    // start returns at once, so the click setup below does not wait for the image.
                    mThread.start();

                    // Stays null when no browser package is given or that package has no launch
                    // intent.
                    Intent getPackageIntent = null;
                    String targetPackage = "";

                    if (!dialogBrowserPackage.equals("")) {
                        getPackageIntent = packageManager.getLaunchIntentForPackage(dialogBrowserPackage);
                    } else {
                    }
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The named browser is used only when the value is non-empty, not default,
                        // and installed. Otherwise the final else lets the system choose which app
                        // handles the link.
                        if (dialogBrowserPackage != null && !dialogBrowserPackage.equals("") && !dialogBrowserPackage.equals("default") && getPackageIntent != null) {

                            // Maps the four accepted package names onto targetPackage. Any other
                            // name leaves it empty, and then none of the branches below sets a
                            // click listener.
                            switch (dialogBrowserPackage) {
                                case "com.nhn.android.search":
                                    targetPackage = "com.nhn.android.search";
                                    break;

                                case "net.daum.android.daum":
                                    targetPackage = "net.daum.android.daum";
                                    break;

                                case "com.sec.android.app.sbrowser":
                                    targetPackage = "com.sec.android.app.sbrowser";
                                    break;

                                case "com.android.chrome":
                                    targetPackage = "com.android.chrome";
                                    break;
                            }

                            if (targetPackage.equals("com.nhn.android.search")) {

                                // The link is URL-encoded into the url parameter of that app's own
                                // scheme. Example: a b&c=d becomes a+b%26c%3Dd. encode throws a
                                // checked UnsupportedEncodingException, which the enclosing try
                                // covers.
                                String naverUrl = "naversearchapp://inappbrowser?url=" + URLEncoder.encode(dialogLinkUrl, "UTF-8")
                                        + "&target=new&version=6";

                                dialogImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The single final intent is captured by the listener, and
                                        // its data is set again on every tap.
                                        intent.setData(Uri.parse(naverUrl));
                                        // NEW_TASK is required because the activity is started
                                        // from the application context, not from an activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getApplicationContext().startActivity(intent);
                                    }
                                });

                            } else if (targetPackage.equals("net.daum.android.daum")) {

                                dialogImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.setData(Uri.parse(dialogLinkUrl));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // setPackage limits the view intent to that one browser
                                        // app.
                                        intent.setPackage("net.daum.android.daum");
                                        getApplicationContext().startActivity(intent);
                                    }
                                });

                            } else if (targetPackage.equals("com.sec.android.app.sbrowser")) {
                                dialogImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.setData(Uri.parse(dialogLinkUrl));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setPackage("com.sec.android.app.sbrowser");
                                        getApplicationContext().startActivity(intent);
                                    }
                                });

                            } else if (targetPackage.equals("com.android.chrome")) {
                                dialogImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.setData(Uri.parse(dialogLinkUrl));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setPackage("com.android.chrome");
                                        getApplicationContext().startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            // With no usable browser package, the system resolves ACTION_VIEW for
                            // the link and may show a chooser.
                            dialogImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent.setData(Uri.parse(dialogLinkUrl));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getApplicationContext().startActivity(intent);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Downloads keyword.json, takes its comma-separated pKey string, shuffles the words and shows
     * up to five of them in the popular-search row. Each view gets a leading # in its text, while
     * the matching field keeps the bare word that search receives.
     */
    private void loadKeywords() {

        StorageReference keywordFile = FirebaseStorage.getInstance().getReference().child("keyword.json");

        keywordFile.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String str = new String(bytes);

                if (!str.isEmpty()) {

                    try {
                        JSONArray categoryArray = new JSONArray(str);

                        AppUtils.log("loadKeyword jsonArray : " + categoryArray);

                        String pKeys = "";

                        // Every element is read, but each one overwrites pKeys, so only the last
                        // element counts. Example: elements with pKey a,b and then c,d,e yield
                        // c,d,e.
                        for (int k = 0; k < categoryArray.length(); k++) {
                            JSONObject jsonObject = categoryArray.getJSONObject(k);

                            pKeys = jsonObject.getString("pKey");

                        }

                        AppUtils.log("loadKeyword pKeys : " + pKeys);

                        if (pKeys != null && !pKeys.equals("")) {

                            // Example: shoes, bag ,hat splits and trims to shoes, bag and hat. A
                            // string made only of commas splits into zero entries; the default
                            // case then throws on get(0), and the catch ends the method with the
                            // row's visibility unchanged.
                            String[] strings = pKeys.split(",");

                            List<String> arrKeyList = new ArrayList<>();

                            for (int j = 0; j < strings.length; j++) {

                                arrKeyList.add(strings[j].trim());
                            }

                            Collections.shuffle(arrKeyList);

                            int keywordLength = arrKeyList.size();

                            // The count decides how many slots are filled: 1 to 4 fill that many,
                            // and 5 or more fill all five and ignore the rest. Example: seven
                            // keywords fill slots 1 to 5 in shuffled order. Views that are not
                            // filled keep their earlier text.
                            switch (keywordLength) {
                                case 1:
                                    keyword1 = arrKeyList.get(0);
                                    keywordView1.setText("#" + arrKeyList.get(0));
                                    break;
                                case 2:
                                    keyword1 = arrKeyList.get(0);
                                    keywordView1.setText("#" + arrKeyList.get(0));
                                    keyword2 = arrKeyList.get(1);
                                    keywordView2.setText("#" + arrKeyList.get(1));
                                    break;
                                case 3:
                                    keyword1 = arrKeyList.get(0);
                                    keywordView1.setText("#" + arrKeyList.get(0));
                                    keyword2 = arrKeyList.get(1);
                                    keywordView2.setText("#" + arrKeyList.get(1));
                                    keyword3 = arrKeyList.get(2);
                                    keywordView3.setText("#" + arrKeyList.get(2));
                                    break;
                                case 4:
                                    keyword1 = arrKeyList.get(0);
                                    keywordView1.setText("#" + arrKeyList.get(0));
                                    keyword2 = arrKeyList.get(1);
                                    keywordView2.setText("#" + arrKeyList.get(1));
                                    keyword3 = arrKeyList.get(2);
                                    keywordView3.setText("#" + arrKeyList.get(2));
                                    keyword4 = arrKeyList.get(3);
                                    keywordView4.setText("#" + arrKeyList.get(3));
                                    break;

                                default:
                                    keyword1 = arrKeyList.get(0);
                                    keywordView1.setText("#" + arrKeyList.get(0));
                                    keyword2 = arrKeyList.get(1);
                                    keywordView2.setText("#" + arrKeyList.get(1));
                                    keyword3 = arrKeyList.get(2);
                                    keywordView3.setText("#" + arrKeyList.get(2));
                                    keyword4 = arrKeyList.get(3);
                                    keywordView4.setText("#" + arrKeyList.get(3));
                                    keyword5 = arrKeyList.get(4);
                                    keywordView5.setText("#" + arrKeyList.get(4));
                                    break;
                            }

                            // The row is shown only after the slots are filled, in this callback
                            // on the main thread.
                            popularSearchScroll.setVisibility(View.VISIBLE);

                        } else {
                            popularSearchScroll.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                // A failed download hides the row. An empty file, by contrast, leaves its
                // visibility as it was.
                popularSearchScroll.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Downloads the config file named by AppUtils.getAdsFileName and stores its API and dialog
     * values. It saves the dialog entries for the next launch and starts the first product fetch
     * with an empty query.
     */
    private void loadConfig() {
        StorageReference islandRef = FirebaseStorage.getInstance().getReference().child(AppUtils.getAdsFileName());

        AppUtils.log("islandRef" + islandRef);


        islandRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String str = new String(bytes);

                if (!str.isEmpty()) {
                    try {
                        JSONArray jsonArray = new JSONArray(str);

                        AppUtils.log("jsonArray : " + jsonArray);

                        // Each element overwrites the four values, so the last element wins. A
                        // missing key throws, and the catch then skips the save and the fetch.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            apiUrl = jsonObject.getString("str_apiUrl");
                            apiNum = jsonObject.getInt("int_apiNum");
                            ref = jsonObject.getString("str_Ref");
                            allDialogData = jsonObject.getString("str_AllDialog");

                            AppUtils.log("str_AllDialog" + allDialogData);
                        }

                        if (allDialogData != null) {
                            // onCreate reads this key back before calling loadDialogAd, so the
                            // next launch can choose a dialog before this download finishes.
                            prefsEditor.putString("shopping-dall", allDialogData);
                        }

                        // Example: a config count of 0 or -2 becomes 3.
                        if (apiNum < 1) {
                            apiNum = 3;
                        }

                        if (apiUrl != null && !apiUrl.equals("")) {
                            // The startup request sends an empty q and a count c. For example,
                            // with apiNum 5 it asks for the base URL with "&q=&c=5" appended.
                            new ProductFetchTask().execute(apiUrl + "&q=&c=" + apiNum);
                        }

                        // commit writes synchronously on the main thread. It is reached only when
                        // parsing got this far.
                        prefsEditor.commit();

                    } catch (Exception e) {
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            // A failed download leaves every config field at its earlier value. On a first launch
            // apiUrl therefore stays empty and no product request is made.
            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Picks one URL at random from ch.json into firstRandomUrl and one from cs.json into
     * secondRandomUrl. The two downloads are independent and may finish in either order.
     */
    private void loadRandomUrls() {

        StorageReference btStorageReference = FirebaseStorage.getInstance().getReference();

        StorageReference randomUrlRef = btStorageReference.child("ch.json");

        StorageReference randomUrlRef2 = btStorageReference.child("cs.json");

        randomUrlRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String str = new String(bytes);

                if (!str.isEmpty()) {
                    try {
                        JSONArray jsonArray = new JSONArray(str);

                        double randomDouble = Math.random();

                        // Math.random is in [0, 1), so the floored product is a valid index from 0
                        // to length - 1. Example: length 4 and 0.62 give 2.48, which is index 2.
                        double randomDouble2 = randomDouble * jsonArray.length();

                        int randomIntNum = (int) Math.floor(randomDouble2);

                        // The keys are 1-based, so the element at index 2 must hold url_3.
                        String randomNum = Integer.toString(randomIntNum + 1);

                        AppUtils.log("jsonArray.length()   : " + jsonArray.length());

                        // An empty array gives index 0 and getJSONObject throws. The catch then
                        // leaves firstRandomUrl as it was.
                        JSONObject jsonObject = jsonArray.getJSONObject(randomIntNum);

                        AppUtils.log("jsonObject num  : " + randomIntNum);

                        AppUtils.log("jsonObject : " + jsonObject.getString("url_" + randomNum));

                        firstRandomUrl = jsonObject.getString("url_" + randomNum);

                    } catch (Exception e) {
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failure clears the value rather than keeping an older one.
                firstRandomUrl = "";
            }
        });

        // Same selection from cs.json, written into secondRandomUrl. An empty array or a missing
        // url_n key leaves the old value.
        randomUrlRef2.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String str = new String(bytes);

                if (!str.isEmpty()) {
                    try {
                        JSONArray jsonArray = new JSONArray(str);

                        double randomDouble = Math.random();

                        double randomDouble2 = randomDouble * jsonArray.length();

                        int randomIntNum = (int) Math.floor(randomDouble2);

                        String randomNum = Integer.toString(randomIntNum + 1);

                        AppUtils.log("jsonArray.length()   : " + jsonArray.length());

                        JSONObject jsonObject = jsonArray.getJSONObject(randomIntNum);

                        AppUtils.log("jsonObject num  : " + randomIntNum);

                        AppUtils.log("jsonObject : " + jsonObject.getString("url_" + randomNum));

                        secondRandomUrl = jsonObject.getString("url_" + randomNum);

                    } catch (Exception e) {
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                secondRandomUrl = "";
            }
        });
    }

    /**
     * Same flow as loadFiveShopText for the first shop, reading oneShopText.json. It must run
     * before loadOneShop, whose layout rule needs this view's id.
     */
    private void loadOneShopText() {
        rl_one_shop_text = findViewById(R.id.rl_one_shop_text);
        rl_one_shop_text.setNestedScrollingEnabled(false);
        rl_one_shop_text.setVisibility(View.VISIBLE);

        oneShopTextItems = new ArrayList<>();

        oneShopTextAdapter = new OneShopAdapter(MainActivity.this);
        oneShopTextAdapter.setItems(oneShopTextItems);
        oneShopTextAdapter.setRefreshEnabled(false);

        oneShopTextLayoutManager = new GridLayoutManager(MainActivity.this, 1);

        rl_one_shop_text.setHasFixedSize(true);
        rl_one_shop_text.setLayoutManager(oneShopTextLayoutManager);
        rl_one_shop_text.setAdapter(oneShopTextAdapter);

        RecyclerView.ItemDecoration itemDecorationShopTitle = new DividerItemDecoration(getApplicationContext(),
                new LinearLayoutManager(MainActivity.this).getOrientation());

        rl_one_shop_text.addItemDecoration(itemDecorationShopTitle);

        oneShopTextItems.add(new OneShopItem("load"));
        oneShopTextAdapter.setLoadMoreEnabled(false);
        oneShopTextAdapter.notifyItemInserted(oneShopTextItems.size() - 1);

        StorageReference islandRef = FirebaseStorage.getInstance().getReference().child("oneShopText.json");

        AppUtils.log("storage Title" + islandRef);

        oneShopTextItems.clear();

        // Downloads at most 1,048,576 bytes. The callbacks run on the main thread.
        islandRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String str = new String(bytes);

                if (!str.isEmpty()) {
                    try {
                        oneShopTextItems.clear();

                        JSONArray jsonArray = new JSONArray(str);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Only ShopTitle is read. An empty title skips the entry, and a
                            // missing key ends the loop through the catch.
                            if (jsonObject.getString("ShopTitle").equals("")) {

                            } else {
                                OneShopItem oneShopItem = new OneShopItem(
                                        jsonObject.getString("ShopTitle")
                                );

                                AppUtils.log("json Title" + oneShopItem);

                                oneShopTextItems.add(oneShopItem);
                            }

                        }
                    } catch (Exception e) {
                    }

                    oneShopTextAdapter.setLoadMoreEnabled(false);
                    oneShopTextAdapter.notifyDataSetChanged();
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                if (oneShopTextItems.size() > 0) {
                    oneShopTextItems.remove(oneShopTextItems.size() - 1);
                }
                oneShopTextAdapter.notifyDataSetChanged();
                oneShopTextAdapter.setLoadMoreEnabled(false);

            }
        });
    }

    /**
     * Runs a product search for word. It updates the shown query, the copy icon and the keyboard,
     * shows a loading overlay for 1500 ms, and starts ProductFetchTask when an API URL is known.
     * The results appear in onPostExecute, and the overlay timer does not wait for them.
     */
    private void search(String word) {
        nestedScrollView.smoothScrollTo(0, 0);

        // Stored in the static field so that onPostExecute can decide whether to show results.
        searchQuery = word;
        searchInput.setText(word);
        searchResultText.setText(word);

        // A null or empty word hides the copy icon.
        if (word == null || word.equals("")) {
            clipboardIcon.setVisibility(View.GONE);
        } else {
            clipboardIcon.setVisibility(View.VISIBLE);
            // The listener captures this word, so it copies the query of the search that set it.
            clipboardIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(word);

                    Toast.makeText(getApplicationContext(), "복사되었습니다.", Toast.LENGTH_SHORT).show();
                }
            });
        }

        inputMethod.hideSoftInputFromWindow(decorView.getWindowToken(), 0);

        final LinearLayout loadingView = (LinearLayout) findViewById(R.id.ll_loading);
        // bringToFront keeps the loading overlay above the lists.
        loadingView.bringToFront();
        loadingView.setVisibility(View.VISIBLE);

        final ProgressBar bar = (ProgressBar) findViewById(R.id.loading);
        bar.setVisibility(View.VISIBLE);

        // Created on the main thread, so the delayed step also runs there.
        handler = new Handler();
        // search is called on the main thread, so runOnUiThread runs this block immediately.
        runOnUiThread(new Runnable() {
            @Override

            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If the bar is already hidden, the step does nothing.
                            if (bar.getVisibility() == View.VISIBLE) {
                                bar.setVisibility(View.GONE);
                                loadingView.setVisibility(View.GONE);

                                // The seven shop adapters exist at this point because onCreate
                                // builds them before any click or editor listener can call search.
                                oneShopAdapter.notifyDataSetChanged();
                                twoShopAdapter.notifyDataSetChanged();
                                threeShopAdapter.notifyDataSetChanged();
                                fourShopAdapter.notifyDataSetChanged();
                                fiveShopAdapter.notifyDataSetChanged();
                                sixShopAdapter.notifyDataSetChanged();
                                sevenShopAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1500);
            }
        });

        if (apiUrl != null && !apiUrl.equals("")) {
            // The query goes on a copy, so the base URL stays as loadConfig set it.
            String searchUrl = apiUrl;
            if (searchQuery != null && !searchQuery.equals("")) {
                try {
                    // Example: the query red shoes with apiNum 3 appends &q=red+shoes&c=3, since
                    // URLEncoder turns the space into a plus sign.
                    searchUrl = apiUrl + "&q=" + URLEncoder.encode(searchQuery, "UTF-8") + "&c=" + apiNum;
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always available on the platform, so this catch only satisfies the
                    // checked exception. searchUrl would then remain the base URL.
                    e.printStackTrace();
                }
            } else {
                // An empty query still sends a request with q empty. onPostExecute then hides the
                // product section.
                searchUrl = apiUrl + "&q=&c=" + apiNum;
            }

            // Each call starts a new task. By default, execute runs AsyncTasks one after another
            // on a shared background thread.
            new ProductFetchTask().execute(searchUrl);
        }
    }

    /**
     * Same flow as loadFiveShopText for the seventh shop, reading sevenShopText.json. It must run
     * before loadSevenShop.
     */
    private void loadSevenShopText() {
        rl_seven_shop_text = findViewById(R.id.rl_seven_shop_text);
        rl_seven_shop_text.setNestedScrollingEnabled(false);
        rl_seven_shop_text.setVisibility(View.VISIBLE);

        sevenShopTextItems = new ArrayList<>();

        sevenShopTextAdapter = new OneShopAdapter(MainActivity.this);
        sevenShopTextAdapter.setItems(sevenShopTextItems);
        sevenShopTextAdapter.setRefreshEnabled(false);

        sevenShopTextLayoutManager = new GridLayoutManager(MainActivity.this, 1);

        rl_seven_shop_text.setHasFixedSize(true);
        rl_seven_shop_text.setLayoutManager(sevenShopTextLayoutManager);
        rl_seven_shop_text.setAdapter(sevenShopTextAdapter);

        RecyclerView.ItemDecoration itemDecorationShopTitle = new DividerItemDecoration(getApplicationContext(),
                new LinearLayoutManager(MainActivity.this).getOrientation());

        rl_seven_shop_text.addItemDecoration(itemDecorationShopTitle);

        sevenShopTextItems.add(new OneShopItem("load"));
        sevenShopTextAdapter.setLoadMoreEnabled(false);
        sevenShopTextAdapter.notifyItemInserted(sevenShopTextItems.size() - 1);

        StorageReference islandRef = FirebaseStorage.getInstance().getReference().child("sevenShopText.json");

        AppUtils.log("storage Title" + islandRef);

        sevenShopTextItems.clear();

        // Downloads at most 1,048,576 bytes. The callbacks run on the main thread.
        islandRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String str = new String(bytes);

                if (!str.isEmpty()) {
                    try {
                        sevenShopTextItems.clear();

                        JSONArray jsonArray = new JSONArray(str);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Only ShopTitle is read. An empty title skips the entry.
                            if (jsonObject.getString("ShopTitle").equals("")) {

                            } else {
                                OneShopItem oneShopItem = new OneShopItem(
                                        jsonObject.getString("ShopTitle")
                                );

                                sevenShopTextItems.add(oneShopItem);
                            }
                        }
                    } catch (Exception e) {
                    }

                    sevenShopTextAdapter.setLoadMoreEnabled(false);
                    sevenShopTextAdapter.notifyDataSetChanged();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                if (sevenShopTextItems.size() > 0) {
                    sevenShopTextItems.remove(sevenShopTextItems.size() - 1);
                }
                sevenShopTextAdapter.notifyDataSetChanged();
                sevenShopTextAdapter.setLoadMoreEnabled(false);
            }
        });
    }

    /**
     * Same flow as loadFiveShopText for the sixth shop, reading sixShopText.json. It must run
     * before loadSixShop.
     */
    private void loadSixShopText() {
        rl_six_shop_text = findViewById(R.id.rl_six_shop_text);
        rl_six_shop_text.setNestedScrollingEnabled(false);
        rl_six_shop_text.setVisibility(View.VISIBLE);

        sixShopTextItems = new ArrayList<>();

        sixShopTextAdapter = new OneShopAdapter(MainActivity.this);
        sixShopTextAdapter.setItems(sixShopTextItems);
        sixShopTextAdapter.setRefreshEnabled(false);

        sixShopTextLayoutManager = new GridLayoutManager(MainActivity.this, 1);

        rl_six_shop_text.setHasFixedSize(true);
        rl_six_shop_text.setLayoutManager(sixShopTextLayoutManager);
        rl_six_shop_text.setAdapter(sixShopTextAdapter);

        RecyclerView.ItemDecoration itemDecorationShopTitle = new DividerItemDecoration(getApplicationContext(),
                new LinearLayoutManager(MainActivity.this).getOrientation());

        rl_six_shop_text.addItemDecoration(itemDecorationShopTitle);

        sixShopTextItems.add(new OneShopItem("load"));
        sixShopTextAdapter.setLoadMoreEnabled(false);
        sixShopTextAdapter.notifyItemInserted(sixShopTextItems.size() - 1);

        StorageReference islandRef = FirebaseStorage.getInstance().getReference().child("sixShopText.json");

        AppUtils.log("storage Title" + islandRef);

        sixShopTextItems.clear();

        // Downloads at most 1,048,576 bytes. The callbacks run on the main thread.
        islandRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String str = new String(bytes);

                if (!str.isEmpty()) {
                    try {
                        sixShopTextItems.clear();

                        JSONArray jsonArray = new JSONArray(str);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Only ShopTitle is read. An empty title skips the entry.
                            if (jsonObject.getString("ShopTitle").equals("")) {

                            } else {
                                OneShopItem oneShopItem = new OneShopItem(
                                        jsonObject.getString("ShopTitle")
                                );

                                sixShopTextItems.add(oneShopItem);
                            }

                        }
                    } catch (Exception e) {
                    }

                    sixShopTextAdapter.setLoadMoreEnabled(false);
                    sixShopTextAdapter.notifyDataSetChanged();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                if (sixShopTextItems.size() > 0) {
                    sixShopTextItems.remove(sixShopTextItems.size() - 1);
                }
                sixShopTextAdapter.notifyDataSetChanged();
                sixShopTextAdapter.setLoadMoreEnabled(false);
            }
        });
    }

    /**
     * Same flow as loadFiveShopText for the third shop, reading threeShopText.json. It must run
     * before loadThreeShop.
     */
    private void loadThreeShopText() {
        rl_three_shop_text = findViewById(R.id.rl_three_shop_text);
        rl_three_shop_text.setNestedScrollingEnabled(false);
        rl_three_shop_text.setVisibility(View.VISIBLE);

        threeShopTextItems = new ArrayList<>();

        threeShopTextAdapter = new OneShopAdapter(MainActivity.this);
        threeShopTextAdapter.setItems(threeShopTextItems);
        threeShopTextAdapter.setRefreshEnabled(false);

        threeShopTextLayoutManager = new GridLayoutManager(MainActivity.this, 1);

        rl_three_shop_text.setHasFixedSize(true);
        rl_three_shop_text.setLayoutManager(threeShopTextLayoutManager);
        rl_three_shop_text.setAdapter(threeShopTextAdapter);

        RecyclerView.ItemDecoration itemDecorationShopTitle = new DividerItemDecoration(getApplicationContext(),
                new LinearLayoutManager(MainActivity.this).getOrientation());

        rl_three_shop_text.addItemDecoration(itemDecorationShopTitle);

        threeShopTextItems.add(new OneShopItem("load"));
        threeShopTextAdapter.setLoadMoreEnabled(false);
        threeShopTextAdapter.notifyItemInserted(threeShopTextItems.size() - 1);

        StorageReference islandRef = FirebaseStorage.getInstance().getReference().child("threeShopText.json");

        AppUtils.log("storage Title" + islandRef);

        threeShopTextItems.clear();

        // Downloads at most 1,048,576 bytes. The callbacks run on the main thread.
        islandRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String str = new String(bytes);

                if (!str.isEmpty()) {
                    try {
                        threeShopTextItems.clear();

                        JSONArray jsonArray = new JSONArray(str);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Only ShopTitle is read. An empty title skips the entry.
                            if (jsonObject.getString("ShopTitle").equals("")) {

                            } else {
                                OneShopItem oneShopItem = new OneShopItem(
                                        jsonObject.getString("ShopTitle")
                                );

                                threeShopTextItems.add(oneShopItem);
                            }
                        }
                    } catch (Exception e) {
                    }

                    threeShopTextAdapter.setLoadMoreEnabled(false);
                    threeShopTextAdapter.notifyDataSetChanged();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                if (threeShopTextItems.size() > 0) {
                    threeShopTextItems.remove(threeShopTextItems.size() - 1);
                }
                threeShopTextAdapter.notifyDataSetChanged();
                threeShopTextAdapter.setLoadMoreEnabled(false);
            }
        });
    }

    /**
     * Same flow as loadFiveShopText for the second shop, reading twoShopText.json. It must run
     * before loadTwoShop.
     */
    private void loadTwoShopText() {
        rl_two_shop_text = findViewById(R.id.rl_two_shop_text);
        rl_two_shop_text.setNestedScrollingEnabled(false);
        rl_two_shop_text.setVisibility(View.VISIBLE);

        twoShopTextItems = new ArrayList<>();

        twoShopTextAdapter = new OneShopAdapter(MainActivity.this);
        twoShopTextAdapter.setItems(twoShopTextItems);
        twoShopTextAdapter.setRefreshEnabled(false);

        twoShopTextLayoutManager = new GridLayoutManager(MainActivity.this, 1);

        rl_two_shop_text.setHasFixedSize(true);
        rl_two_shop_text.setLayoutManager(twoShopTextLayoutManager);
        rl_two_shop_text.setAdapter(twoShopTextAdapter);

        RecyclerView.ItemDecoration itemDecorationShopTitle = new DividerItemDecoration(getApplicationContext(),
                new LinearLayoutManager(MainActivity.this).getOrientation());

        rl_two_shop_text.addItemDecoration(itemDecorationShopTitle);

        twoShopTextItems.add(new OneShopItem("load"));
        twoShopTextAdapter.setLoadMoreEnabled(false);
        twoShopTextAdapter.notifyItemInserted(twoShopTextItems.size() - 1);

        StorageReference islandRef = FirebaseStorage.getInstance().getReference().child("twoShopText.json");

        AppUtils.log("storage Title" + islandRef);

        twoShopTextItems.clear();

        // Downloads at most 1,048,576 bytes. The callbacks run on the main thread.
        islandRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String str = new String(bytes);

                if (!str.isEmpty()) {
                    try {
                        twoShopTextItems.clear();

                        JSONArray jsonArray = new JSONArray(str);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Only ShopTitle is read. An empty title skips the entry, and a
                            // missing key ends the loop through the catch.
                            if (jsonObject.getString("ShopTitle").equals("")) {

                            } else {
                                OneShopItem oneShopItem = new OneShopItem(
                                        jsonObject.getString("ShopTitle")
                                );

                                AppUtils.log("json Title" + oneShopItem);

                                twoShopTextItems.add(oneShopItem);
                            }

                        }
                    } catch (Exception e) {
                    }

                    twoShopTextAdapter.setLoadMoreEnabled(false);
                    twoShopTextAdapter.notifyDataSetChanged();
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                if (twoShopTextItems.size() > 0) {
                    twoShopTextItems.remove(twoShopTextItems.size() - 1);
                }
                twoShopTextAdapter.notifyDataSetChanged();
                twoShopTextAdapter.setLoadMoreEnabled(false);

            }
        });
    }

    /**
     * Sets up preferences, the WebView, the dialog overlay and its buttons, the toolbar, the
     * keyword row and the search box, then starts every download. Order matters here. sharedPrefs
     * and prefsEditor must exist before loadConfig, and dialogImage before loadDialogAd. The
     * keyword views must exist before loadKeywords, and each shop's title list must be set up
     * before its image list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The preference file is named by AppUtils.md5 of the package name and is private to the
        // app.
        sharedPrefs = getSharedPreferences(AppUtils.md5(getPackageName()), MODE_PRIVATE);
        prefsEditor = sharedPrefs.edit();

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestView);

        webViewContainer = (LinearLayout) findViewById(R.id.web_view);

        webView = (android.webkit.WebView) findViewById(R.id.cp_web);
        webView.setWebViewClient(new ContentWebViewClient());
        webView.setWebChromeClient(new ContentChromeClient());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        // JavaScript and DOM storage are on for pages shown in this WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // On API 16 and above, pages loaded from file URLs may not read other files or content
            // from other origins.
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, compatibility mode lets secure pages load some insecure
            // content.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        dialogOverlay = (RelativeLayout) findViewById(R.id.full);
        // Brought in front so that, once shown, it covers the other views.
        dialogOverlay.bringToFront();
        dialogImage = (ImageView) findViewById(R.id.dialog_image);
        dialogCancelButton = (Button) findViewById(R.id.dialog_cancel);
        dialogConfirmButton = (Button) findViewById(R.id.dialog_confirm);

        // While the overlay is visible, this returns true for every touch except ACTION_OUTSIDE.
        // Taps on the overlay are therefore consumed and do not reach the views beneath it.
        dialogOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dialogOverlay.getVisibility() == View.VISIBLE) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return false;
                    }
                }

                return true;
            }
        });

        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOverlay.setVisibility(View.GONE);
                // Re-enables onBackPressed, so the next back press shows the overlay again.
                backPressBlocked = false;
            }
        });

        dialogConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this activity, and moveTaskToBack sends the task to the
                // background.
                MainActivity.this.finish();
                moveTaskToBack(true);
                backPressBlocked = false;
            }
        });

        // Kept for search, which needs the decor view's window token to close the keyboard.
        decorView = getWindow().getDecorView();

        // loadConfig only starts an asynchronous download. loadDialogAd runs right after it, so it
        // reads allDialogData as an earlier download stored it. On a first launch that value is
        // the empty initial string.
        allDialogData = sharedPrefs.getString("shopping-dall", allDialogData);
        loadConfig();
        loadDialogAd();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // The custom action bar layout supplies the menu and share icons looked up next.
        actionBar.setCustomView(R.layout.actionbar);

        ImageView mainMenu = (ImageView) findViewById(R.id.main_menu);
        ImageView kakaoShare = (ImageView) findViewById(R.id.shared_kakao);

        // Sends the share text plus the app's store page link through ACTION_SEND, without a
        // chooser.
        kakaoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_content) + "\n" + Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        mainMenu.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                showPopup(v);
            }
        });

        popularSearchScroll = (HorizontalScrollView) findViewById(R.id.popular_search);
        keywordView1 = (TextView) findViewById(R.id.popular_keyword1);
        keywordView2 = (TextView) findViewById(R.id.popular_keyword2);
        keywordView3 = (TextView) findViewById(R.id.popular_keyword3);
        keywordView4 = (TextView) findViewById(R.id.popular_keyword4);
        keywordView5 = (TextView) findViewById(R.id.popular_keyword5);

        // The listener reads keyword1 at tap time, so it uses whatever loadKeywords has filled in
        // by then.
        keywordView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(keyword1);
            }
        });

        keywordView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(keyword2);
            }
        });

        keywordView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(keyword3);
            }
        });

        keywordView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(keyword4);
            }
        });

        keywordView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(keyword5);
            }
        });

        searchInput = (EditText) findViewById(R.id.search);
        searchResultText = (TextView) findViewById(R.id.search_result_text);
        clipboardIcon = (ImageView) findViewById(R.id.ic_clipboard);
        hintText = (TextView) findViewById(R.id.hint_text);

        inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Shows a search key on the keyboard. The listener reacts only to that action.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    String myEditTextString = searchInput.getText().toString();
                    searchQuery = myEditTextString;
                    search(myEditTextString);
                }
                // Returning false leaves the action unconsumed, so default handling still runs.
                return false;
            }
        });

        // Each of these calls only starts a download, and the callbacks can finish in any order.
        loadKeywords();

        loadRandomUrls();

        // Each title list is set up before its image list, because the image list's layout rule
        // needs the title list's id.
        loadOneShopText();
        loadOneShop();

        loadTwoShopText();
        loadTwoShop();

        loadThreeShopText();
        loadThreeShop();

        loadFourShopText();
        loadFourShop();

        loadFiveShopText();
        loadFiveShop();

        loadSixShopText();
        loadSixShop();

        loadSevenShopText();
        loadSevenShop();
    }

    /**
     * Clears the static query, which would otherwise survive this activity in the process.
     */
    @Override
    public void onDestroy() {
        searchQuery = null;
        super.onDestroy();
        finish();
    }

    /**
     * Stays 0 until the first press. That press's elapsed time is then the whole clock value, so
     * it always falls outside the 2000 ms window.
     */
    private long lastBackPressTime = 0;

    /**
     * True while the dialog overlay is up. Back presses are ignored until a dialog button clears
     * it.
     */
    private boolean backPressBlocked = false;

    /**
     * With a dialog image URL known, every back press shows the overlay and blocks further
     * presses, so the app then closes only through the confirm button. Without one, the two-press
     * exit of confirmExit applies.
     */
    @Override
    public void onBackPressed() {

        if (!backPressBlocked) {

            AppUtils.log("Backpress State : " + backPressBlocked);

            if (dialogImageUrl != null && !dialogImageUrl.equals("")) {

                // dialogImage is assigned in onCreate. The else branch runs only if that lookup
                // found no view.
                if (dialogImage != null) {
                    dialogImage.setVisibility(View.VISIBLE);
                    dialogOverlay.setVisibility(View.VISIBLE);
                } else {

                    handler = new Handler();

                    runOnUiThread(new Runnable() {
                        @Override

                        public void run() {
                            // A cancelable, indeterminate wait dialog. The step after 1500 ms
                            // continues only if the dialog is still showing, so a user who cancels
                            // it sees no overlay.
                            progressDialog = ProgressDialog.show(MainActivity.this, "", "", true, true, null);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                            if (dialogImage != null) {
                                                dialogImage.setVisibility(View.VISIBLE);
                                                dialogOverlay.setVisibility(View.VISIBLE);
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 1500);
                        }
                    });
                }
                // Set at once, even while the delayed step is still pending.
                backPressBlocked = true;
            } else {
                confirmExit();
            }
        }
    }

    /**
     * Runs fetchProducts on a worker thread and then updates the product list on the main thread.
     * The result string is always null, because the data travels through the productData field
     * instead.
     */
    private class ProductFetchTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            AppUtils.log("SetApiTask : " + params[0]);
            fetchProducts(params[0]);
            return null;
        }

        @Override protected void onPostExecute(String result) {
            super.onPostExecute(result);

            AppUtils.log("onPostExecute str : " + result);

            LinearLayout coBackLayout = (LinearLayout) findViewById(R.id.list_co_back);

            // The startup fetch from loadConfig runs with an empty query, so it never shows the
            // section. Only a search for a non-empty word does.
            if (searchQuery != null && !searchQuery.equals("")) {
                // productData stays null when the request failed
                if (productData == null || productData.length() < 1) {
                    coBackLayout.setVisibility(View.GONE);
                } else {
                    coBackLayout.setVisibility(View.VISIBLE);

                    // A new adapter and item list are built for each result, replacing any earlier
                    // one.
                    coView = (RecyclerView) findViewById(R.id.list_co);
                    coView.setNestedScrollingEnabled(false);
                    coView.setVisibility(View.VISIBLE);

                    coItems = new ArrayList<>();

                    // The adapter and layout manager receive the application context rather than
                    // the activity.
                    coAdapter = new ProductAdapter(getApplicationContext());
                    coAdapter.setItems(coItems);
                    coAdapter.setRefreshEnabled(false);

                    coLayoutManager = new GridLayoutManager(getApplicationContext(), 1);

                    coView.setHasFixedSize(true);
                    coView.setLayoutManager(coLayoutManager);
                    coView.setAdapter(coAdapter);

                    // As in the shop loaders, the placeholder is cleared again before the real
                    // rows are added.
                    coItems.add(new LoadingItem("load"));
                    coAdapter.setLoadMoreEnabled(false);
                    coAdapter.notifyItemInserted(coItems.size() - 1);

                    coItems.clear();

                    try {
                        // Each entry needs productImage, productName, productPrice and productUrl
                        // strings and an isRocket boolean. A missing key ends the loop and keeps
                        // the earlier rows. The current searchQuery is stored in every item.
                        for (int i = 0; i < productData.length(); i++)
                        {
                            AppUtils.log("co item add : " + productData.getJSONObject(i));

                            JSONObject jsonObject = productData.getJSONObject(i);

                            ProductItem coItem = new ProductItem(jsonObject.getString("productImage"),
                                    searchQuery,
                                    jsonObject.getString("productName"),
                                    jsonObject.getString("productPrice"),
                                    jsonObject.getString("productUrl"),
                                    jsonObject.getBoolean("isRocket"));

                            coItems.add(coItem);

                            coAdapter.setLoadMoreEnabled(false);
                            // The adapter is refreshed after each added item, not once at the end.
                            coAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                coBackLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Parses the response body as JSON, ignoring its content type. The request times out after
         * 4000 ms. Any failure is only printed, and leaves productData null.
         */
        private void fetchProducts(String str) {
            // The expected body is an object whose data member holds a productData array.
            try {
                // Jsoup sends the request with the user agent Mozilla. ignoreContentType lets it
                // accept a JSON response, which Jsoup rejects by default.
                JSONObject jSONObject = new JSONObject(Jsoup.connect(str).timeout(4000).userAgent("Mozilla")
                        .ignoreContentType(true).execute().body());

                // Both lookups throw if a member is missing, which leaves productData null.
                apiData = jSONObject.getJSONObject("data");
                productData = apiData.getJSONArray("productData");

                AppUtils.log("jSONObject : " + jSONObject);
                AppUtils.log("jSONObject length : " + productData.length());
                AppUtils.log("jSONObject data : " + apiData);
                AppUtils.log("jSONObject productData : " + productData);
            } catch (Exception e) {
                e.printStackTrace();
                productData = null;
            }
        }
    }

    /**
     * Adds nothing to WebChromeClient. Installing it gives the WebView the default chrome
     * behavior.
     */
    private class ContentChromeClient extends WebChromeClient {
    }

    /**
     * Local asset page. Any navigation to a URL that does not start with it is handed to other
     * apps.
     */
    private String homeUrl = "file:///android_asset/index.html";

    /**
     * Logs page events and sends navigation away from homeUrl to an external ACTION_VIEW intent.
     */
    private class ContentWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            AppUtils.log("onLoadResource () [" + url + "] @");
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);
            AppUtils.log("onPageFinished () [" + url + "] @" + ContentWebViewClient.class);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Called on older platform versions. The WebResourceRequest overload below is used from
         * API 24.
         */
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            AppUtils.log("shouldOverrideUrlLoading () [" + url + "] @" + ContentWebViewClient.class);

            if (!url.startsWith(homeUrl)) {

                if (url.contains("file://")) {
                    url = url.replace("file://", "https://");
                }

                // Stops the current load before the link is opened elsewhere.
                webView.stopLoading();

                AppUtils.log("shouldOverrideUrlLoading replace url () [" + url + "] @" + ContentWebViewClient.class);

                Intent intentUrl = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                intentUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // An ActivityNotFoundException, raised when no app handles the URL, is only
                    // printed.
                    getApplicationContext().startActivity(intentUrl);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Returns false in every case, which tells the WebView to go on with the navigation
            // itself. The rewritten url only reaches the external intent.
            return false;
        }

        /**
         * Same handling as the String overload, with the URL read from the request.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            AppUtils.log("shouldOverrideUrlLoading () [" + url + "] @" + ContentWebViewClient.class);

            if (!url.startsWith(homeUrl)) {

                if (url.contains("file://")) {
                    url = url.replace("file://", "https://");
                }

                webView.stopLoading();

                AppUtils.log("shouldOverrideUrlLoading replace url () [" + url + "] @" + ContentWebViewClient.class);

                Intent intentUrl = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                intentUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getApplicationContext().startActivity(intentUrl);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            return false;
        }
    }


    /**
     * Handles the popup menu items. Returning true marks an item as handled, and false passes any
     * other id on.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_question:
                // ACTION_SEND with a recipient in EXTRA_EMAIL, started directly rather than
                // through a chooser.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                emailIntent.setType("text/plain");

                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@shop.example"});

                startActivity(emailIntent);
                return true;

            case R.id.menu_share:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_content) + "\n" + Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));

                // A chooser with no title lets the user pick the share target.
                startActivity(Intent.createChooser(sendIntent, null));

                return true;

            default:
                return false;
        }
    }

    //creating a popup menu
    public void showPopup(View v) {
        // The menu is anchored to the tapped view.
        PopupMenu popup = new PopupMenu(this, v);

        try {
            // Reflection apis to enforce show icon
            Field[] fields = popup.getClass().getDeclaredFields();
            // Searches PopupMenu's own declared fields for popupFieldName. On a match it reads the
            // helper object, calls the method named forceShowIconMethodName with true, and stops.
            // Any reflective failure is printed, and the menu is then shown without forced icons.
            for (Field field : fields) {
                if (popupFieldName.equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    // forName on the object's own class name resolves to the same class that
                    // getClass returns.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            forceShowIconMethodName, boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        popup.getMenuInflater().inflate(R.menu.main_menu, popup.getMenu());
        // Clicks on menu items arrive in onMenuItemClick of this activity.
        popup.setOnMenuItemClickListener(this);
        popup.show();//showing popup menu
    }
}
