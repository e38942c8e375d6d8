/*
 * Shows one package's courier company and tracking number, and lists its tracking entries through
 * LogisticsAdapter in a ScrollListView. The package is read back from the Serializable "logistics"
 * argument in initData.
 */
package cn.lantelio.module.mine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.module.mine.adapter.LogisticsAdapter;
import cn.lantelio.module.mine.presenter.protocol.LogisticsProtocol;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.ScrollListView;

public class LogisticsFragment extends BaseFragment {
    @BindView(R.id.tv_logistics_company)
    TextView tvLogisticsCompany;
    @BindView(R.id.tv_express_number)
    TextView tvExpressNumber;
    @BindView(R.id.lv_logistics)
    ScrollListView lvLogistics;


    private LogisticsProtocol logisticsProtocol;
    private LogisticsAdapter logisticsAdapter;

    /**
     * Public no-argument constructor, which Fragment requires for re-creation; the saved arguments
     * are restored before initData reads them.
     */
    public LogisticsFragment() {
    }

    /**
     * The protocol is kept in the arguments, so a fragment the system re-creates has it too.
     * initData reads its fields, so it must be non-null.
     */
    public LogisticsFragment(LogisticsProtocol logisticsProtocol) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("logistics", logisticsProtocol);
        setArguments(arguments);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_logistics;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    protected void initData() {
        // Needs a "logistics" argument, as set by the one-argument constructor; the field is
        // filled here, not in the constructor.
        logisticsProtocol = (LogisticsProtocol) getArguments().getSerializable("logistics");
        tvLogisticsCompany.setText(logisticsProtocol.express_compnay);
        tvExpressNumber.setText(logisticsProtocol.express_no);
        // Makes the tracking number selectable so it can be copied.
        tvExpressNumber.setTextIsSelectable(true);
        logisticsAdapter = new LogisticsAdapter(getActivity(), logisticsProtocol.logisticsList);
        lvLogistics.setAdapter(logisticsAdapter);
    }

    @Override
    protected void initPresenter() {

    }
}
