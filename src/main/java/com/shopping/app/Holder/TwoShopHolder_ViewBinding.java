/*
 * Assigns TwoShopHolder's title by id, requiring a TextView with that id in the row, and unbind
 * clears it. unbind throws once target is null, so it runs once per binding.
 */
package com.shopping.app.Holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jna.vision.scancard.R;

public class TwoShopHolder_ViewBinding implements Unbinder {

    private TwoShopHolder target;

    public TwoShopHolder_ViewBinding(TwoShopHolder holder, View view) {
        this.target = holder;
        holder.one_shop_title = Utils.findRequiredViewAsType(view, R.id.text_one_shop, "field 'one_shop_title'", TextView.class);
    }

    @Override
    public void unbind() {
        TwoShopHolder holder = this.target;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        holder.one_shop_title = null;
    }
}
