/*
 * Common holder type that lets every adapter here share one RecyclerView.Adapter<BaseViewHolder>
 * signature.
 */
package com.shopping.app.Base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

}
