package com.eltevik.ddfm.ratify;

/**
 * One link of a chain of responsibility: it looks at the chain's request (D) and either sets up
 * the view (V) itself or passes the request on with chain.proceed.
 */
public interface Ratify<D, V> {

    void execute(Chain<D> chain, V view);

    interface Chain<D> {
        D request();

        void proceed(D request);
    }
}
