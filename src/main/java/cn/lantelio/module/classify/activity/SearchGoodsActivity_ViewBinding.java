/*
 * Copies the ten views declared with @BindView in SearchGoodsActivity out of a source view into
 * its fields, under ButterKnife's Unbinder contract. Each lookup uses the resource id that matches
 * the field's annotation and casts the view to the field's type. unbind clears all ten fields and
 * then the target.
 */
package cn.lantelio.module.classify.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.IconfontNewTextView;

public class SearchGoodsActivity_ViewBinding<T extends SearchGoodsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchGoodsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails, naming the field, when its id is missing from source or the view
    // has an unexpected type.
    target.cancleTextView = Utils.findRequiredViewAsType(source, R.id.search_cancle_textview, "field 'cancleTextView'", TextView.class);
    target.searchHotLayout = Utils.findRequiredViewAsType(source, R.id.search_hot_layout, "field 'searchHotLayout'", LinearLayout.class);
    target.hotResultLayout = Utils.findRequiredViewAsType(source, R.id.search_hot_result_layout, "field 'hotResultLayout'", LinearLayout.class);
    target.load_data_view_layout = Utils.findRequiredViewAsType(source, R.id.load_data_view_layout, "field 'load_data_view_layout'", RelativeLayout.class);
    target.searchNomalLayout = Utils.findRequiredViewAsType(source, R.id.search_nomal_layout, "field 'searchNomalLayout'", LinearLayout.class);
    target.nomalResultLayout = Utils.findRequiredViewAsType(source, R.id.search_nomal_result_layout, "field 'nomalResultLayout'", LinearLayout.class);
    target.clearBtn = Utils.findRequiredViewAsType(source, R.id.clear_textview, "field 'clearBtn'", IconfontNewTextView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEdit'", EditText.class);
    target.closeTextView = Utils.findRequiredViewAsType(source, R.id.close_textview, "field 'closeTextView'", TextView.class);
    // The linView field is a plain View, so it is fetched without a type cast.
    target.linView = Utils.findRequiredView(source, R.id.linView, "field 'linView'");
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancleTextView = null;
    target.searchHotLayout = null;
    target.hotResultLayout = null;
    target.load_data_view_layout = null;
    target.searchNomalLayout = null;
    target.nomalResultLayout = null;
    target.clearBtn = null;
    target.searchEdit = null;
    target.closeTextView = null;
    target.linView = null;

    // Dropping the target afterwards is what makes a second unbind call fail.
    this.target = null;
  }
}
