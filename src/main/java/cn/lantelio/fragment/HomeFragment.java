/*
 * Shows three tabbed child screens in the home container, switching between them when one of three
 * tab layouts is tapped. onClick maps each layout to a tab index and calls changeCheck, which
 * recolors the labels and indicator images, then reuses or creates a HomeCustomFragment tagged
 * "top", "global" or "tshirt". changeCheck hands that child to switchFragment, which hides the
 * current child and shows or adds the target in one child transaction, then commits it.
 * onCreateView resets the selection and performs a click on the first tab, so each new view starts
 * on the "top" child.
 */
package cn.lantelio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.R;

/**
 * 主页fragment
 *
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private TextView buyTextView;
    private TextView tShirtTextView;
    private TextView topTextView;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView titleImageView;
    private Fragment topFragment;
    private Fragment buyFragment;
    private Fragment tShirtFragment;


    private Fragment currentFragment;
    /**
     * Holds the selected tab index, 0 to 2, or -1 when none is selected yet.
     */
    private int checkItem = -1;//记录点击的位置

    /**
     * Created lazily by initFragmentTransaction and set back to null after each commit, because a
     * transaction can be committed only once.
     */
    private FragmentTransaction fragmentTransaction;

    public HomeFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        titleImageView = (ImageView) view.findViewById(R.id.top_title_imageview);
        topTextView = (TextView) view.findViewById(R.id.top_textview);
        buyTextView = (TextView) view.findViewById(R.id.buy_overseas_textview);
        tShirtTextView = (TextView) view.findViewById(R.id.t_shirt_textview);

        imageView1 = (ImageView) view.findViewById(R.id.top_imgview);
        imageView2 = (ImageView) view.findViewById(R.id.buy_overseas_imgview);
        imageView3 = (ImageView) view.findViewById(R.id.t_shirt_imgview);
        titleImageView.setVisibility(View.VISIBLE);

        LinearLayout topLayout = (LinearLayout) view.findViewById(R.id.top_layout);
        topLayout.setOnClickListener(this);

        LinearLayout buyLayout = (LinearLayout) view.findViewById(R.id.buy_overseas_layout);
        buyLayout.setOnClickListener(this);

        LinearLayout tShirtLayout = (LinearLayout) view.findViewById(R.id.t_shirt_layout);
        tShirtLayout.setOnClickListener(this);

        // The reset must come before the simulated click: if checkItem still held 0 from an
        // earlier view, changeCheck(0) would skip, and the new view would show no selected tab.
        checkItem = -1;
        view.findViewById(R.id.top_layout).performClick();
        return view;
    }

    /**
     * Puts all three labels and indicators back to the unselected colors, so that changeCheck only
     * has to highlight one tab.
     */
    private void clearCheck() {
        topTextView.setTextColor(getResources().getColor(R.color.textcolor3));
        buyTextView.setTextColor(getResources().getColor(R.color.textcolor3));
        tShirtTextView.setTextColor(getResources().getColor(R.color.textcolor3));

        imageView1.setBackgroundColor(getResources().getColor(R.color.background));
        imageView2.setBackgroundColor(getResources().getColor(R.color.background));
        imageView3.setBackgroundColor(getResources().getColor(R.color.background));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_layout:
                changeCheck(0);
                break;

            case R.id.buy_overseas_layout:
                changeCheck(1);
                break;

            case R.id.t_shirt_layout:
                changeCheck(2);
                break;
        }
    }

    /**
     * Acts only when the tab differs from checkItem, so a second tap on the selected tab does
     * nothing. For example, checkItem 1 and tab 1 skips everything.
     */
    private void changeCheck(int tab) {
        if (checkItem == -1 || checkItem != tab) {

            checkItem = tab;
            clearCheck();
            switch (tab) {
                //顶级栏目
                case 0:
                    topTextView.setTextColor(getResources().getColor(R.color.top_background));
                    imageView1.setBackgroundColor(getResources().getColor(R.color.top_background));
                    // Looks in the child manager by tag before creating a new child, so a child
                    // that was restored after recreation is reused rather than added twice. The
                    // "key" argument is also used as the tag when switchFragment adds the child.
                    if (topFragment == null && (topFragment = getChildFragmentManager().findFragmentByTag("top")) == null) {
                        topFragment = new HomeCustomFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("key", "top");
                        topFragment.setArguments(bundle);
                    }
                    switchFragment(topFragment);
                    break;

                //国际购
                case 1:
                    buyTextView.setTextColor(getResources().getColor(R.color.top_background));
                    imageView2.setBackgroundColor(getResources().getColor(R.color.top_background));

                    if (buyFragment == null && (buyFragment = getChildFragmentManager().findFragmentByTag("global")) == null) {
                        buyFragment = new HomeCustomFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("key", "global");
                        buyFragment.setArguments(bundle);
                    }

                    switchFragment(buyFragment);
                    break;

                //t恤定制
                case 2:
                    tShirtTextView.setTextColor(getResources().getColor(R.color.top_background));
                    imageView3.setBackgroundColor(getResources().getColor(R.color.top_background));

                    if (tShirtFragment == null && (tShirtFragment = getChildFragmentManager().findFragmentByTag("tshirt")) == null) {
                        tShirtFragment = new HomeCustomFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("key", "tshirt");

                        tShirtFragment.setArguments(bundle);
                    }

                    switchFragment(tShirtFragment);
                    break;
            }
        }
    }

    private void initFragmentTransaction() {
        if (fragmentTransaction == null) {
            fragmentTransaction = getChildFragmentManager().beginTransaction();
        }
    }

    /**
     * 切换fragment
     */
    public void switchFragment(Fragment to) {
        // When the target is already current, no transaction is committed; the end of the method
        // still clears the field.
        initFragmentTransaction();
        if (currentFragment != to) {
            // The first switch only hides tabs restored by the child manager, then shows or adds and returns.
            if (currentFragment == null) { // 判断是否有current form
                // Restored children may all be attached and visible at once, so every one except
                // the target is hidden.
                for (String tag : new String[]{"top", "global", "tshirt"}) {
                    Fragment restored = getChildFragmentManager().findFragmentByTag(tag);
                    if (restored != null && restored != to) {
                        fragmentTransaction.hide(restored);
                    }
                }
                // isAdded is true when the target came back from the child manager rather than
                // being newly built.
                if (to.isAdded()) {
                    fragmentTransaction.show(to).commit();
                } else {
                    // The target must carry a "key" argument. Every child built in changeCheck has
                    // one, and it becomes the tag for later lookups.
                    fragmentTransaction.add(R.id.home_container, to, to.getArguments().getString("key")).commit();
                }
                currentFragment = to;
                // Cleared so that the next switch begins a fresh transaction.
                fragmentTransaction = null;
                return;
            } else if (!to.isAdded()) { // 先判断是否被add过
                // A current child exists but the target has not been added yet. It is added and
                // the current child is hidden in the same commit.
                fragmentTransaction.hide(currentFragment).add(R.id.home_container, to, to.getArguments().getString("key")).commit();

            } else {
                fragmentTransaction.hide(currentFragment).show(to).commit();
            }
        }
        // Also reached when the target was already current, leaving currentFragment unchanged.
        currentFragment = to;
        fragmentTransaction = null;
    }

}
