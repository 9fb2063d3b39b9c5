/*
 * Holder with one title field that its constructor never binds, so the field stays null until a
 * TwoShopHolder_ViewBinding is built for it.
 */
package com.shopping.app.Holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.shopping.app.Base.BaseViewHolder;

import jna.vision.scancard.R;

/**
 * Holder with the same title field as OneShopHolder.
 */
public class  TwoShopHolder extends BaseViewHolder {

    @BindView(R.id.text_one_shop)
    protected TextView one_shop_title;

    protected TwoShopHolder(View itemView) {
        super(itemView);
    }
}
