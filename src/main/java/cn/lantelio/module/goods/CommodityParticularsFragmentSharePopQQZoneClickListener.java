package cn.lantelio.module.goods;

import android.view.View;

/**
 * Forwards every click to the fragment's shareQQZone with the clicked view unchanged.
 * The fragment stays referenced while the listener lives.
 */
final class CommodityParticularsFragmentSharePopQQZoneClickListener implements View.OnClickListener {
  private final CommodityParticularsFragment fragment;

  private CommodityParticularsFragmentSharePopQQZoneClickListener(CommodityParticularsFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener lambdaFactory$(CommodityParticularsFragment fragment) {
    return new CommodityParticularsFragmentSharePopQQZoneClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.shareQQZone(view);
  }
}
