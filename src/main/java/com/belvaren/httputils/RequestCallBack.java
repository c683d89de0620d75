/*
 * An abstract callback typed by the result it receives; subclasses supply a handler for each
 * outcome.
 */
package com.belvaren.httputils;

/**
 * Result of a request sent through HttpUtils. HttpUtils calls exactly one of the two methods, on
 * the UI thread: onSuccess with the response body, or onFailure with a message to show.
 */
public abstract class RequestCallBack<T> {

    public RequestCallBack() {
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(String msg);
}
