/*
 * Runs one HTTP GET off the main thread and returns a small JSON summary to a callback on the main
 * thread. doInBackground fetches params[0], reads the integer result field from the JSON reply and
 * pairs it with params[1] as sku; onPostExecute passes that string, or null after a network or
 * JSON error, to HttpAsyncTaskCallback.
 */
package com.valsafen.tthero.gump;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpAsyncTask extends AsyncTask<String, Integer, String> {	
	public interface HttpAsyncTaskCallback {
		public void onTaskFinished(String result);
	}
	
	/**
	 * May be null, in which case the result is dropped.
	 */
	private HttpAsyncTaskCallback mCallback = null;
	public HttpAsyncTask(HttpAsyncTaskCallback callback) {
		this.mCallback = callback;
	}
		
	@Override
	protected String doInBackground(String... params) {
		String result = null;
		// 发送给服务器端
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpGet httpRequest = new HttpGet(params[0]);
				
			HttpResponse response = httpclient.execute(httpRequest);
			InputStream instream = response.getEntity().getContent();
			StringWriter writer = new StringWriter();
			IOUtils.copy(instream, writer, "utf-8");
			String responseStr = writer.toString();
			
			JSONObject json = new JSONObject(responseStr);
			JSONObject rt = new JSONObject();
			rt.put("result", json.getInt("result"));
			// A single space when no second parameter is given; for example params ("<url>",
			// "gem_100") with the reply {"result":1} yields {"result":1,"sku":"gem_100"}.
			String item_sku = " ";
			if (params.length >= 2){
				item_sku = params[1];
			}
			rt.put("sku", item_sku);
			result = rt.toString();
		} catch (ClientProtocolException e) {			
			e.printStackTrace();
		} catch (IOException e) {			
			e.printStackTrace();
		} catch (JSONException e) {			
			e.printStackTrace();
		} finally {
			// closes the response's connection too
			httpclient.getConnectionManager().shutdown();
		}
		// Stays null if any caught exception occurred, because it is set only after the JSON has
		// been built.
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		if(this.mCallback != null)
			this.mCallback.onTaskFinished(result);
		super.onPostExecute(result);
	}
}
