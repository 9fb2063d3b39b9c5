package com.shopping.app.Holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a;

import jna.vision.scancard.R;

/**
 * Looks up the title by id text_one_shop; a layout lacking it breaks the binding.
 */
public class OneShopHolder_ViewBinding implements Unbinder {

    public OneShopHolder_ViewBinding(OneShopHolder holder, View view) {
        holder.one_shop_title = a.c(view, R.id.text_one_shop, "field 'one_shop_title'", TextView.class);
    }
}
