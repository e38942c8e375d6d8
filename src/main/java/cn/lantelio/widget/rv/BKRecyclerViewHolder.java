/*
 * Base view holder that binds annotated views with ButterKnife and turns item clicks into onClick
 * calls. Clicks are throttled, so any further clicks within two seconds of one are dropped.
 * display(E) stores the item and then calls the subclass's display(), which reads the item through
 * data().
 */
package cn.lantelio.widget.rv;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public abstract class BKRecyclerViewHolder<E> extends RecyclerView.ViewHolder {

    private E data;

    public BKRecyclerViewHolder(View itemView) {
        // isInject and isClickable run inside this constructor, before subclass fields are set, so
        // overrides must return values that do not depend on those fields.
        super(itemView);
        if (isInject()) {
            ButterKnife.bind(this, itemView);
        }

        if (isClickable()) {
            RxView.clicks(itemView).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    onClick();
                }
            });
        }
    }

    protected boolean isClickable() {
        return true;
    }

    protected boolean isInject() {
        return true;
    }

    public E data() {
        return data;
    }

    protected void display(E data) {
        this.data = data;
        display();
    }

    protected abstract void display();

    protected void onClick() {
    }

}
