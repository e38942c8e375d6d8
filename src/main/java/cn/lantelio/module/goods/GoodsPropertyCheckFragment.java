/*
 * Shows one block of text. The layout's root must be a TextView, because the inflated view is cast
 * to one and returned as the whole fragment view.
 */
package cn.lantelio.module.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lantelio.R;

/**
 * @description: 商品参数界面. 参数由页面拼好 ("名称:值", 之间空一行) 放在参数 "params" 里.
 */
public class GoodsPropertyCheckFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView paramsView = (TextView) inflater.inflate(R.layout.fragment_goods_property_check, container, false);
        String params = getArguments() != null ? getArguments().getString("params") : null;
        // No arguments, no "params" key and an empty string all show the placeholder text.
        paramsView.setText(TextUtils.isEmpty(params) ? "暂无商品参数" : params);
        return paramsView;
    }
}
