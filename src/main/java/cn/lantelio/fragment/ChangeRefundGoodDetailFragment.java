/*
 * Shows the detail screen for a change or refund order: it inflates the header views and two
 * buttons, reads an order item list and an order object from its arguments, and passes both on to
 * a GoodAdapterFragment that it places in the content_fragment container. Button taps are not
 * handled here but forwarded by name to the FragmentBackInterface, so setFragmentBackInterface
 * must be called before either button can be tapped.
 */
package cn.lantelio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.presenter.view.FragmentBackInterface;
import cn.lantelio.protocol.OrderDetailItemProtocol;
import cn.lantelio.protocol.OrderDetailProtocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChangeRefundGoodDetailFragment extends Fragment {
    private TextView tvOrderNo;
    private TextView tvOrderStatus;
    private TextView tvOrderTime;
    private Button btScheduleSearch;
    private Button btChangeRefundInstucte;
    private FragmentBackInterface fragmentBackInterface;
    private GoodAdapterFragment goodAdapterFragment;
    private List<OrderDetailItemProtocol> goodsList;
    private OrderDetailProtocol orderDetailProtocol;

    public ChangeRefundGoodDetailFragment() {
        super();
    }

    public void setFragmentBackInterface(FragmentBackInterface fragmentBackInterface) {
        this.fragmentBackInterface = fragmentBackInterface;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.fragment_change_refund_good_detail_layout, container, false);
        tvOrderNo = (TextView) mainview.findViewById(R.id.tv_order_number_content);
        tvOrderStatus = (TextView) mainview.findViewById(R.id.tv_order_status);
        tvOrderTime = (TextView) mainview.findViewById(R.id.tv_order_time_content);
        btScheduleSearch = (Button) mainview.findViewById(R.id.bt_schedule_search);
        btChangeRefundInstucte = (Button) mainview.findViewById(R.id.bt_change_refund_instruction);
        return mainview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        goodsList = new ArrayList<OrderDetailItemProtocol>();
        // The protocol is read only when a goods list was supplied; without one, goodsList stays
        // the empty list created above and orderDetailProtocol stays null.
        if(getArguments().getSerializable("goodsList")!= null){
            goodsList = (ArrayList<OrderDetailItemProtocol>)getArguments().getSerializable("goodsList");
            if((OrderDetailProtocol) getArguments().get("protocol") != null){
                orderDetailProtocol = (OrderDetailProtocol) getArguments().get("protocol");
            }
        }
        btScheduleSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string is a key the FragmentBackInterface uses to pick the next screen; this
                // fragment does not create that screen itself.
                fragmentBackInterface.next("ScheduleListFragment");
            }
        });
        btChangeRefundInstucte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentBackInterface.next("instructionFragment");
            }
        });
        goodAdapterFragment = new GoodAdapterFragment();
        // goodsList is never null here, so the child always gets a bundle; when no list was
        // supplied it carries an empty list and a null protocol.
        if(goodsList != null){
            Bundle arguments = new Bundle();
            arguments.putSerializable("goodsList", (Serializable) goodsList);
            arguments.putSerializable("protocol",orderDetailProtocol);
            goodAdapterFragment.setArguments(arguments);
        }

        // replace removes whatever fragment the container held, and commit only schedules the
        // change, so the child appears after this method returns; each call of onActivityCreated
        // installs a fresh child.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment,goodAdapterFragment).commit();
    }
}
