/*
 * Generic callback with two outcomes: success takes a T result, failure takes a V.
 */
package com.ixnolin.videoffmpeg;

/**
 * @des 回调
 */
public interface VfCallBack <T,V>{
    void success(T t);
    void failure(V v);
}
