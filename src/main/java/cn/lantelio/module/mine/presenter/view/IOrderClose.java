package cn.lantelio.module.mine.presenter.view;

/**
 * Description：关闭物流
 */
public interface IOrderClose {
    //网络故障回调
    void onNetworkFailure(String msg);

    //取消物流成功回调
    void closeOrderSuccess(String msg);

    //取消物流失败回调
    void closeOrderFailure(String msg);

}
