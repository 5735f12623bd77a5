/*
 * Fetches a config document as text over HTTP GET on one background thread and reports through a
 * ConfigFetchListener. start queues a ConfigFetchTask built from this fetcher, and fetchText does
 * the blocking network read. The activity is held through a WeakReference, so the fetcher does not
 * keep it from being collected.
 */
package com.calvonia.promotion;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

import com.bigpanda.bbball.StringDecoder;

public class ConfigFetcher
{

	public interface ConfigFetchListener
	{
		void onLoaded(PromotionConfig config);

		void onError(int errorCode);
	}

	final ExecutorService executor;
	final WeakReference<Activity> activityRef;
	final ConfigFetchListener listener;
	final String url;

	public ConfigFetcher(Activity activity, String url, ConfigFetchListener listener)
	{
		this.activityRef = new WeakReference<Activity>(activity);
		this.url = url;
		this.listener = listener;
		// One worker thread, and start shuts the pool down right after submitting. A second start
		// on the same fetcher is therefore rejected by the executor, so each fetcher runs a single
		// task.
		executor = Executors.newFixedThreadPool(1);
	}

	/**
	 * Reads the whole body line by line and appends a newline after each line, so a body lacking a
	 * final newline gains one. Any exception, including a failed request or unreadable entity,
	 * yields null instead of text.
	 */
	final String fetchText(final String rawUrl)
	{
		try
		{
			HttpClient client = new DefaultHttpClient();
			HttpUriRequest getRequest = new HttpGet(rawUrl);
			HttpResponse response = client.execute(getRequest);
			final InputStream inputStream = response.getEntity().getContent();
			final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StringDecoder.decode("")), 8);
			final StringBuilder builder = new StringBuilder();

			for (String nextLine = null; (nextLine = bufferedReader.readLine()) != null;)
			{
				builder.append(nextLine + "\n");
			}
			inputStream.close();
			return builder.toString();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return null;
	}
	
	public void start()
	{
		executor.submit(new ConfigFetchTask(this));
		// shutdown only refuses new submissions; the task already queued still runs to the end.
		executor.shutdown();
	}

}
