/*
 * Turns a click on a share popup button into a call to shareWeChatCircle on the given
 * StockpileGoodsActivity, passing the clicked view; the private constructor means instances come
 * only from lambdaFactory$.
 */
package cn.lantelio.module.goods;

import android.view.View;

/**
 * Forwards clicks to the second share popup handler of the activity.
 */
final class SharePopWeChatCircleClickListener implements View.OnClickListener {
  private final StockpileGoodsActivity activity;

  private SharePopWeChatCircleClickListener(StockpileGoodsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.shareWeChatCircle(view);
  }

  public static View.OnClickListener lambdaFactory$(StockpileGoodsActivity activity) {
    return new SharePopWeChatCircleClickListener(activity);
  }
}
