/*
 * Callback invoked when the headset is unplugged or a call begins.
 */
package com.obdera.frame.player;

/**
 * 耳机拔出接口
 * 
 * 
 */

public interface IPlugOutListener {
	void plugOut();
}
