/*
 * Row holder whose eight view fields are filled by ButterKnife.bind, which finds
 * CoHolder_ViewBinding and assigns each field from the inflated row. Getters expose six of those
 * fields.
 */
package com.shopping.app.Holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shopping.app.Base.BaseViewHolder;

import jna.vision.scancard.R;

public class CoHolder extends BaseViewHolder {

    /**
     * Fields stay non-private because the binding class in this package assigns them directly.
     */
    @BindView(R.id.co_item_main)
    protected LinearLayout co_item_main;

    @BindView(R.id.co_cardview)
    protected CardView co_cardView;

    @BindView(R.id.co_item_shop)
    protected LinearLayout co_item_shop;

    @BindView(R.id.co_image)
    protected ImageView imageView;

    @BindView(R.id.co_text_title)
    protected TextView viewTitle;

    @BindView(R.id.co_text_sub)
    protected TextView viewSub;

    @BindView(R.id.co_text_price)
    protected TextView viewPrice;

    @BindView(R.id.rocket)
    protected ImageView imageRocket;

    public CoHolder(View itemView) {
        super(itemView);
        // Binding throws if the row layout lacks any of the eight ids or one has the wrong view
        // class, so the layout must contain them all.
        ButterKnife.bind(this, itemView);
    }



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
        return imageRocket;
    }
}
