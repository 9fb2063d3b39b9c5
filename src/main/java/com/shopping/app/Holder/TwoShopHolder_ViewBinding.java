package com.shopping.app.Holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a;

import jna.vision.scancard.R;

public class TwoShopHolder_ViewBinding implements Unbinder {

    /**
     * Binds by the same id text_one_shop that OneShopHolder uses.
     */
    public TwoShopHolder_ViewBinding(TwoShopHolder holder, View view) {
        holder.one_shop_title = a.c(view, R.id.text_one_shop, "field 'one_shop_title'", TextView.class);
    }
}
