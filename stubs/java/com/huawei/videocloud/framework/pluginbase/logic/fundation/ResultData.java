/*
 * Stand-in for the host app's plug-in framework (not served anywhere): the result of a request,
 * with the invoker's tag, and an error code and message for failures.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fundation;

public class ResultData {
    private Object data;

    private String invokerTag;

    private int errorCode;

    private String errorMessage;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getInvokerTag() {
        return invokerTag;
    }

    public void setInvokerTag(String invokerTag) {
        this.invokerTag = invokerTag;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "ResultData{invokerTag=" + invokerTag + ", errorCode=" + errorCode + ", data=" + data + '}';
    }
}
