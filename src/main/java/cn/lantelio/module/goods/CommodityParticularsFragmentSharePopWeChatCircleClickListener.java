package cn.lantelio.module.goods;

import android.view.View;

/**
 * Forwards every click to the fragment's shareWeChatCircle with the clicked view unchanged.
 * The fragment stays referenced while the listener lives.
 */
final class CommodityParticularsFragmentSharePopWeChatCircleClickListener implements View.OnClickListener {
  private final CommodityParticularsFragment fragment;

  private CommodityParticularsFragmentSharePopWeChatCircleClickListener(CommodityParticularsFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener lambdaFactory$(CommodityParticularsFragment fragment) {
    return new CommodityParticularsFragmentSharePopWeChatCircleClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.shareWeChatCircle(view);
  }
}
