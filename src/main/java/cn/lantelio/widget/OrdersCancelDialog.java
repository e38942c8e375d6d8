/*
 * Builds a cancel-order confirmation dialog whose body is a vertical layout made in code: a title,
 * a message and a single-line reason field. The positive button is disabled when the dialog is
 * shown. A text watcher then enables it only while the trimmed reason is non-empty, and a click
 * hands the reason text to the subclass through confim. The watcher depends on the button
 * reference that show() captures, so the button is only toggled by edits made after show().
 */
package cn.lantelio.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.R;

public abstract class OrdersCancelDialog extends AlertDialog.Builder {
    private EditText contentEditText;
    private LinearLayout _LinearLayout;
    private Button _OkButton;
    private Button _cancleBt;
    /**
     * initViews must run before setView, because setView needs the layout it builds. With
     * setCancelable(false), back presses and outside touches do not dismiss the dialog, so it
     * closes only through its buttons.
     */
    public OrdersCancelDialog(Context context) {
        super(context, R.style.style_dialog_title_center);
        initViews();
        setView(_LinearLayout);
        setCancelable(false);
        setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is passed untrimmed, so leading or trailing spaces reach confim. A
                // reason of only spaces cannot get here, because the button stays disabled for it.
                confim(contentEditText.getText().toString());
            }
        });
        // A null listener means the negative button just dismisses the dialog without calling
        // confim.
        setNegativeButton(android.R.string.cancel, null);
    }

    @NonNull
    @Override
    public AlertDialog show() {
        // The buttons exist only once super.show() has created the dialog, so they must be looked
        // up after this call and not in the constructor.
        AlertDialog alertDialog = super.show();
        _OkButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        _cancleBt = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        _OkButton.setTextSize(20);
        _cancleBt.setTextSize(20);
        _cancleBt.setTextColor(getContext().getResources().getColor(R.color.color_4c9bff));
        if (_OkButton != null) {
            // The field starts empty, so the button starts disabled; from here on only the text
            // watcher changes its state.
            _OkButton.setEnabled(false);
        }
        return alertDialog;
    }

    private void initViews() {
        contentEditText = new EditText(getContext());
        contentEditText.setHint("请输入取消订单理由（必填）");
        contentEditText.setHintTextColor(getContext().getResources().getColor(R.color.emojicon_tab_selected));
        contentEditText.setTextColor(getContext().getResources().getColor(R.color.text_color));
        contentEditText.setLines(1);
        contentEditText.setTextSize(16);
        contentEditText.setBackgroundResource(R.drawable.basic_operation_bg);
        contentEditText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        // LengthFilter rejects input beyond 50 characters, including pasted text.
        contentEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // _OkButton stays null until show() runs, so edits made earlier do not change any
                // button.
                if (_OkButton != null) {
                    // For example, "  " trims to length 0, which disables the button and greys it,
                    // while " a" trims to "a", which enables it and colours it blue.
                    if (s.toString().trim().length() == 0) {
                        _OkButton.setEnabled(false);
                        _OkButton.setTextColor(getContext().
                                getResources().
                                getColor(R.color.btn_gray_pressed_status));
                    } else {
                        _OkButton.setEnabled(true);
                        _OkButton.setTextColor(getContext().getResources().
                                getColor(R.color.color_4c9bff));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // Padding and margins in this method are raw pixel values, so their on-screen size varies
        // with screen density.
        _LinearLayout = new LinearLayout(getContext());
        _LinearLayout.setOrientation(LinearLayout.VERTICAL);
        _LinearLayout.setPadding(50, 0, 50, 0);

        TextView _titleTextView = new TextView(getContext());
        _titleTextView.setText("提示");
        _titleTextView.setTextColor(getContext().getResources().getColor(R.color.text_color));
        _titleTextView.setTextSize(20);
        _titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams titleTextViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleTextViewLayoutParams.topMargin = 30;
        titleTextViewLayoutParams.bottomMargin = 20;
        _LinearLayout.addView(_titleTextView, titleTextViewLayoutParams);

        TextView _MessageTextView = new TextView(getContext());
        _MessageTextView.setText("确定取消此订单?");
        _MessageTextView.setTextColor(getContext().getResources().getColor(R.color.list_itease_secondary_color));
        _MessageTextView.setTextSize(16);
        LinearLayout.LayoutParams messageTextViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageTextViewLayoutParams.leftMargin = 12;
        messageTextViewLayoutParams.topMargin =10;
        messageTextViewLayoutParams.bottomMargin = 25;
        _LinearLayout.addView(_MessageTextView,messageTextViewLayoutParams);

        LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editTextLayoutParams.leftMargin = 1;
        editTextLayoutParams.rightMargin = 1;
        editTextLayoutParams.bottomMargin = 30;
        // The order of the addView calls fixes the vertical order: title, then message, then
        // reason field.
        _LinearLayout.addView(contentEditText, editTextLayoutParams);
    }

    /**
     * Subclasses receive the reason text here when the positive button is clicked.
     */
    public abstract void confim(String text);

}
