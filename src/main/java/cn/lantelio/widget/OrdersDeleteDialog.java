/*
 * Builds a non-cancelable confirmation dialog: a fixed question sits above a three-line text box,
 * and the typed text goes to the abstract confim when OK is pressed. The OK button only exists
 * after show(), which disables it at once. The text watcher then enables it whenever the box holds
 * non-blank text. Subclasses supply confim, and the Cancel button has no listener, so it just
 * closes the dialog.
 */
package cn.lantelio.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

/**
 * 删除订单提示框
 */
public abstract class OrdersDeleteDialog extends AlertDialog.Builder {

    /**
     * Null until show() runs; the watcher checks for null because it is attached before any dialog
     * exists.
     */
    private Button _OkButton;
    private LinearLayout _LinearLayout;
    private EditText contentEditText;

    public OrdersDeleteDialog(Context context) {
        super(context, R.style.style_dialog_title_center);
        initViews();
        setTitle(R.string.app_name);
        setView( _LinearLayout );
        // The back key and taps outside cannot close the dialog, so only OK or Cancel end it.
        setCancelable(false);
        setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Passes the text untrimmed, so leading or trailing spaces the user typed reach
                // confim.
                confim(contentEditText.getText().toString());
            }
        });
        setNegativeButton(android.R.string.cancel, null);
    }

    @Override
    @NonNull
    public AlertDialog show() {
        AlertDialog alertDialog = super.show();
        // Must follow super.show(), since getButton returns the button only once the dialog has
        // been created.
        _OkButton = alertDialog.getButton( AlertDialog.BUTTON_POSITIVE );
        if( _OkButton != null )
        {
            _OkButton.setEnabled( false );
        }
        return alertDialog;
    }

    private void initViews()
    {
        contentEditText = new EditText(getContext());
        contentEditText.setHint("请输入删除理由（必填）");
        contentEditText.setLines(3);
        contentEditText.setBackgroundResource(R.drawable.basic_operation_bg);
        contentEditText.setGravity(Gravity.LEFT | Gravity.TOP);
        // Caps input at 50 characters; longer pasted text is cut to that length.
        contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (_OkButton != null) {
                    // Trimming means whitespace alone keeps OK disabled: "   " gives length 0,
                    // while " a" gives 1 and enables it.
                    if (charSequence.toString().trim().length() == 0) {
                        _OkButton.setEnabled(false);
                    } else {
                        _OkButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        _LinearLayout = new LinearLayout( getContext() );
        _LinearLayout.setOrientation( LinearLayout.VERTICAL );
        {
            TextView _MessageTextView = new TextView( getContext() );
            _MessageTextView.setText("确定删除此订单?");
            _MessageTextView.setTextColor( Color.BLACK );
            _MessageTextView.setTextSize( 18 );
            LinearLayout.LayoutParams _LayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
            // These margins are raw pixels, not density-scaled values.
            _LayoutParams.leftMargin = 12;
            _LayoutParams.topMargin = 16;
            _LayoutParams.bottomMargin = 16;
            _LinearLayout.addView( _MessageTextView, _LayoutParams );
            // A fresh params object is needed because the message view keeps the earlier one, and
            // editing that one would shift the message view too.
            _LayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
            _LayoutParams.leftMargin = 4;
            _LayoutParams.rightMargin = 4;
            _LayoutParams.bottomMargin = 4;
            _LinearLayout.addView( contentEditText, _LayoutParams );
        }
    }


    /**
     * 是否确定
     * @param content 返回正确的文本内容
     */
    abstract public void confim(String content);
}
