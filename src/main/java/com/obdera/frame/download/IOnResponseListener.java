/*
 * Callback that receives a response as an integer code and string content.
 */
package com.obdera.frame.download;

public interface IOnResponseListener {
    public void onResponse(int code, String content);
}
