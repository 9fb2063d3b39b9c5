/*
 * Binds fourteen RecyclerView fields of MainActivity to their views in a source view by resource
 * id, and clears them again on unbind. The constructor resolves every field at once, and unbind
 * nulls the same set and can be called only once.
 */
package com.shopping.app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jna.vision.scancard.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each lookup requires the view to exist with the given type; the quoted field name identifies
   * which binding failed in the error raised otherwise.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.rl_one_shop_text = Utils.findRequiredViewAsType(source, R.id.rl_one_shop_text, "field 'rl_one_shop_text'", RecyclerView.class);
    target.rl_one_shop = Utils.findRequiredViewAsType(source, R.id.rl_one_shop, "field 'rl_one_shop'", RecyclerView.class);
    target.rl_two_shop_text = Utils.findRequiredViewAsType(source, R.id.rl_two_shop_text, "field 'rl_two_shop_text'", RecyclerView.class);
    target.rl_two_shop = Utils.findRequiredViewAsType(source, R.id.rl_two_shop, "field 'rl_two_shop'", RecyclerView.class);
    target.rl_three_shop_text = Utils.findRequiredViewAsType(source, R.id.rl_three_shop_text, "field 'rl_three_shop_text'", RecyclerView.class);
    target.rl_three_shop = Utils.findRequiredViewAsType(source, R.id.rl_three_shop, "field 'rl_three_shop'", RecyclerView.class);
    target.rl_four_shop_text = Utils.findRequiredViewAsType(source, R.id.rl_four_shop_text, "field 'rl_four_shop_text'", RecyclerView.class);
    target.rl_four_shop = Utils.findRequiredViewAsType(source, R.id.rl_four_shop, "field 'rl_four_shop'", RecyclerView.class);
    target.rl_five_shop_text = Utils.findRequiredViewAsType(source, R.id.rl_five_shop_text, "field 'rl_five_shop_text'", RecyclerView.class);
    target.rl_five_shop = Utils.findRequiredViewAsType(source, R.id.rl_five_shop, "field 'rl_five_shop'", RecyclerView.class);
    target.rl_six_shop_text = Utils.findRequiredViewAsType(source, R.id.rl_six_shop_text, "field 'rl_six_shop_text'", RecyclerView.class);
    target.rl_six_shop = Utils.findRequiredViewAsType(source, R.id.rl_six_shop, "field 'rl_six_shop'", RecyclerView.class);
    target.rl_seven_shop_text = Utils.findRequiredViewAsType(source, R.id.rl_seven_shop_text, "field 'rl_seven_shop_text'", RecyclerView.class);
    target.rl_seven_shop = Utils.findRequiredViewAsType(source, R.id.rl_seven_shop, "field 'rl_seven_shop'", RecyclerView.class);
    // Unlike the other fields, coView is bound to the id list_co rather than an id matching its
    // name.
    target.coView = Utils.findRequiredViewAsType(source, R.id.list_co, "field 'coView'", RecyclerView.class);
  }

  /**
   * Unbind must be called at most once per binding instance.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws, so double unbinding is reported rather
    // than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the views drops this binding's hold on the activity.
    this.target = null;

    target.rl_one_shop_text = null;
    target.rl_one_shop = null;
    target.rl_two_shop_text = null;
    target.rl_two_shop = null;
    target.rl_three_shop_text = null;
    target.rl_three_shop = null;
    target.rl_four_shop_text = null;
    target.rl_four_shop = null;
    target.rl_five_shop_text = null;
    target.rl_five_shop = null;
    target.rl_six_shop_text = null;
    target.rl_six_shop = null;
    target.rl_seven_shop_text = null;
    target.rl_seven_shop = null;
    target.coView = null;
  }
}
