/*
 * Text view whose state is set by a chain of Ratify handlers: setChainResonsibilityClient builds a
 * new ChainOfResponsibilityClient bound to this view, adds each handler in list order, and runs
 * the chain on the given data.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.eltevik.ddfm.ratify.Ratify;
import com.eltevik.ddfm.ratify.responsibility.ChainOfResponsibilityClient;

import java.util.List;

import java8.util.Optional;
import java8.util.stream.StreamSupport;

public class MultiStateTextView extends AppCompatTextView {

    public MultiStateTextView(Context context) {
        super(context);
    }

    public MultiStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 职责链来控制整个boolean状态判断
     */
    public <D> void setChainResonsibilityClient(List<Ratify<D, MultiStateTextView>> list, D data) {
        ChainOfResponsibilityClient client = new ChainOfResponsibilityClient<>(this);
        // A null list becomes an empty stream, so no handlers are added but execute still runs.
        Optional.ofNullable(list)
                .stream()
                .flatMap(StreamSupport::stream)
                .forEach(client::addRatifys);
        client.execute(data);
    }


}
