/*
 * Wraps the outcome of an operation as a serializable value: a success flag, a separate error
 * flag, an error message, a messages string, an optional exception, a typed payload and a logout
 * request flag, each set and read on its own. No method keeps the flags consistent with each
 * other, so callers must set every flag they rely on.
 */
package com.caldenor.network;

import java.io.Serializable;

public class Result<T> implements Serializable {

    private boolean isSuccess;
    private boolean needToLogout = false;
    private String errorMsg;
    /**
     * Java serialization of a Result succeeds only if this payload is serializable or null.
     */
    private T resultBean;
    private boolean isError;
    private String messages;
    private Exception exception;

    public boolean isError() { return isError; }

    public void setError(boolean error) { isError = error; }

    public String getMessages() { return messages; }

    public void setMessages(String messages) { this.messages = messages; }

    public Exception getException() { return exception; }

    public void setException(Exception exception) { this.exception = exception; }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getResultBean() {
        return resultBean;
    }

    public boolean isNeedToLogout() {
        return needToLogout;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setNeedToLogout(boolean needToLogout) {
        this.needToLogout = needToLogout;
    }

    public void setResultBean(T resultBean) {
        this.resultBean = resultBean;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

}
