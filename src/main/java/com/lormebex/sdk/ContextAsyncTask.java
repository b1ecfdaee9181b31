/*
 * Base for the SDK's background tasks: it keeps a Context for the subclass, and start runs the
 * task with an empty parameter array.
 */
package com.lormebex.sdk;

import android.content.Context;
import android.os.AsyncTask;

/**
 * A background task of the SDK. Subclasses read their params as Void[].
 */
public abstract class ContextAsyncTask extends AsyncTask<Object, Object, Object> {
	protected final Context context;

	public ContextAsyncTask(Context context) {
		this.context = context;
	}

	public void start() {
		execute((Object[]) new Void[0]);
	}
}
