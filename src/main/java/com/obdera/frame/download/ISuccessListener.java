package com.obdera.frame.download;

public interface ISuccessListener {
    /**
     * Called with the results, e.g. the path of a downloaded file.
     */
    public void onSucess(String... string);
}
