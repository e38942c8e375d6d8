/*
 * Shows the membership card screen. It sets up the shared title bar with a fixed title and a back
 * control that finishes the activity, then looks up three row layouts and attaches click listeners
 * to them.
 */
package cn.lantelio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MyMembershipCardActivity extends Activity {

    private RelativeLayout rlHowGetMembershipCardl;
    private RelativeLayout rlDiscountCard;
    private RelativeLayout rlShoppingGuideInstruction;
    private TextView tvTopRight;
    private TextView tvTopLeft;
    private TextView tvTopTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_membership_card);

        initView();
    }

    private void initView() {
        // The title views are looked up inside the included title layout, so the same ids used
        // elsewhere on the page cannot be picked up by mistake.
        View titleView = findViewById(R.id.my_membership_card_title_layout);
        tvTopRight = (TextView) titleView.findViewById(R.id.top_right_textview);
        tvTopLeft = (TextView) titleView.findViewById(R.id.top_left_textivew);
        tvTopTitle = (TextView) titleView.findViewById(R.id.top_title_textview);
        // The back text is an icon-font glyph from the string resources. It starts hidden in the
        // layout and is shown here.
        tvTopLeft.setText(R.string.iconfont_back);
        tvTopLeft.setVisibility(View.VISIBLE);
        tvTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTopTitle.setText("我的会员卡");


        // These rows are looked up on the whole page, not inside the title layout.
        rlHowGetMembershipCardl = (RelativeLayout) findViewById(R.id.rl_how_get_membership_card);
        rlDiscountCard = (RelativeLayout) findViewById(R.id.rl_discount_card);
        rlShoppingGuideInstruction = (RelativeLayout) findViewById(R.id.rl_shopping_guide_instruction);

        rlHowGetMembershipCardl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rlDiscountCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rlShoppingGuideInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
