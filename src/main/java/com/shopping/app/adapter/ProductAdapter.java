/*
 * Shows a list of product entries as scrolling rows and opens the tapped product's link.
 * onCreateViewHolder picks a loading, header or product layout by view type. onBindViewHolder
 * casts each bound row to CoHolder and each list entry to ProductItem, then fills text, image and
 * badge. A row tap stores the item's link in currentUrl and passes it to openLink. setItems must
 * be called before the list is counted or bound, since both read the list directly.
 */
package com.shopping.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shopping.app.AppUtils;
import com.shopping.app.Base.BaseListAdapter;
import com.shopping.app.Base.BaseViewHolder;
import com.shopping.app.Holder.CoHolder;
import com.shopping.app.ShopView;
import com.shopping.app.data.ProductItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import jna.vision.scancard.R;

public class ProductAdapter extends BaseListAdapter {


    /**
     * The most recently tapped link; one field for all rows, overwritten on every click.
     */
    private String currentUrl;

    /**
     * Entries are typed as Object, but bound rows cast them to ProductItem.
     */
    private ArrayList<Object> items;

    public ProductAdapter(Context context) {
        super(context);
    }

    // Without the Coupang app the link goes to the browser, otherwise to the in-app shop view.
    private void openLink(String url) {

        // getLaunchIntentForPackage returns null when the named package is not installed or has no
        // launcher entry.
        if (getContext().getPackageManager().getLaunchIntentForPackage("com.coupang.mobile") == null) {

            // FLAG_ACTIVITY_NEW_TASK is needed because the adapter's context may not be an
            // Activity.
            Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(Uri.parse(url));
            getContext().startActivity(intent);

        } else {

            // Only this branch catches failures; an error is printed and the tap does nothing.
            try {

                Intent intent = new Intent(getContext(), ShopView.class);
                intent.putExtra("url", url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);

            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        CoHolder myholder = (CoHolder)holder;

        // Position indexes the list directly, with no offset for header or loading rows.
        ProductItem item = (ProductItem) items.get(position);

        myholder.getViewTitle().setText(item.getTitle());
        myholder.getViewSub().setText(item.getSubtitle());
        // The price string is shown with a suffix added, e.g. "12,900" becomes "12,900원".
        myholder.getViewPrice().setText(item.getPrice() + "원");

        RequestCreator creator = Picasso.with(getContext()).load(item.getImageUrl());
        // fit waits until the view is measured, and centerCrop then fills its bounds and trims the
        // overflow.
        creator.fit();
        creator.centerCrop();
        creator.into(myholder.getImageView());

        if (item.isRocket()) {

            myholder.getImageRocket().setImageResource(R.drawable.rocket_logo);
        } else {
            // Rows are recycled, so the badge must be cleared here or a reused row would keep an
            // earlier item's badge.
            myholder.getImageRocket().setImageDrawable(null);
        }

        // The listener is set again on every bind so a recycled row opens its current item,
        // captured as item.
        myholder.getItemMain().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppUtils.log("click item");

                currentUrl = item.getLink();

                // Protocol-relative links get an explicit https scheme
                if (currentUrl.startsWith("//")) {

                    // Only the leading pair of slashes is rewritten, so any later double slashes
                    // in the path stay as they are.
                    currentUrl = currentUrl.replaceFirst("//", "https://");
                }

                openLink(currentUrl);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rowView;

        // Type 1 is the loading row, type 2 the header, and every other value is a product row.
        if (viewType == 1) {

            AppUtils.log("return load");

            // attachToRoot is false because the list attaches the row view itself.
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.loading_shop, parent, false);

            return new LoadingHolder(rowView);

        } else if (viewType == 2) {

            AppUtils.log("return head");

            rowView = LayoutInflater.from(getContext()).inflate(R.layout.shop_header, parent, false);

            return new HeaderHolder(rowView);

        } else {

            AppUtils.log("return item");

            rowView = LayoutInflater.from(getContext()).inflate(R.layout.item_co, parent, false);

            return new CoHolder(rowView);
        }
    }

    public void setItems(ArrayList<Object> items) {

        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Adds nothing to the base holder; it only carries the inflated header view.
     */
    public class HeaderHolder extends BaseViewHolder {

        public HeaderHolder(View rowView) {
            super(rowView);
        }
    }

    public class LoadingHolder extends BaseViewHolder {

        public LoadingHolder(View rowView) {
            super(rowView);
        }
    }
}
