/*
 * Shows the member card screen and, for a logged-in user, whether they are shopping on someone
 * else's bound card. onCreate binds the back button and title, then creates the presenter and asks
 * it for the bound card using the stored st. The presenter answers through selectBindCardSuccess,
 * which parses the JSON into BindCardResult and shows the lender's name in colour when buying is
 * not allowed, otherwise hiding the notice.
 */
package cn.lantelio;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.lantelio.presenter.SelectBindCardPresenter;
import cn.lantelio.presenter.view.IBindView;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberCardActivity extends Activity implements IBindView {
    private TextView bindStatusTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_card);
        initViews();
    }

    private void initViews() {
        bindStatusTextView= (TextView) findViewById(R.id.bind_status_textview);
        TextView backTextView = (TextView) findViewById(R.id.top_left_textivew);
        if (backTextView != null) {
            backTextView.setText(getString(R.string.iconfont_back));
            backTextView.setVisibility(View.VISIBLE);
            backTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberCardActivity.this.finish();
                }
            });
        }
        TextView titleTextView = (TextView) findViewById(R.id.top_title_textview);
        if (titleTextView != null) {
            titleTextView.setText("会员卡");
        }

        mPresenter=new SelectBindCardPresenter(this);
        selectBindCard();
    }


    private SelectBindCardPresenter mPresenter;

    /**
     * 加载绑定卡信息
     */
    private void selectBindCard() {
        if (mPresenter != null) {
            String tgt = PreferenceUtils.getPrefString(MemberCardActivity.this, "basic_tgt", "");
            // With no stored tgt no request is sent, so the status view keeps its layout default.
            if (!TextUtils.isEmpty(tgt)) {
                String st = PreferenceUtils.getPrefString(MemberCardActivity.this, "basic_st", "");
                mPresenter.selectBindCard(this, st);
            }
        }
    }

    @Override
    public void selectBindCardSuccess(JsonElement jsonElement) {
        BindCardResult result = null;
        try {
            result = GsonUtils.GSON.fromJson(jsonElement, BindCardResult.class);
        } catch (JsonSyntaxException e) {
            Log.w("MemberCardActivity", "Failed to parse bind card result", e);
        }
        if (result != null) {
            //不能购买
            if (!result.canBuy) {
                // The span covers the whole name, from 0 to its length; EXCLUSIVE_EXCLUSIVE keeps
                // text appended before or after it out of the colour.
                SpannableString bindUserNameString = new SpannableString(result.bindUserName);
                ForegroundColorSpan bindTextColor = new ForegroundColorSpan(getResources().getColor(R.color.textcolor5));
                bindUserNameString.setSpan(bindTextColor, 0, result.bindUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (bindStatusTextView != null) {
                    bindStatusTextView.setVisibility(View.VISIBLE);
                    // Clearing first stops repeated callbacks from stacking sentences; append
                    // keeps the span on the name.
                    bindStatusTextView.setText("");
                    bindStatusTextView.append("您现在正在借用");
                    bindStatusTextView.append(bindUserNameString);
                    bindStatusTextView.append("的会员卡购物!");
                }
            }else {
                if (bindStatusTextView != null) {
                    bindStatusTextView.setVisibility(View.GONE);
                }
            }
        }else {
            if (bindStatusTextView != null) {
                bindStatusTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void selectBindCardFailure(String message) {

    }

    private class BindCardResult{
        //能否购买商品
        @SerializedName("buy_available")
        @Expose
        boolean canBuy;
        //绑定用户id
        @SerializedName("member_id")
        @Expose
        public String bindUserId;
        //绑定用户名
        @SerializedName("member_name")
        @Expose
        public String bindUserName;
    }
}
