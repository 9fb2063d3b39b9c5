/*
 * Adapter for OneShopItem rows held in an untyped list, which setItems must supply before the
 * RecyclerView asks for a count. onCreateViewHolder picks a layout by view type: 1 gives a loading
 * row, 2 a header row, and any other value a title row. onBindViewHolder casts both the holder and
 * the item, so every bound position must be a OneShopItem shown in a OneShopHolder.
 */
package com.shopping.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shopping.app.Base.BaseListAdapter;
import com.shopping.app.Base.BaseViewHolder;
import com.shopping.app.Holder.OneShopHolder;
import com.shopping.app.data.OneShopItem;

import java.util.ArrayList;

import jna.vision.scancard.R;

public class OneShopAdapter extends BaseListAdapter {

    /**
     * Stored by reference from setItems, so later changes to the caller's list show up on the next
     * bind or count.
     */
    private ArrayList<Object> items;

    public OneShopAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        OneShopHolder oneShopHolder = (OneShopHolder) holder;
        OneShopItem oneShopItem = (OneShopItem) items.get(position);

        // A row with no title is cleared, so a recycled view keeps no earlier title.
        if (oneShopHolder.getOneShopTitle() != null) {
            oneShopHolder.getOneShopTitle().setText(oneShopItem.getValue());
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.loading_shop, parent, false);
            return new OneShopLoadingHolder(view);
        }

        if (viewType == 2) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.shop_header, parent, false);
            return new OneShopHeaderHolder(view);
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.ll_one_shop, parent, false);
        return new OneShopHolder(view);

    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if setItems has not been called yet.
        return items.size();
    }

    public void setItems(ArrayList<Object> items) {
        this.items = items;
    }

    /**
     * Inner, non-static holders keep a reference to the adapter and bind no views.
     */
    public class OneShopLoadingHolder extends BaseViewHolder {

        public OneShopLoadingHolder(View itemView) {
            super(itemView);
        }
    }

    public class OneShopHeaderHolder extends BaseViewHolder {

        public OneShopHeaderHolder(View itemView) {
            super(itemView);
        }
    }

}
