/*
 * Shows a two-pane category picker: a list of top-level categories and a grid of the items under
 * the selected one. Tapping a grid item opens RecoverGoodsActivity for that item.
 * ClassifyPresenter fetches the tree and calls back getClassifySuccess or getClassifyFailure; on
 * success the top-level list is replaced and the first row is clicked in code, so the grid fills
 * at once. Selection lives in each ClassifyProtocol's isClick flag, which the list adapter's click
 * handler rewrites and its getView reads to style rows. Both adapters wrap lists owned by the
 * fragment, so those lists are filled in place and the adapters then notified.
 */
package cn.lantelio.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.RecoverGoodsActivity;
import cn.lantelio.presenter.ClassifyPresenter;
import cn.lantelio.presenter.view.ClassifyView;
import cn.lantelio.protocol.ClassifyItemProtocol;
import cn.lantelio.protocol.ClassifyMiddleProtrocol;
import cn.lantelio.protocol.ClassifyProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.ViewStatus;
import cn.lantelio.view.LoadDataView;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 回收商品界面
 */
public class GoodsClassifyFragment extends Fragment implements ClassifyView {

    private View rootView;
    private ListView mListView;
    private GridView mGridView;
    /**
     * Top-level categories behind the left list; replaced in place only when a response holds at
     * least one entry.
     */
    private List<ClassifyProtocol> classifyList;
    private MyListAdapter myListAdapter;
    /**
     * Items shown in the grid, flattened from the selected category's middle groups and rewritten
     * on every row click.
     */
    private List<ClassifyItemProtocol> classifyGridList;
    private GridAdapter myGridAdapter;
    private ClassifyPresenter mPresenter;
    private LoadDataView mLoadView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_classify, container, false);
        mListView = (ListView) rootView.findViewById(R.id.classify_listview);
        mGridView = (GridView) rootView.findViewById(R.id.classify_gridview);
        mLoadView = new LoadDataView(getActivity(), rootView);
        return mLoadView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        classifyList = new ArrayList<>();
        classifyGridList = new ArrayList<>();

        myListAdapter = new MyListAdapter(getActivity(), classifyList);
        myGridAdapter = new GridAdapter(getActivity(), classifyGridList);
        mListView.setAdapter(myListAdapter);
        mGridView.setAdapter(myGridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() != null) {
                    // The clicked item is read back through the grid adapter, and its id and name
                    // go out as the "id" and "title" extras.
                    ClassifyItemProtocol clickProtocol = (ClassifyItemProtocol) parent.getItemAtPosition(position);
                    if (clickProtocol != null) {
                        Intent intent = new Intent(getActivity(), RecoverGoodsActivity.class);
                        intent.putExtra("id", clickProtocol.id);
                        intent.putExtra("title", clickProtocol.name);
                        startActivity(intent);
                    }
                }
            }
        });

        // Retrying after a failure shows the loading state again and repeats the same request.
        mLoadView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadView.changeStatusView(ViewStatus.START);
                getGoodsClassify();
            }
        });
        mLoadView.changeStatusView(ViewStatus.START);
        getGoodsClassify();
        // Asks over EventBus for the title bar to be shown; onHiddenChanged posts the same event
        // each time the fragment becomes visible again.
        EventBus.getDefault().post("", "cn.lantelio.show.titlebar");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            EventBus.getDefault().post("", "cn.lantelio.show.titlebar");
        }
    }

    private void getGoodsClassify() {
        if (getActivity() != null) {
            // The presenter is created on the first request and reused for retries.
            if (mPresenter == null) {
                mPresenter = new ClassifyPresenter(this);
            }
            mPresenter.getClassify(getActivity());
        }
    }

    @Override
    public void getClassifySuccess(String content) {
        if (getActivity() != null) {
            if (mLoadView != null) {
                // The success state is set before parsing. A blank body therefore ends in the
                // success view with empty lists; an unparsable one switches to the failure view.
                mLoadView.changeStatusView(ViewStatus.SUCCESS);
            }
            if (!TextUtils.isEmpty(content)) {
                Result model = null;
                try {
                    model = GsonUtils.GSON.fromJson(content, Result.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    if (mLoadView != null) {
                        mLoadView.changeStatusView(ViewStatus.FAILURE);
                    }
                    return;
                }
                if (model != null) {
                    List<ClassifyProtocol> rList = model.list;
                    // An empty or missing list leaves the previously shown categories and grid
                    // untouched.
                    if (rList != null && rList.size() > 0) {
                        classifyList.clear();
                        classifyList.addAll(rList);
                        myListAdapter.notifyDataSetChanged();
                        //点击第一个按钮
                        myListAdapter.getView(0, null, null).performClick();

                    }
                }

            }
        }
    }

    @Override
    public void getClassifyFailure(String msg) {
        if (getActivity() != null) {
            if (mLoadView != null) {
                mLoadView.changeStatusView(ViewStatus.FAILURE);
            }
            ToastUtils.showLongToast(getActivity(), msg);
        }
    }

    /**
     * View holder shared by both adapters; the grid fills only textview, while the list fills
     * textview and imgview.
     */
    static class Holder {
        TextView textview;
        ImageView imgview;
        LinearLayout layout;

    }

    /**
     * Grid adapter over classifyGridList; positions map straight to list indices and also serve as
     * item ids.
     */
    class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ClassifyItemProtocol> list;

        public GridAdapter(Context context, List<ClassifyItemProtocol> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int positon, View convertView, ViewGroup parent) {
            Holder holder;
            // Cells are inflated once and then reused through their tagged Holder, so only the
            // text is rebound.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_classify_grid, null);
                holder.textview = (TextView) convertView.findViewById(R.id.classify_name_textview);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            ClassifyItemProtocol itemProtocol = (ClassifyItemProtocol) getItem(positon);
            if (itemProtocol != null) {
                holder.textview.setText(itemProtocol.name);
            }
            return convertView;
        }
    }

    /**
     * List adapter for top-level categories; besides drawing each row, it holds the selection
     * logic that drives the grid.
     */
    class MyListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ClassifyProtocol> list;

        public MyListAdapter(Context context, List<ClassifyProtocol> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_classify_list, null);
                holder.textview = (TextView) convertView.findViewById(R.id.classify_name_textview);
                holder.imgview = (ImageView) convertView.findViewById(R.id.left_img);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            ClassifyProtocol itemModel = (ClassifyProtocol) getItem(position);
            if (itemModel != null) {
                holder.textview.setText(itemModel.name);
                // The selected row gets a white background, a visible marker image and the accent
                // text color, and the others get the plain colors. INVISIBLE rather than GONE
                // keeps every row's layout the same width.
                if (itemModel.isClick){
                    convertView.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.imgview.setVisibility(View.VISIBLE);
                    holder.textview.setTextColor(getResources().getColor(R.color.top_background));
                }else{
                    convertView.setBackgroundColor(getResources().getColor(R.color.particulars_award));
                    holder.imgview.setVisibility(View.INVISIBLE);
                    holder.textview.setTextColor(getResources().getColor(R.color.textcolor3));
                }
            }

            // The listener is set on every bind, replacing the previous one on a reused view, so
            // it always captures the current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One pass marks only the clicked position as selected and clears every other
                    // flag. For the clicked category, the grid list is emptied and then filled
                    // with each middle group's items in order. Groups of 3 and 4 items give a grid
                    // of 7, and groups whose item list is null are skipped.
                    for (int i = 0; i < list.size(); i++) {
                        ClassifyProtocol itemModel = list.get(i);
                        if (i == position) {
                            itemModel.isClick = true;
                            List<ClassifyMiddleProtrocol> childrenList = itemModel.childrenList;
                            classifyGridList.clear();
                            myGridAdapter.notifyDataSetChanged();
                            if (childrenList != null) {
                                for (ClassifyMiddleProtrocol middleProtrocol : childrenList) {
                                    List<ClassifyItemProtocol> itemList = middleProtrocol.childrenList;
                                    if (itemList != null) {
                                        classifyGridList.addAll(itemList);
                                        myGridAdapter.notifyDataSetChanged();
                                        mGridView.setFocusable(true);
                                        mGridView.smoothScrollToPosition(0);
                                    }
                                }
                            }
                        } else {
                            itemModel.isClick = false;
                        }
                    }
                    // Redraws every row so the highlight moves to the clicked one.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Gson target for the classify response; only its list field is read.
     */
    class Result {
        public List<ClassifyProtocol> list;
    }

}
