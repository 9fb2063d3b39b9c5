package com.shopping.app.Holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shopping.app.Base.BaseViewHolder;

/**
 * Holder for one product card: image, title, subtitle, price and an extra rocket icon.
 */
public class CoHolder extends BaseViewHolder {

    @BindView
    protected LinearLayout co_item_main;

    @BindView
    protected CardView co_cardView;

    @BindView
    protected LinearLayout co_item_shop;

    @BindView
    protected ImageView imageView;

    @BindView
    protected TextView viewTitle;

    @BindView
    protected TextView viewSub;

    @BindView
    protected TextView viewPrice;

    @BindView
    protected ImageView imageRocket;

    /**
     * Fields are null until bind runs, so getters are usable only after construction finishes.
     */
    public CoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }



    /**
     * The card's row container, the view a caller would attach clicks to.
     */
    public LinearLayout getItemMain() {
        return  co_item_main;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getViewTitle() {
        return viewTitle;
    }

    public TextView getViewSub() {
        return viewSub;
    }

    public TextView getViewPrice() {
        return viewPrice;
    }

    public ImageView getImageRocket() {
        // co_cardView and co_item_shop are bound but have no getter.
        return imageRocket;
    }
}
