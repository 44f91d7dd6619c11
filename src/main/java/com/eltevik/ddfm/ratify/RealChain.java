/*
 * Walks a list of Ratify steps one at a time. Each proceed call gives the step at index a new
 * chain positioned at index + 1, plus the shared view. The step continues the walk only by calling
 * proceed on that chain.
 */
package com.eltevik.ddfm.ratify;

import java.util.List;

public class RealChain<D, V> implements Ratify.Chain<D> {

    public List<Ratify> ratifyList;
    public D request;
    public int index;
    private V bottomView;

    public RealChain(List<Ratify> ratifyList, D request, V bottomView, int index) {
        this.ratifyList = ratifyList;
        this.request = request;
        this.bottomView = bottomView;
        this.index = index;
    }

    @Override
    public D request() {
        return request;
    }

    @Override
    public void proceed(D request) {
        //继续向下
        if (ratifyList.size() > index) {
            // The argument to proceed is ignored; the request from construction is carried forward
            // unchanged.
            RealChain next = new RealChain(ratifyList, this.request, bottomView, index + 1);
            Ratify interceptor = ratifyList.get(index);
            // Once index reaches the list size nothing runs, so the chain ends quietly after the
            // last step.
            interceptor.execute(next, bottomView);
        }
    }

}
