package cn.lantelio.module.goods;

import android.view.View;

/**
 * Forwards every click to the fragment's shareWeChatCircle with the clicked view unchanged.
 * The fragment stays referenced while the listener lives.
 */
final class CommodityParticularsFragmentSharePopClickListener2 implements View.OnClickListener {
  private final CommodityParticularsFragment fragment;

  private CommodityParticularsFragmentSharePopClickListener2(CommodityParticularsFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener lambdaFactory$(CommodityParticularsFragment fragment) {
    return new CommodityParticularsFragmentSharePopClickListener2(fragment);
  }

  @Override
  public void onClick(View p0) {
    fragment.shareWeChatCircle(p0);
  }
}
