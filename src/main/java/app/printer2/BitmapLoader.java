/*
 * Downloads an image on its own thread and hands it back through a shared one-slot array. run
 * issues a GET with 30-second connect and read timeouts and decodes the body into bitmaps[0] only
 * on HTTP 200. After every attempt, including failures, it wakes all threads waiting on that
 * array's monitor.
 */
package app.printer2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class BitmapLoader extends Thread {
	private String url;
	/**
	 * Serves as both the result slot (index 0) and the lock that waiters are notified on.
	 */
	private Bitmap[] bitmaps;
	BitmapLoader(Callback showsCallback, String url, Bitmap[] bitmapArr) {
		this.url = url;
		this.bitmaps = bitmapArr;
	}
	@Override
	public final void run() {
		InputStream inputStream = null;
		try {
			HttpURLConnection connection = (HttpURLConnection)((new URL(url)).openConnection());
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            int responseCode = connection.getResponseCode();
			if(responseCode == HttpURLConnection.HTTP_OK) {
				inputStream = connection.getInputStream();
				bitmaps[0] = BitmapFactory.decodeStream(inputStream);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Notification runs after the finally block, so the stream is already closed when waiters
		// resume.
		synchronized (bitmaps) {
			bitmaps.notifyAll();
		}
	}
}
