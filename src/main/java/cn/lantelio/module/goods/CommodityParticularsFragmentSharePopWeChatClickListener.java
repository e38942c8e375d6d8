package cn.lantelio.module.goods;

import android.view.View;

/**
 * Forwards every click to the fragment's shareWeChat with the clicked view unchanged.
 * The fragment stays referenced while the listener lives.
 */
final class CommodityParticularsFragmentSharePopWeChatClickListener implements View.OnClickListener {
  private final CommodityParticularsFragment fragment;

  private CommodityParticularsFragmentSharePopWeChatClickListener(CommodityParticularsFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener lambdaFactory$(CommodityParticularsFragment fragment) {
    return new CommodityParticularsFragmentSharePopWeChatClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.shareWeChat(view);
  }
}
