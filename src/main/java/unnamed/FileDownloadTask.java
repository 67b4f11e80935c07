/*
 * Downloads the first URL argument to the file at filePath on an AsyncTask background thread,
 * publishing percent progress as bytes arrive. doInBackground first tries a plain connection; only
 * a TLS handshake failure makes it retry through downloadWithPinnedCert. For https to one
 * hard-coded host, that retry trusts only the two embedded certificates, held in a static KeyStore
 * that is built once and shared by every instance. The task returns filePath on success or null
 * after any other exception, and finished becomes true either way.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManagerFactory;

import org.kobjects.base64.Base64;

public class FileDownloadTask extends AsyncTask<String, Integer, String> {

	public final String tag = FileDownloadTask.class.getSimpleName();

	/**
	 * Destination of the download and also the task's result; doInBackground sets it to null when
	 * the download fails.
	 */
	public String filePath;
	/**
	 * Flips to true only in doInBackground's finally block, so it marks completion whether the
	 * download succeeded or not.
	 */
	public boolean finished = false;

	/**
	 * Static, so it is built lazily on the first pinned download and reused by all later tasks in
	 * the process.
	 */
	public static KeyStore trustStore;


	public FileDownloadTask(String filepath) {
		filePath = filepath;
		finished = false;
	}

	public boolean isFinished(){
		return finished;
	}

	@Override
	public String doInBackground(String... sUrl) {

		try {
			// Only sUrl[0] is read; an empty argument array throws here and, like a malformed URL,
			// ends in a null result.
			URL url = new URL(sUrl[0]);

			try {
				// Only SSLHandshakeException triggers the second attempt; any other IOException
				// skips the retry and goes to the outer catch.
				downloadPlain(url);
			}catch (SSLHandshakeException e){
				downloadWithPinnedCert(url);
			}
		}catch (Exception e){
			Log.e(tag,"Unexpected error: "+e.getMessage(),e);
			filePath = null;
		} finally {
			finished = true;
		}

		return filePath;
	}

	/**
	 * Streams the response into filePath in chunks of up to 1024 bytes. Progress is
	 * total*100/contentLength in long arithmetic: with a 4096-byte body, the first full chunk
	 * gives 1024*100/4096 = 25. An unknown length (-1) yields negative percentages, and a zero
	 * length makes the division throw ArithmeticException, which doInBackground turns into null.
	 */
	public final void downloadPlain(URL url) throws IOException {
		URLConnection connection = url.openConnection();
		connection.connect();

		// total size, used to compute the progress
		int fileLength = connection.getContentLength();

		// download the file
		InputStream input = new BufferedInputStream(connection.getInputStream());
		// Output stream
		FileOutputStream output = new FileOutputStream(new File(filePath));

		byte data[] = new byte[1024];
		long total = 0;
		int count;
		// read may return fewer than 1024 bytes, so only count bytes are written and added to
		// total.
		while ((count = input.read(data)) != -1) {
			total += count;
			// publishing the progress....
			publishProgress((int) (total * 100 / fileLength)); // Calling onProgressUpdate
			output.write(data, 0, count);
		}

		input.close();
		output.close();
	}

	/**
	 * Same transfer loop as downloadPlain, except that a matching https URL first gets a socket
	 * factory restricted to the embedded certificates.
	 */
	public final void downloadWithPinnedCert(URL url)
			throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {


		URLConnection connection = url.openConnection();

		// Any other scheme or host connects with default trust settings; the https check also
		// guarantees the HttpsURLConnection cast succeeds.
		if(url.getProtocol().equals("https") && url.getHost().equals("downloads.example")){
			// The certificates are parsed and stored only when no earlier call has built the
			// static store.
			if(trustStore == null){

				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				// The embedded text is Base64-decoded and parsed by the X.509 CertificateFactory;
				// the stream is closed even if parsing throws.
				InputStream caInput = new ByteArrayInputStream(Base64.decode("LS0tLS1CRUdJTiBDRVJUSUZJQ0FURS0tLS0tDQpNSUlFWURDQ0EwaWdBd0lCQWdJTEJBQUFBQUFCTDA3aFJRd3dEUVlKS29aSWh2Y05BUUVGQlFBd1Z6RUxNQWtHDQpBMVVFQmhNQ1FrVXhHVEFYQmdOVkJBb1RFRWRzYjJKaGJGTnBaMjRnYm5ZdGMyRXhFREFPQmdOVkJBc1RCMUp2DQpiM1FnUTBFeEd6QVpCZ05WQkFNVEVrZHNiMkpoYkZOcFoyNGdVbTl2ZENCRFFUQWVGdzB4TVRBME1UTXhNREF3DQpNREJhRncweU1qQTBNVE14TURBd01EQmFNRjB4Q3pBSkJnTlZCQVlUQWtKRk1Sa3dGd1lEVlFRS0V4QkhiRzlpDQpZV3hUYVdkdUlHNTJMWE5oTVRNd01RWURWUVFERXlwSGJHOWlZV3hUYVdkdUlFOXlaMkZ1YVhwaGRHbHZiaUJXDQpZV3hwWkdGMGFXOXVJRU5CSUMwZ1J6SXdnZ0VpTUEwR0NTcUdTSWIzRFFFQkFRVUFBNElCRHdBd2dnRUtBb0lCDQpBUURkTlIzeUlGUW1HdER2cFcrQmRsbHczT2YwMUFNa0h5UU9uU0tmMUNjeWVpdDg3b3ZqWVdJNEY2KzBTM3FmDQpaeUVjTFpWVXVubTZ0c1R5RFNGMEYyZDA0ckZrQ0psZ2VQdG53a3YzSjQxdk5uYlBNWXpsOFFiWDNGY09XNnp1DQp6aTJycXFsd0x3S0d5TEhRQ0FlVjZpcnMwWjdrTmx3N3BqYTFRNHVyOTQ0K0FCdi9oVmxyWWdHTmd1aEt1aml6DQo0TVAwYlJtbjZnWGRoR2ZDWnNja0FuTmF0ZTZrR2RuOEFNNjJwSTNmZnIxZnNqcWRoREZQeUdNTTVOZ05VcU4rDQpBUnZVWjZVWUtPc0JwNEk4Mlk0ZDVVY051b3RaRktNZkgwdnE0aWRHaHM2ZE9jUm1RYWZpRlNOclZrZkI3Y1ZUDQo1TlNBSDJ2NmdFYVlzZ21tRDVXK1pvaVRBZ01CQUFHamdnRWxNSUlCSVRBT0JnTlZIUThCQWY4RUJBTUNBUVl3DQpFZ1lEVlIwVEFRSC9CQWd3QmdFQi93SUJBREFkQmdOVkhRNEVGZ1FVWFVheWpjUkxkQnk3N2ZWenRqcTNPSTkxDQpubjR3UndZRFZSMGdCRUF3UGpBOEJnUlZIU0FBTURRd01nWUlLd1lCQlFVSEFnRVdKbWgwZEhCek9pOHZkM2QzDQpMbWRzYjJKaGJITnBaMjR1WTI5dEwzSmxjRzl6YVhSdmNua3ZNRE1HQTFVZEh3UXNNQ293S0tBbW9DU0dJbWgwDQpkSEE2THk5amNtd3VaMnh2WW1Gc2MybG5iaTV1WlhRdmNtOXZkQzVqY213d1BRWUlLd1lCQlFVSEFRRUVNVEF2DQpNQzBHQ0NzR0FRVUZCekFCaGlGb2RIUndPaTh2YjJOemNDNW5iRzlpWVd4emFXZHVMbU52YlM5eWIyOTBjakV3DQpId1lEVlIwakJCZ3dGb0FVWUh0bUdrVU5sOHFKVUM5OUJNMDBxUC84L1Vzd0RRWUpLb1pJaHZjTkFRRUZCUUFEDQpnZ0VCQUJ2Z2lBREhCUkVjLzZzdFNFSlN6U0JvNTN4QmpjRW54U3haWjZDYU5kdXpVS2NiWXVtbE8vcTJJUWVuDQpmUE1PSzI1K0xrMlRuTHJ5aGo1amlCRFlXMkZRRXR1SHJobTcwdDh5bGdDb1h0d3RJN3l3MDdWS29JNWxrUy9aDQo5b0wyZExMZmZDYnZHU3VYTCtDaDdya1hJa2cvcGZjTllOVU5VVWZsV1A2M240MWVkVHpHUWZEUGdWUkpFY1lYDQpwT0JXWWR3OVA5MW5iSFpGMmtycXJocWtZRS9IbzlhcXA5bk5nU3ZCWm5XeWdJLzFoMDFmd2xyMWtNYmF3YjMwDQpoYWc4SXlyaEZIdkJOOTFpMFpKc3VtQjlpT1FjdCtSMlVUakVxVWRPcUNzdWtOSzFPRkhyd1p5S2FyWE1zaDNvDQp3RlpVVEtpTDhJa3lodHlUTXI1Tkd2bzFkYlU9DQotLS0tLUVORCBDRVJUSUZJQ0FURS0tLS0tDQo="));
				Certificate chain;
				try {
					chain = cf.generateCertificate(caInput);
				} finally {
					caInput.close();
				}

				caInput = new ByteArrayInputStream(Base64.decode("LS0tLS1CRUdJTiBDRVJUSUZJQ0FURS0tLS0tDQpNSUlEZFRDQ0FsMmdBd0lCQWdJTEJBQUFBQUFCRlV0YXc1UXdEUVlKS29aSWh2Y05BUUVGQlFBd1Z6RUxNQWtHDQpBMVVFQmhNQ1FrVXhHVEFYQmdOVkJBb1RFRWRzYjJKaGJGTnBaMjRnYm5ZdGMyRXhFREFPQmdOVkJBc1RCMUp2DQpiM1FnUTBFeEd6QVpCZ05WQkFNVEVrZHNiMkpoYkZOcFoyNGdVbTl2ZENCRFFUQWVGdzA1T0RBNU1ERXhNakF3DQpNREJhRncweU9EQXhNamd4TWpBd01EQmFNRmN4Q3pBSkJnTlZCQVlUQWtKRk1Sa3dGd1lEVlFRS0V4QkhiRzlpDQpZV3hUYVdkdUlHNTJMWE5oTVJBd0RnWURWUVFMRXdkU2IyOTBJRU5CTVJzd0dRWURWUVFERXhKSGJHOWlZV3hUDQphV2R1SUZKdmIzUWdRMEV3Z2dFaU1BMEdDU3FHU0liM0RRRUJBUVVBQTRJQkR3QXdnZ0VLQW9JQkFRRGFEdWFaDQpqYzZqNDArS2Z2dnhpNE1sYStwSUgvRXFzTG1WRVFTOThHUFI0bWRtenh6ZHp4dElLKzZOaVk2YXJ5bUFaYXZwDQp4eTBTeTZzY1RIQUhvVDBLTU0wVmpVLzQzZFNNVUJVYzcxRHV4QzczL09sUzhwRjk0RzNWTlRDT1hrTno4a0hwDQoxV3Jqc29rNlZqazRid1k4aUdsYktrM0ZwMVM0YkluTW0vazh5dVg5aWZVU1BKSjRsdGJjZEc2VFJHSFJqY2RHDQpzblVPaHVnWml0VnRiTlY0RnBXaTZjZ0tPT3Z5SkJOUGMxU1RFNFU2Rzd3ZU5MV0xCWXk1ZDR1eDJ4OGdrYXNKDQpVMjZRem5zM2RMbHdSNUVpVVdNV2VhNnhya0VtQ01nWks5Rkdxa2pXWkNyWGd6VC9MQ3JCYkJsRFNnZUY1OU44DQo5aUZvNytyeVVwOS9rNURQQWdNQkFBR2pRakJBTUE0R0ExVWREd0VCL3dRRUF3SUJCakFQQmdOVkhSTUJBZjhFDQpCVEFEQVFIL01CMEdBMVVkRGdRV0JCUmdlMllhUlEyWHlvbFFMMzBFelRTby8vejlTekFOQmdrcWhraUc5dzBCDQpBUVVGQUFPQ0FRRUExblBuZkU5MjBJMi83THFpdmpURktESzFmUHhzbkN3cnZRbWVVNzlyWHFvUlNMYmxDS096DQp5ajFoVGROR0NiTSt3NkRqWTFVYjhycnZyVG5oUTdrNG8rWXZpaVk3NzZCUVZ2bkdDdjA0emNRTGNGR1VsNWdFDQozOE5mbE5VVnlSUkJuTVJkZFdRVkRmOVZNT3lHai84Tjd5eTVZMGIycXZ6ZnZHbjlMaEpJWkpyZ2xmQ203eW1QDQpBYkVWdFF3ZHBmNXBMR2trZUI2enB4eHhZdTdLeUplc0YxMkt3dmhIaG00cXhGWXhsZEJuaVlVcitXeW1YVWFkDQpES3FDNUpsUjNYQzMyMVk5WWVScTRWelc5djQ5M2tITUI2NWpVcjlUVS9RcjZjZjl0dmVDWDRYU1FSamJnYk1FDQpITVVmcElCdkZTREozZ3lJQ2gzV1psWGkvRWpKS1NacDRBPT0NCi0tLS0tRU5EIENFUlRJRklDQVRFLS0tLS0="));
				Certificate ca;
				try {
					ca = cf.generateCertificate(caInput);
				} finally {
					caInput.close();
				}

				trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// Loading with null arguments creates an empty store, which must happen before
				// setCertificateEntry will accept entries.
				trustStore.load(null, null);

				// Both parsed certificates become trust anchors under the aliases "ca" and
				// "chain".
				trustStore.setCertificateEntry("ca", ca);
				trustStore.setCertificateEntry("chain", chain);
			}

			// Initialising the factory with this store makes the resulting trust managers accept
			// server chains that lead only to the two stored certificates.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trustStore);

			SSLContext context = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is offered, and a null SecureRandom
			// leaves the default source in place.
			context.init(null, tmf.getTrustManagers(), null);

			((HttpsURLConnection)connection).setSSLSocketFactory(context.getSocketFactory());
		}

		// The socket factory has to be set before connect, because the handshake happens at this
		// point.
		connection.connect();

		// total size, used to compute the progress
		int fileLength = connection.getContentLength();

		// download the file
		InputStream input = new BufferedInputStream(connection.getInputStream());
		// Output stream
		FileOutputStream output = new FileOutputStream(new File(filePath));

		byte data[] = new byte[1024];
		long total = 0;
		int count;
		while ((count = input.read(data)) != -1) {
			total += count;
			// publishing the progress....
			publishProgress((int) (total * 100 / fileLength)); // Calling onProgressUpdate
			output.write(data, 0, count);
		}

		input.close();
		output.close();

	}


	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}


	/**
	 * Values from publishProgress arrive here on the UI thread but are only passed to the
	 * superclass.
	 */
	@Override
	public void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
	}


	@Override
	public void onPostExecute(String response) {
		super.onPostExecute(response);
	}
}
