package com.shopping.app.Holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.b.a;

import jna.vision.scancard.R;

/**
 * Binds ShopHolder's fields; each id must exist in item_shop with the matching view type.
 */
public class ShopHolder_ViewBinding implements Unbinder {

    public ShopHolder_ViewBinding(ShopHolder holder, View view) {
        holder.item_main = a.c(view, R.id.item_main, "field 'item_main'", LinearLayout.class);
        holder.cardView = a.c(view, R.id.cardview, "field 'cardView'", CardView.class);
        holder.imageView = a.c(view, R.id.image, "field 'imageView'", ImageView.class);
        // This title id comes from butterknife's R class, not the app's, unlike every other id
        // here.
        holder.textView = a.c(view, butterknife.R.id.title, "field 'textView'", TextView.class);
        holder.shopName = a.c(view, R.id.shopName, "field 'shopName'", TextView.class);
        // Field rl_itemView reads id rl_item_shop, not a name matching the field.
        holder.rl_itemView = a.c(view, R.id.rl_item_shop, "field 'rl_itemView'", RelativeLayout.class);

    }
}
