/*
 * Binds ShopItem rows and opens a shop link when a row is tapped. onBindViewHolder fills the
 * title, shop name and image, and colors the row by whether its title is stored in
 * FavoriteDatabase. It then sets the tap listener. That listener builds finalUrl from the item's
 * link or search prefix plus MainActivity.searchQuery. It hands the URL to openLink when there is
 * no query and to openInApp when there is one. Every database use opens and closes its own
 * FavoriteDatabase on the same file.
 */
package com.shopping.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.shopping.app.AppUtils;
import com.shopping.app.Base.BaseListAdapter;
import com.shopping.app.Base.BaseViewHolder;
import com.shopping.app.Holder.ShopHolder;
import com.shopping.app.MainActivity;
import com.shopping.app.ShopView;
import com.shopping.app.data.FavoriteDatabase;
import com.shopping.app.data.ShopItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jna.vision.scancard.R;

public class ShopAdapter extends BaseListAdapter {

    /**
     * Supplied by setItems and kept by reference; every position must hold a ShopItem, and
     * getItemCount throws until it is set.
     */
    private ArrayList<Object> items;
    /**
     * Reassigned for each database use, so it only points at the helper opened last.
     */
    private FavoriteDatabase dbHelper;
    /**
     * Written by the tap listener just before openLink or openInApp reads it, so its value belongs
     * to the most recent tap.
     */
    private String finalUrl;
    /**
     * UTF-8 form-encoded query: a b becomes a+b, and doubleEncodedName encodes that again to
     * a%2Bb.
     */
    private String encodedName;
    private String doubleEncodedName;



    public ShopAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        AppUtils.log("OneShopAdapter holder : " + holder);
        // Both casts assume a ShopHolder at a ShopItem position; a loading or header holder bound
        // here would throw ClassCastException.
        final ShopHolder shopHolder = (ShopHolder) holder;
        final ShopItem shopItem = (ShopItem) items.get(position);

        // The null test comes first so equals is never called on null. The query is read again at
        // tap time, so the label and the link can reflect different queries.
        if(MainActivity.searchQuery == null || MainActivity.searchQuery.equals("")) {
            shopHolder.getTextView().setText("홈");
        } else {
            shopHolder.getTextView().setText(shopItem.getTitle());
        }

        // A null shop name or image URL leaves that view as it was, so a recycled row keeps what
        // it showed before.
        if (shopItem.getShopName() != null) {
            shopHolder.getShopName().setText(shopItem.getShopName());
        }

        if (shopItem.getImageUrl() != null) {
            // fit waits until the ImageView is measured and sizes the image to it, and centerCrop
            // fills those bounds by cropping the overflow.
            RequestCreator rq = Picasso.with(getContext()).load(shopItem.getImageUrl());
            rq.fit();
            rq.centerCrop();
            rq.into(shopHolder.getImageView());
        }


        // Favorite rows get the invisible background, others white.
        if (isFavorite((ShopItem) items.get(position))) {
            AppUtils.log("adapter fposition" + items.get(position));
            markFavorite(shopHolder);
            // The listener re-reads membership at tap time instead of trusting the bind-time
            // result, then flips it: remove and whiten, or add and mark.
            shopHolder.getItemMain().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isFavorite((ShopItem) items.get(position))) {
                        AppUtils.log("isFavorite" + position);
                        // Each database use opens a fresh helper on the same file and closes it
                        // right after the one call.
                        dbHelper = new FavoriteDatabase(getContext(), "db.sqlite");
                        dbHelper.removeFavorite((ShopItem) items.get(position));
                        dbHelper.close();

                        markNotFavorite(shopHolder);
                    }
                    else {
                        AppUtils.log("else isFavorite" + position);
                        dbHelper = new FavoriteDatabase(getContext(), "db.sqlite");
                        dbHelper.addFavorite((ShopItem) items.get(position));
                        dbHelper.close();
                        markFavorite(shopHolder);
                    }

                }
            });

        }
        else {
            markNotFavorite(shopHolder);
            shopHolder.getItemMain().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isFavorite((ShopItem) items.get(position))) {
                        AppUtils.log("restore" + position);
                        dbHelper = new FavoriteDatabase(getContext(), "db.sqlite");
                        dbHelper.removeFavorite((ShopItem) items.get(position));
                        dbHelper.close();

                        markNotFavorite(shopHolder);
                    }
                    else {
                        AppUtils.log("else restore" + position);
                        dbHelper = new FavoriteDatabase(getContext(), "db.sqlite");
                        dbHelper.addFavorite((ShopItem) items.get(position));
                        dbHelper.close();
                        markFavorite(shopHolder);
                    }

                }
            });

        }




        // Captured as final locals so the listener below uses the values this item had at bind
        // time.
        final String linkUrl = shopItem.getLinkUrl();
        final String urlPrefix = shopItem.getSearchUrl();
        final String shopType = shopItem.getShopName();
        final String packageName = shopItem.getPackageName();

        AppUtils.log("linkUrl : " + linkUrl + " / position : " + position);

        shopHolder.getItemMain().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same color that markFavorite applies, set on every tap whatever the row's
                // favorite state.
                shopHolder.getItemMain().setBackgroundColor(getContext().getResources().getColor(R.color.invisible_color));

                AppUtils.log("linkUrl : " + linkUrl + " / position : " + position);

                if (MainActivity.searchQuery == null || MainActivity.searchQuery.equals("")) {

                    // A switch on a null String throws NullPointerException, so a tapped item must
                    // have a shop name.
                    switch (shopType) {
                        case "쿠팡" :
                            // When AppUtils.isPackageInstalled passes for this fixed package name,
                            // this shop opens MainActivity.firstRandomUrl instead of the item
                            // link.
                            if (AppUtils.isPackageInstalled(getContext(), "com.coupang.mobile")) {
                                finalUrl = MainActivity.firstRandomUrl;
                            } else {
                                finalUrl = linkUrl;
                            }
                            break;

                        default :
                            finalUrl = linkUrl;

                    }

                    openLink(shopType, finalUrl, packageName);
                } else {

                    try {
                        // UTF-8 is always supported, so the catch is not reached in practice. For
                        // example, query a b gives encodedName a+b and doubleEncodedName a%2Bb.
                        encodedName = URLEncoder.encode(MainActivity.searchQuery, "UTF-8");
                        doubleEncodedName = URLEncoder.encode(encodedName, "UTF-8");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Each shop expects the search query in its own form after the URL prefix
                    switch (shopType) {
                        // This shop gets the query encoded twice: the prefix plus a%2Bb for a b.
                        case "11번가" :
                            finalUrl = urlPrefix + doubleEncodedName;
                            break;

                        // This shop and the next two open the prefix alone, without the query.
                        case "에누리" :
                            finalUrl = urlPrefix;
                            break;

                        case "컬리" :
                            finalUrl = urlPrefix;
                            break;

                        case "알리" :
                            finalUrl = urlPrefix;
                            break;

                        // With the check passing, the URL is MainActivity.secondRandomUrl plus the
                        // once-encoded query; otherwise it is the item's prefix plus that query.
                        case "쿠팡" :
                            if (AppUtils.isPackageInstalled(getContext(), "com.coupang.mobile")) {
                                finalUrl = MainActivity.secondRandomUrl + encodedName;
                            } else {
                                finalUrl = urlPrefix + encodedName;
                            }
                            break;
                        // This shop gets the raw, unencoded query appended, so a b is added with
                        // its space.
                        case "다음" :
                            finalUrl = urlPrefix + MainActivity.searchQuery;
                            break;

                        // Any other shop gets the prefix plus the once-encoded query, for example
                        // the prefix plus a+b.
                        default :
                            finalUrl = urlPrefix + encodedName;

                    }

                    openInApp(shopType, finalUrl, packageName);
                }

            }
        });

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        AppUtils.log("viewType : " + viewType);

        // View type 1 inflates a loading row and 2 a header row; any other value gets an item_shop
        // row in a ShopHolder.
        if (viewType == 1) {
            AppUtils.log("viewType == TYPE_LOAD : ");
            View view = LayoutInflater.from(getContext()).inflate(R.layout.loading_shop, parent, false);
            return new LoadingHolder(view);
        }

        if (viewType == 2) {
            AppUtils.log("viewType == TYPE_HEADER : ");
            View view = LayoutInflater.from(getContext()).inflate(R.layout.shop_header, parent, false);
            return new HeaderHolder(view);
        }

        AppUtils.log("viewType == else : ");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_shop, parent, false);
        return new ShopHolder(view);

    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException before setItems is called.
        return items.size();
    }

    public void setItems(ArrayList<Object> items) {
        this.items = items;
    }

    public class LoadingHolder extends BaseViewHolder {

        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }

    public class HeaderHolder extends BaseViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Both mark methods only color the row container; they never touch the database.
     */
    private void markNotFavorite(ShopHolder holder) {
        holder.getItemMain().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    private void markFavorite(ShopHolder holder) {
        holder.getItemMain().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.invisible_color));
    }

    /**
     * Reads every stored title and compares each to the item's title, which must be non-null or
     * equals throws. An empty table or duplicate titles are fine: any match sets exists, and it
     * stays false otherwise.
     */
    private boolean isFavorite(ShopItem item) {
        boolean exists = false;
        String title;
        // Opened per call, so each bind and each tap costs a database open and a full title read.
        dbHelper = new FavoriteDatabase(getContext(), "db.sqlite");
        List<String> titles = dbHelper.getTitles();
        Iterator<String> iter = titles.iterator();
        while (iter.hasNext()) {
            title = iter.next();
            if (item.getTitle().equals(title)) {
                exists = true;
            }
        }
        // Closed before returning so the helper opened above does not stay open.
        dbHelper.close();
        return exists;
    }

    /**
     * Opens a search URL. For three named shops whose package passes AppUtils.isPackageInstalled
     * it takes a shop-specific route; otherwise any app that handles the URL opens it.
     */
    private void openInApp(String title, String url, String packageName) {

        AppUtils.log("finalLinkUrl : " + url);

        // For this shop the URL opens in ShopView, passed as the url extra.
        if (title != null && title.equals("쿠팡") && AppUtils.isPackageInstalled(getContext(), packageName)) {
            try {
                Intent i = new Intent(getContext(), ShopView.class);
                i.putExtra("url", url);
                // NEW_TASK is required when the adapter's context is not an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(i);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (title != null && title.equals("네이버") && AppUtils.isPackageInstalled(getContext(), packageName)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("naversearchapp://inappbrowser?url=" + URLEncoder.encode(url, "UTF-8")  + "&target=new&version=6"));
                getContext().startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (title != null && title.equals("다음") && AppUtils.isPackageInstalled(getContext(), packageName)) {
            // For this shop the URL is viewed with setPackage, so only that app may handle it.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                intent.setPackage(packageName);
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Fallback for every other case; unlike the branches above it has no try, so a
            // startActivity exception reaches the tap listener.
            Intent i = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse(url));
            getContext().startActivity(i);
        }
    }

    /**
     * Opens a shop's link when there is no query. getLaunchIntentForPackage returns null when the
     * package has no launcher entry, and every branch then falls back to a plain VIEW intent for
     * the URL.
     */
    private void openLink(String title, String url, String packageName) {
        PackageManager manager = getContext().getPackageManager();
        Intent launchIntent = manager.getLaunchIntentForPackage(packageName);

        if (title != null && title.equals("쿠팡")) {
            if (launchIntent == null) {
                Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse(url));
                getContext().startActivity(intent);
            } else {

                try {
                    Intent _intent = new Intent(getContext(), ShopView.class);
                    _intent.putExtra("url", url);
                    _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(_intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (title != null && title.equals("네이버")) {
            if (launchIntent == null) {
                Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse(url));
                getContext().startActivity(intent);
            } else {

                // With a launch intent present, the VIEW intent is pinned to packageName so that
                // app handles the URL; the next shop's branch does the same.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                intent.setPackage(packageName);
                getContext().startActivity(intent);
            }
        } else if (title != null && title.equals("다음")) {
            if (launchIntent == null) {
                Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse(url));
                getContext().startActivity(intent);
            } else {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                intent.setPackage(packageName);
                getContext().startActivity(intent);
            }
        } else {
            if(launchIntent == null) {
                Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse(url));
                getContext().startActivity(intent);
            } else {

                // Other shops with a launch intent start the app itself, and the URL is not used;
                // the intent is fetched again here rather than reusing launchIntent.
                Intent startintent = manager.getLaunchIntentForPackage(packageName);
                startintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(startintent);
            }

        }
    }
}
