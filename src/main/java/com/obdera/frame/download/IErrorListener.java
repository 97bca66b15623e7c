package com.obdera.frame.download;

public interface IErrorListener {
    /**
     * Called with an error message.
     */
    public void onError(String msg);
}
