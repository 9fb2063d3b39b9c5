/*
 * Row holder with one title field, filled by ButterKnife.bind through OneShopHolder_ViewBinding
 * and read through getOneShopTitle.
 */
package com.shopping.app.Holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shopping.app.Base.BaseViewHolder;

import jna.vision.scancard.R;

public class OneShopHolder extends BaseViewHolder {

    /**
     * Non-private so the binding class can assign it.
     */
    @BindView(R.id.text_one_shop)
    protected TextView one_shop_title;

    public OneShopHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public TextView getOneShopTitle() {
        return one_shop_title;
    }
}
