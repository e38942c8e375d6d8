package cn.lantelio.module.goods;

import android.view.View;

/**
 * Forwards every click to the fragment's shareWeChat with the clicked view unchanged.
 * The fragment stays referenced while the listener lives.
 */
final class CommodityParticularsFragmentSharePopClickListener1 implements View.OnClickListener {
  private final CommodityParticularsFragment fragment;

  private CommodityParticularsFragmentSharePopClickListener1(CommodityParticularsFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener lambdaFactory$(CommodityParticularsFragment fragment) {
    return new CommodityParticularsFragmentSharePopClickListener1(fragment);
  }

  @Override
  public void onClick(View p0) {
    fragment.shareWeChat(p0);
  }
}
