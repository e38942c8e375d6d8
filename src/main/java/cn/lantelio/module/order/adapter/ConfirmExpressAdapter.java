/*
 * Backs a list of courier companies in which each row shows the company name and a check mark. The
 * check mark's selected state comes from the item's defaultSelected field being "1". A row click
 * goes to onItemClick, which flips that position in the isSelected map, clears every other
 * position and refreshes the list. It then passes the row's company id and name to the
 * ExpressDataCallBack from setOperationCallBack, which must be set before the first click because
 * onItemClick calls it directly.
 */
package cn.lantelio.module.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.order.protocol.ExpressCompanProtocl;
import cn.lantelio.view.IconfontTextView;

import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class ConfirmExpressAdapter extends BaseAdapter {

   private Context context;
   private ExpressDataCallBack expressDataCallBack;

   public void setOperationCallBack(ExpressDataCallBack expressDataCallBack) {
      this.expressDataCallBack = expressDataCallBack;
   }

   // 选择快递
   private Map<Integer, Boolean> isSelected;
   private List<ExpressCompanProtocl> expressList = new ArrayList<>();
   private List beSelectedData = new ArrayList();  // 用来装载被选择的item对象
   private boolean mark = true;

   public interface ExpressDataCallBack {
      void expressData(String expressId, String expressName);
   }

   /**
    * 初始化isSelected的数据
    */
   public ConfirmExpressAdapter(Context context, ArrayList<ExpressCompanProtocl> express_list) {
      this.context = context;
      this.expressList = express_list;
      // One false entry is stored for each index from 0 to size-1, so onItemClick can unbox
      // isSelected.get(position) for any shown row. The list itself is kept by reference, not
      // copied.
      isSelected = new HashMap<Integer, Boolean>();
      for (int i = 0; i < express_list.size(); i++) {
         isSelected.put(i, false);
      }
   }

   @Override
   public int getCount() {
      return expressList.size();
   }

   @Override
   public Object getItem(int position) {
      return expressList.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder viewhoder = null;

      // 1 优化listview
      if (convertView == null) {
         viewhoder = new ViewHolder();
         // 2 加载布局
         convertView = LayoutInflater.from(context).inflate(R.layout.item_confirmexpress, null);

         viewhoder.name = (TextView) convertView.findViewById(R.id.item_confirmexpress_name);
         viewhoder.express_check = (IconfontTextView) convertView.findViewById(R.id.express_check);

         convertView.setTag(viewhoder);
      } else {
         viewhoder = (ViewHolder) convertView.getTag();
      }

      viewhoder.name.setText(expressList.get(position).expressCompanyName);
      // Any defaultSelected value other than "1", including an empty string, unchecks the row, and
      // the field must be non-null because equals is called on it.
      if (expressList.get(position).defaultSelected.equals("1")) {
         viewhoder.express_check.setSelected(true);
      } else {
         viewhoder.express_check.setSelected(false);
      }
      // The row's clicks are subscribed with the position captured by this bind, so a click
      // reports the item this call rendered.
      RxView.clicks(convertView).subscribe(new Action1<Void>() {
         @Override
         public void call(Void aVoid) {
            onItemClick(position, aVoid);
         }
      });
      return convertView;
   }


   /**
    * Toggles one row and clears the rest: with row 1 selected, clicking row 1 leaves all false,
    * and clicking row 2 leaves only row 2 true. The callback still fires with the clicked row's id
    * and name when the click deselects it.
    */
   void onItemClick(int position, Void aVoid) {
      boolean isSelect = false;
      if (!isSelected.get(position)) {
         isSelect = true;
      } else {
         isSelect = false;
      }
      for (Integer p : isSelected.keySet()) {
         isSelected.put(p, false);
      }
      isSelected.put(position, isSelect);
      notifyDataSetChanged();
      // After this step beSelectedData holds at most one position, the one just toggled on.
      beSelectedData.clear();
      if (isSelect) {
         beSelectedData.add((Integer) position);
      }

      expressDataCallBack.expressData(expressList.get(position).expressCompanyId, expressList.get(position).expressCompanyName);
   }

   class ViewHolder {
      TextView name;
      IconfontTextView express_check;
   }
}
