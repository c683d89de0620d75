/*
 * Raw-typed VfCallBack whose success and failure both do nothing, so a subclass can override just
 * one.
 */
package com.ixnolin.videoffmpeg;

/**
 * @des 正确 错误回调
 */
public class VfSimpleCallback implements VfCallBack{
    @Override
    public void success(Object o) {

    }

    @Override
    public void failure(Object v) {

    }
}
