/*
 * Registers separate success and error callbacks for a request.
 */
package com.obdera.frame.download;

public interface IRequestListener {

    public void setOnSucess(ISuccessListener sucess);

    public void setOnError(IErrorListener error);
}
