package cn.lantelio.module.goods;

import android.view.View;

/**
 * Forwards clicks to the first share popup handler of the activity.
 */
final class SharePopWeChatClickListener implements View.OnClickListener {
  private final StockpileGoodsActivity activity;

  /**
   * Private, so instances come only from lambdaFactory$.
   */
  private SharePopWeChatClickListener(StockpileGoodsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.shareWeChat(view);
  }

  /**
   * Returns a new listener on each call; it keeps the activity for as long as it lives.
   */
  public static View.OnClickListener lambdaFactory$(StockpileGoodsActivity activity) {
    return new SharePopWeChatClickListener(activity);
  }
}
