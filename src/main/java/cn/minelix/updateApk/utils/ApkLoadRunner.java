/*
 * An AsyncTask that downloads each given URL in turn and decodes it to a Bitmap on a background
 * thread. It then passes the array, in URL order, to the callback on the UI thread. Any failure
 * makes the whole batch yield null, and the callback is then skipped.
 */
package cn.minelix.updateApk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkLoadRunner extends AsyncTask<String, Void, Bitmap[]> {
	private Callback callback;

	public interface Callback {
		void onImageLoaded(Bitmap[] result);
	}

	public ApkLoadRunner(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected Bitmap[] doInBackground(String... urls) {
		try {
			Bitmap[] result = new Bitmap[urls.length];

			for(int n = 0; n < urls.length; n ++) {
				URL url = new URL(urls[n]);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();

				result[n] = BitmapFactory.decodeStream(is);
				is.close();

				// If decodeStream returns null, this line throws and the catch turns the whole
				// batch into null.
				System.out.println(result[n].getHeight());
			}

			return result;
		} catch (Exception e) {
			GameLog.e(this.getClass(), e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap[] result) {
		// A null result means some download failed, and the callback is not called at all.
		if (result != null) {
			callback.onImageLoaded(result);
		}
	}
}
