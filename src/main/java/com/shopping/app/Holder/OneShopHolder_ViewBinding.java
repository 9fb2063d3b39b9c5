/*
 * Assigns OneShopHolder's title from the row view by id, throwing if the id is missing or is not a
 * TextView. unbind nulls it and throws if called twice.
 */
package com.shopping.app.Holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jna.vision.scancard.R;

public class OneShopHolder_ViewBinding implements Unbinder {

    private OneShopHolder target;

    public OneShopHolder_ViewBinding(OneShopHolder holder, View view) {
        this.target = holder;
        holder.one_shop_title = Utils.findRequiredViewAsType(view, R.id.text_one_shop, "field 'one_shop_title'", TextView.class);
    }

    @Override
    public void unbind() {
        OneShopHolder holder = this.target;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a second unbind fail.
        this.target = null;

        holder.one_shop_title = null;
    }
}
