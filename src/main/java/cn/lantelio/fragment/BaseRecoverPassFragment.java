/*
 * Base for the password-recovery screens, holding a callback a subclass calls to switch fragments.
 */
package cn.lantelio.fragment;

import android.support.v4.app.Fragment;

/**
 * 密码找回界面切换的fragment的基类,用于替换
 */
public class BaseRecoverPassFragment extends Fragment{
    protected TrunToCallBack truntoBack=null;

    /**
     * 用于切换Fragment的接口
     */
    public interface TrunToCallBack {
        public void turnTo(Fragment fragment);
    }

}
