/*
 * Requests a page of coupons from one list endpoint through AsyncHttpUtils.loadData and relays the
 * helper's result string to the view. Two overloads build different query maps: one sends a
 * numeric status with page number and size, and the other adds string useType and sourceType
 * filters. Both use identical callbacks, so the view cannot tell which overload produced a result.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.CouponView;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import java.util.HashMap;

public class CouponPresenter {
    private CouponView couponView;
    public CouponPresenter(CouponView couponView){
        this.couponView = couponView;
    }

    /**
     * The ints become decimal strings through String.valueOf. For example, status 1, pageNo 2 and
     * pageSize 20 go out as "1", "2" and "20" under the keys status, pageno and pagesize.
     */
    public void getCoupon(Context context,String resultST,int status,int pageNo,int pageSize){
        String url = "https://api.mall.example/shopping-tick/list";
        HashMap<String,String> params = new HashMap<>();
        params.put("status",String.valueOf(status));
        params.put("pagesize",String.valueOf(pageSize));
        params.put("pageno",String.valueOf(pageNo));
        AsyncHttpUtils.loadData(context,resultST,url,params,new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String loginInfo) {
                if(null != couponView){
                    couponView.loginInvalid(loginInfo);
                }
            }

            @Override
            public void failure(String json) {
                if(null != couponView){
                    couponView.getCouponFailure(json);
                }
            }

            @Override
            public void success(String json) {
                if(null != couponView){
                    couponView.getCouponSuccess(json);
                }
            }
        });
    }

    /**
     * 获取劵
     * @param context
     * @param resultST
     * @param status 状态
     * @param useType 使用类型
     * @param sourceType 来源方式
     * @param pageNo 页码
     * @param pageSize 页面大小
     */
    public void getCoupon(Context context,String resultST,String status,String useType,String sourceType,int pageNo,int pageSize){
        String url = "https://api.mall.example/shopping-tick/list";
        HashMap<String,String> params = new HashMap<>();
        // The string filters are stored as given, including null, since HashMap accepts null
        // values.
        params.put("status",status);
        params.put("useType",useType);
        params.put("sourceType",sourceType);
        // The paging keys are the lowercase pagesize and pageno, the same as in the int overload.
        params.put("pagesize",String.valueOf(pageSize));
        params.put("pageno",String.valueOf(pageNo));
        AsyncHttpUtils.loadData(context,resultST,url,params,new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String loginInfo) {
                if(null != couponView){
                    couponView.loginInvalid(loginInfo);
                }
            }

            @Override
            public void failure(String json) {
                // Failures and successes go to the same view methods as the first overload.
                if(null != couponView){
                    couponView.getCouponFailure(json);
                }
            }

            @Override
            public void success(String json) {
                if(null != couponView){
                    couponView.getCouponSuccess(json);
                }
            }
        });
    }
}
