/*
 * Looks up ShopHolder's six views in a row by id, checks each against its expected class and
 * stores it in the holder. unbind reverses this, and only once, because it throws when target is
 * already null.
 */
package com.shopping.app.Holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jna.vision.scancard.R;

public class ShopHolder_ViewBinding implements Unbinder {

    private ShopHolder target;

    public ShopHolder_ViewBinding(ShopHolder holder, View view) {
        this.target = holder;
        // Each lookup throws if the id is absent or the view has another type, naming the field in
        // the message, so a layout mismatch surfaces when the holder is created.
        holder.item_main = Utils.findRequiredViewAsType(view, R.id.item_main, "field 'item_main'", LinearLayout.class);
        holder.cardView = Utils.findRequiredViewAsType(view, R.id.cardview, "field 'cardView'", CardView.class);
        holder.imageView = Utils.findRequiredViewAsType(view, R.id.image, "field 'imageView'", ImageView.class);
        holder.textView = Utils.findRequiredViewAsType(view, R.id.title, "field 'textView'", TextView.class);
        holder.shopName = Utils.findRequiredViewAsType(view, R.id.shopName, "field 'shopName'", TextView.class);
        holder.rl_itemView = Utils.findRequiredViewAsType(view, R.id.rl_item_shop, "field 'rl_itemView'", RelativeLayout.class);

    }

    @Override
    public void unbind() {
        ShopHolder holder = this.target;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        // Set to null before the fields so a repeat unbind is caught by the check above.
        this.target = null;

        holder.item_main = null;
        holder.cardView = null;
        holder.imageView = null;
        holder.textView = null;
        holder.shopName = null;
        holder.rl_itemView = null;
    }
}
