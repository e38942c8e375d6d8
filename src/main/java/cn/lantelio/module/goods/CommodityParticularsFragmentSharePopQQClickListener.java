package cn.lantelio.module.goods;

import android.view.View;

/**
 * Forwards every click to the fragment's shareQQ with the clicked view unchanged.
 * The fragment stays referenced while the listener lives.
 */
final class CommodityParticularsFragmentSharePopQQClickListener implements View.OnClickListener {
  private final CommodityParticularsFragment fragment;

  private CommodityParticularsFragmentSharePopQQClickListener(CommodityParticularsFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener lambdaFactory$(CommodityParticularsFragment fragment) {
    return new CommodityParticularsFragmentSharePopQQClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.shareQQ(view);
  }
}
