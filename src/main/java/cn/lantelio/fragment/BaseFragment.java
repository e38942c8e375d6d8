/*
 * Gives subclasses a shared re-login prompt and two ways to switch fragments. changeFragment
 * replaces the contents of a container. changeFragmentReturn hides this fragment and adds the new
 * one, so this fragment keeps its view and state and reappears when the back stack is popped. Both
 * record the transaction on the back stack and set the bundle as arguments only when it is not
 * null.
 */
package cn.lantelio.fragment;

import android.support.v7.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.lantelio.widget.LoginInvalidDialog;

import com.testin.agent.TestinAgent;

public class BaseFragment extends Fragment {
    //用户token失效时弹出alertDialog
    private AlertDialog loginInvalidDialog = null;

    /**
     * 用户在其它地方登录，通知用户重新登录
     */
    protected void showLoginOther(String alert) {
        if (getActivity() != null) {
            try {
                // The dialog is built once per fragment and reused. A call while it is showing is
                // ignored, so repeated token failures do not stack prompts.
                if (loginInvalidDialog == null) {
                    loginInvalidDialog = new LoginInvalidDialog(getActivity()).create();
                }
                if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                    loginInvalidDialog.setMessage(alert);
                    loginInvalidDialog.show();
                }
            } catch (Exception e) {
                // Any error while building or showing the dialog is reported through TestinAgent
                // instead of being thrown.
                TestinAgent.uploadException(getActivity(), "弹出失效提示异常.", e);
            }
        }
    }

    /**
     * 用于在fragment之间切换
     *
     * @param fragment 切换到的fragment
     * @param bundle   所带的数据
     * @param resID    需要操作的布局地址
     */
    protected void changeFragment(Fragment fragment, Bundle bundle, int resID) {
        //设置需要传递过去的arguments
        if (bundle != null)
            fragment.setArguments(bundle);
        //开始事务
        getFragmentManager().beginTransaction().addToBackStack(null).replace(resID, fragment).commit();
    }

    /**
     * 用于在fragment之间切换会回传处理
     *
     * @param fragment 切换到的fragment
     * @param bundle   所带的数据
     * @param resID    需要操作的布局地址
     */
    protected void changeFragmentReturn(Fragment fragment, Bundle bundle, int resID) {
        //设置需要传递过去的arguments
        if (bundle != null)
            fragment.setArguments(bundle);
        //开始事务
        getFragmentManager().beginTransaction().addToBackStack(null).hide(this).add(resID, fragment).commit();
    }
}
