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

/**
 * Holder for a shop row with image, title and shop name.
 */
public class ShopHolder extends BaseViewHolder {

    @BindView
    protected LinearLayout item_main;

    @BindView
    protected CardView cardView;

    @BindView
    protected ImageView imageView;

    @BindView
    protected TextView textView;

    @BindView
    protected TextView shopName;

    @BindView
    protected RelativeLayout rl_itemView;



    public ShopHolder(View itemView) {
        super(itemView);
        // Binding must run before any getter, since all fields start null.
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
        // cardView and rl_itemView are bound but have no getter.
        return shopName;
    }

}
