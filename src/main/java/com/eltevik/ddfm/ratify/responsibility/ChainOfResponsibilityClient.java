/*
 * Holds Ratify steps in the order they were added and runs them against one view by starting a
 * RealChain at index 0 on each execute call.
 */
package com.eltevik.ddfm.ratify.responsibility;

import com.eltevik.ddfm.ratify.Ratify;
import com.eltevik.ddfm.ratify.RealChain;

import java.util.ArrayList;
import java.util.List;

public class ChainOfResponsibilityClient<D, V> {
    private ArrayList<Ratify<D, V>> ratifies;
    private V view;

    public ChainOfResponsibilityClient(V view) {
        this.view = view;
        ratifies = new ArrayList<>();
    }

    public void addRatifys(Ratify<D, V> ratify) {
        ratifies.add(ratify);
    }

    public void execute(D obj) {
        // RealChain takes a raw List of Ratify, so the typed list is passed through a raw cast.
        RealChain<D, V> chain = new RealChain<D, V>((List) ratifies, obj, view, 0);
        chain.proceed(obj);
    }



}
