/*
 * Adapts the assess adapter's item-click callback to the fragment: each clicked position goes
 * unchanged to toShowImg, and the fragment stays referenced while the listener lives.
 */
package cn.lantelio.module.goods;

import cn.lantelio.module.goods.adapter.GoodsAssessRecycleViewAdapter;

final class CommodityParticularsFragmentAssessItemClickListener implements GoodsAssessRecycleViewAdapter.MyOnItemClickListener {
  private final CommodityParticularsFragment fragment;

  private CommodityParticularsFragmentAssessItemClickListener(CommodityParticularsFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The constructor is private, so this factory is the only way to get one.
   */
  public static GoodsAssessRecycleViewAdapter.MyOnItemClickListener lambdaFactory$(CommodityParticularsFragment fragment) {
    return new CommodityParticularsFragmentAssessItemClickListener(fragment);
  }

  @Override
  public void click(int position) {
    fragment.toShowImg(position);
  }
}
