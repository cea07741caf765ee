/*
 * Shares a decoder, a status handler and a read-time tracker with concrete connections, and
 * reports read timeouts.
 */
package com.rennevia.connect;

import android.os.Handler;

import com.rennevia.decoder.ZJDecoder;
import com.rennevia.utils.TimeOutHelper;

/**连接的基类
 */
public abstract class BaseConnect implements Connectable {
	public ZJDecoder mZjDecoder = null;

	protected Handler handler = null;

	protected TimeOutHelper mTimeOutHelper = new TimeOutHelper();

	public BaseConnect(ZJDecoder decoder, Handler handler) {
		this.mZjDecoder = decoder;
		this.handler = handler;
	}

	@Override
	public boolean isDataReadTimeOut() {
		// Passes 3000 as the limit; subclasses must record reads on mTimeOutHelper.
		return mTimeOutHelper.isDataReadTimeOut(3000);
	}
}
