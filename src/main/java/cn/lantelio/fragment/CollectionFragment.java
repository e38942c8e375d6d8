/*
 * Shows the "我的收藏" screen: the layout's list gets an empty-view hint, and once the activity exists
 * the top-left view becomes a back icon that finishes the host activity while the top title is
 * set.
 */
package cn.lantelio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantelio.R;

public class CollectionFragment extends BaseFragment {
    private TextView leftTextView, titleTextView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView=inflater.inflate(R.layout.fragment_collection,container,false);
        leftTextView= (TextView) mainView.findViewById(R.id.top_left_textivew);
        titleTextView= (TextView) mainView.findViewById(R.id.top_title_textview);
        ListView collectionListView= (ListView) mainView.findViewById(R.id.collection_listview);
        // No adapter is set here, so the list shows this view in its place.
        collectionListView.setEmptyView(mainView.findViewById(R.id.textView7));
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Null checks cover layouts lacking these ids, since findViewById then returns null.
        if (leftTextView!=null){
            leftTextView.setVisibility(View.VISIBLE);
            leftTextView.setText(getString(R.string.iconfont_back));
            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips finishing when the fragment is already detached.
                    if (getActivity()!=null){
                        getActivity().finish();
                    }
                }
            });
        }
        if (titleTextView!=null){
            titleTextView.setText("我的收藏");
        }
    }
}
