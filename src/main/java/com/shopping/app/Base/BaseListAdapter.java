/*
 * Adds nothing to BaseRecyclerAdapter; it only forwards the constructor's context.
 */
package com.shopping.app.Base;

import android.content.Context;

public abstract class BaseListAdapter extends BaseRecyclerAdapter {

    public BaseListAdapter(Context context) {
        super(context);
    }

}
