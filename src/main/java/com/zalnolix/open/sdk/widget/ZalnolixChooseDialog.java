/*
 * Builds a single-choice list dialog. ChooseBuilder collects the title, item strings and click
 * listener, and create passes them to the private constructor, which puts a ListView of the
 * strings into an AlertDialog. Tapping an item forwards the click to the caller's listener, if one
 * was set, and then closes the dialog, so callers never dismiss it themselves. create returns the
 * dialog unshown, so the caller must still call show.
 */
package com.zalnolix.open.sdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * <pre>
 *     desc   : 单选列表对话框，点选一项后回调并关闭
 * </pre>
 */
public class ZalnolixChooseDialog extends AlertDialog {

    private ZalnolixChooseDialog(Context context, String title, String[] data, final AdapterView.OnItemClickListener listener) {
        super(context);
        setTitle(title);
        ListView listView = new ListView(context);
        // Each string is shown with the platform's one-line list item layout. data must not be
        // null; the builder's empty default covers the case where setData is never called.
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
                // Dismissed after the listener runs, so the listener still sees the dialog
                // showing.
                dismiss();
            }
        });
        setView(listView);
    }

    public static class ChooseBuilder {
        private final Context context;
        private String title;
        /**
         * Starts as an empty array, so create works even when no items are set.
         */
        private String[] data = new String[0];
        private AdapterView.OnItemClickListener onItemClickListener;

        public ChooseBuilder(Context context) {
            this.context = context;
        }

        public ChooseBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ChooseBuilder setData(String[] data) {
            this.data = data;
            return this;
        }

        public ChooseBuilder setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public AlertDialog create() {
            return new ZalnolixChooseDialog(context, title, data, onItemClickListener);
        }
    }
}
