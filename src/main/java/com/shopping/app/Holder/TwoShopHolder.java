package com.shopping.app.Holder;

import android.widget.TextView;

import butterknife.BindView;

import com.shopping.app.Base.BaseViewHolder;

/**
 * Holder with the same title field as OneShopHolder but built with no item view.
 */
public class  TwoShopHolder extends BaseViewHolder {

    @BindView
    protected TextView one_shop_title;

    protected TwoShopHolder() {
        super(null);
    }
}
