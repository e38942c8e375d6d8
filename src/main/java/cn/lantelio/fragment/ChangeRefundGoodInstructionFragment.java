/*
 * Shows the static change and refund instructions: it only inflates a fixed layout and holds no
 * state, arguments or click handling.
 */
package cn.lantelio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lantelio.R;

public class ChangeRefundGoodInstructionFragment extends Fragment {

    public ChangeRefundGoodInstructionFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mainview = inflater.inflate(R.layout.fragment_change_refund_instruction, container, false);
        return mainview;
    }
}
