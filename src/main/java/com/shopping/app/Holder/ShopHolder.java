/*
 * Row holder for ShopAdapter items whose six view fields are set by ButterKnife.bind through
 * ShopHolder_ViewBinding. Getters expose the row container, image, title and shop-name views.
 * ShopAdapter uses the container for click handling and for favorite background colors.
 */
package com.shopping.app.Holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shopping.app.Base.BaseViewHolder;

import jna.vision.scancard.R;

public class ShopHolder extends BaseViewHolder {

    /**
     * Non-private so the binding class in this package can assign them.
     */
    @BindView(R.id.item_main)
    protected LinearLayout item_main;

    @BindView(R.id.cardview)
    protected CardView cardView;

    @BindView(R.id.image)
    protected ImageView imageView;

    @BindView(R.id.title)
    protected TextView textView;

    @BindView(R.id.shopName)
    protected TextView shopName;

    @BindView(R.id.rl_item_shop)
    protected RelativeLayout rl_itemView;



    public ShopHolder(View itemView) {
        super(itemView);
        // Binding fails with an exception if the inflated layout lacks one of the six ids.
        ButterKnife.bind(this, itemView);
    }

    public LinearLayout getItemMain() {
        return  item_main;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public TextView getShopName() {
        return shopName;
    }

}
