/*
 * Lets callers register the callbacks that an updater reports its results and errors to.
 */
package com.obdera.frame.update;

import com.obdera.frame.download.IErrorListener;
import com.obdera.frame.download.IOnResponseListener;

public interface IUpdaterListener {

	void setOnResponse(IOnResponseListener responseListener);

	void setOnError(IErrorListener errorListener);
}
