package cn.lantelio.module.goods;

import android.view.View;

/**
 * Forwards every click to the fragment's shareQQZone with the clicked view unchanged.
 * The fragment stays referenced while the listener lives.
 */
final class CommodityParticularsFragmentSharePopClickListener4 implements View.OnClickListener {
  private final CommodityParticularsFragment fragment;

  private CommodityParticularsFragmentSharePopClickListener4(CommodityParticularsFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener lambdaFactory$(CommodityParticularsFragment fragment) {
    return new CommodityParticularsFragmentSharePopClickListener4(fragment);
  }

  @Override
  public void onClick(View p0) {
    fragment.shareQQZone(p0);
  }
}
