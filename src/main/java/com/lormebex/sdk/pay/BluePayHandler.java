/*
 * Receives BluePay result messages on the main looper for a BluePayHelper. A message with what 100
 * and code 200 shows a progress dialog, and one second later ResultRunnable loads the server
 * result page. A message with what 100 and any other code is only logged, and any other what value
 * logs and toasts the pay_error string.
 */
package com.lormebex.sdk.pay;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bluepay.interfaceClass.BlueMessage;
import com.lormebex.sdk.util.ResourceUtil;

class BluePayHandler extends Handler {
	final BluePayHelper helper;

	BluePayHandler(BluePayHelper helper, Looper looper) {
		super(looper);
		this.helper = helper;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			BlueMessage bluMsg = (BlueMessage) msg.obj;
			Log.d("BluePayHelper", "blue message:" + bluMsg.getCode() + "," + bluMsg.getDesc());
			if (bluMsg.getCode() == 200) {
				final ProgressDialog dialog = new ProgressDialog(helper.activity);
				dialog.show();
				// This is posted through helper.handler, which BluePayHelper sets to this same
				// handler instance, so the runnable also runs on the main looper.
				helper.handler.postDelayed(new ResultRunnable(this, dialog), 1000L);
			}
		} else {
			BlueMessage bluMsg = (BlueMessage) msg.obj;
			Log.d("BluePayHelper", "blue message:" + bluMsg.getCode() + "," + bluMsg.getDesc());
			Toast.makeText(this.helper.activity, ResourceUtil.getString(this.helper.activity, "pay_error"), Toast.LENGTH_SHORT).show();
		}
		super.handleMessage(msg);
	}
}
