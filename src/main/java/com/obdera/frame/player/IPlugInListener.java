/*
 * Callback invoked when the headset is plugged in or a call ends.
 */
package com.obdera.frame.player;

/**
 * 耳机插入接口
 * 
 * 
 */
public interface IPlugInListener {
	void plugIn();
}
