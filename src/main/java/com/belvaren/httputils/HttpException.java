/*
 * Checked exception for failed HTTP requests that can carry an integer code beside the usual
 * message and cause. Constructors without an int argument leave the code at 0.
 */
package com.belvaren.httputils;

/**
 * 自定义异常定位到Http请求
 *
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;
    /**
     * Set only by the constructors that take an int; otherwise it stays 0, which callers cannot
     * tell apart from an explicit code of 0.
     */
    private int exceptionCode;

    public HttpException() {
        super();
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }

    public HttpException(int exceptionCode) {
        super();
        this.exceptionCode = exceptionCode;
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(int exceptionCode, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(int exceptionCode, Throwable throwable) {
        super(throwable);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }


}
