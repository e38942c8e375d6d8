package cn.lantelio.module.goods;

import android.view.View;

/**
 * Forwards clicks to the fourth share popup handler of the activity.
 */
final class SharePopQQZoneClickListener implements View.OnClickListener {
  private final StockpileGoodsActivity activity;

  /**
   * Private, so instances come only from lambdaFactory$.
   */
  private SharePopQQZoneClickListener(StockpileGoodsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.shareQQZone(view);
  }

  /**
   * Returns a new listener on each call; it keeps the activity for as long as it lives.
   */
  public static View.OnClickListener lambdaFactory$(StockpileGoodsActivity activity) {
    return new SharePopQQZoneClickListener(activity);
  }
}
