/*
 * Fills CoHolder's eight view fields from a row view by id and cast, and unbind later nulls them.
 * Each binding serves one holder: unbind works once and throws on a second call, because target is
 * cleared first.
 */
package com.shopping.app.Holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jna.vision.scancard.R;

public class CoHolder_ViewBinding implements Unbinder {

    private CoHolder target;

    public CoHolder_ViewBinding(CoHolder holder, View view) {
        this.target = holder;
        // findRequiredViewAsType throws when an id is missing or the view is not of the given
        // class; the quoted field name goes into that message.
        holder.co_item_main = Utils.findRequiredViewAsType(view, R.id.co_item_main, "field 'co_item_main'", LinearLayout.class);
        holder.co_cardView = Utils.findRequiredViewAsType(view, R.id.co_cardview, "field 'co_cardView'", CardView.class);
        holder.co_item_shop = Utils.findRequiredViewAsType(view, R.id.co_item_shop, "field 'co_item_shop'", LinearLayout.class);
        holder.imageView = Utils.findRequiredViewAsType(view, R.id.co_image, "field 'imageView'", ImageView.class);
        holder.viewTitle = Utils.findRequiredViewAsType(view, R.id.co_text_title, "field 'viewTitle'", TextView.class);
        holder.viewSub = Utils.findRequiredViewAsType(view, R.id.co_text_sub, "field 'viewSub'", TextView.class);
        holder.viewPrice = Utils.findRequiredViewAsType(view, R.id.co_text_price, "field 'viewPrice'", TextView.class);
        holder.imageRocket = Utils.findRequiredViewAsType(view, R.id.rocket, "field 'imageRocket'", ImageView.class);
    }

    @Override
    public void unbind() {
        CoHolder holder = this.target;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any repeat call hit the check above.
        this.target = null;

        // Dropping the references lets the row views be collected while the holder object lives
        // on.
        holder.co_item_main = null;
        holder.co_cardView = null;
        holder.co_item_shop = null;
        holder.imageView = null;
        holder.viewTitle = null;
        holder.viewSub = null;
        holder.viewPrice = null;
        holder.imageRocket = null;
    }
}
