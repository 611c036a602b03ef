/*
 * IOException carrying a numeric retCode and a message, so interceptors can throw it from
 * intercept.
 */
package cn.com.pritarel.myprinter.commons.network;

import java.io.IOException;

public class NetworkException extends IOException{
    public int retCode;
    public String errorMessage;

    public NetworkException(int retCode, String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
        this.retCode = retCode;
    }

    /**
     * Leaves retCode at 0 and errorMessage null; only the exception message is set.
     */
    public NetworkException(String message) {
        super(message);
    }

}
