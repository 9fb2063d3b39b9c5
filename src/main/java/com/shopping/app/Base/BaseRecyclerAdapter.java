/*
 * Holds the construction context for subclasses, which use getContext to inflate rows and start
 * activities.
 */
package com.shopping.app.Base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Both toggles have empty bodies, so calls do nothing unless a subclass overrides them.
     */
    public void setLoadMoreEnabled(boolean arg) {}

    public void setRefreshEnabled(boolean arg) {}

}
