/*
 * Envelope that DeviceInfoInterceptor maps each body into: a nonzero retCode marks failure, and
 * result then holds the error message.
 */
package cn.com.pritarel.myprinter.commons.network;

import cn.com.pritarel.myprinter.bean.BaseVo;

public class DataResponse<T> extends BaseVo {
    private T result;
    private int retCode;

    public T getResult() {
        return this.result;
    }

    public int getRetCode() {
        return this.retCode;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

}
