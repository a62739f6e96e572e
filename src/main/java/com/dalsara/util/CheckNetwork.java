package com.dalsara.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.dalsara.R;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Clase genérica que comprueba cierta información referente a la conexión del
 * ordenador
 */
public class CheckNetwork {

	/**
	 * Set to true by the constructor and never cleared in this class, so getSolicitado returns
	 * true once constructed.
	 */
	boolean solicitado = false;
	Activity activity;

	private int time_total = 10000;
	private int time_tick = 1000;

	private TimerCountDown counter;

	Dialog dialog;

	/**
	 * Constructor de la clase CheckNetwork
	 * @param activity
	 */
	public CheckNetwork(Activity activity) {
		this.activity = activity;
		solicitado = true;
	}

	/**
	 * getter para saber si se muestra al usuario el mensaje de necesidad
	 * de conexion, para mostrar el dialog al usuario
	 */
	public boolean getSolicitado() {
		return solicitado;
	}

	/**
	 * Comprueba si hay acceso a Internet
	 * Si no lo hay, muestra un menú relacionado con este aspecto
	 * y devuelve false
	 * 
	 * @return boolean|true:Si hay conexión
	 * 		    false:No hay conexión
	 */
	public boolean check() {
		// When offline this returns false at once. The alert appears asynchronously afterwards, so
		// the return value does not reflect the user's choice.
		boolean res = false;
		if (!isOnline()) {
			new MostrarAlert().execute("");
		} else {
			res = true;
		}
		return res;
	}

	private Thread time;

	/**
	 * Despliega un dialog generico para ir cerrando el activity llamante
	 */
	public void esperandoConexion() {

		// Indeterminate and cancelable: backing out of this dialog finishes the calling activity.
		dialog = ProgressDialog.show(activity, activity.getString(R.string.espere),
				activity.getString(R.string.espereNet), true, true,
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						activity.finish();
					}
				});

		// With 10000 ms total and 1000 ms ticks, onTick checks the connection about ten times
		// before onFinish runs.
		counter = new TimerCountDown(time_total, time_tick);
		time = new Thread(new Runnable() {
			public void run() {
				counter.start();
			}
		});
		time.start();
	}

	public class TimerCountDown extends CountDownTimer {

		public TimerCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * The dialog is always dismissed here. The no-connection alert is shown again only if the
		 * device is still offline.
		 */
		public void onFinish() {
			dialog.dismiss();
			if (!isOnline()) {
				new MostrarAlert().execute("");
			}
		}

		/**
		 * The dialog closes on the first tick that finds a connection. The timer keeps running, so
		 * onFinish still dismisses it and checks once more.
		 */
		public void onTick(long millisUntilFinished) {
			if (isOnline()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Devuelve la conexion a Internet almacenada por terminal
	 * tras hacer todos los checks correspondientes
	 * 
	 * @return boolean|true:Si hay conexión
	 * 		    false:No hay conexión
	 */
	public boolean isOnline() {

		boolean bTieneConexion = false;

		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null) {
				// Online needs an active network that is connected or connecting, plus a POST to a
				// remote server that completes without exception. Any HTTP response counts,
				// whatever its status. Protocol and I/O errors mean offline.
				if (netInfo.isConnectedOrConnecting()) {
					/* segunda comprobacion, realizar envio a un servidor */
					bTieneConexion = true;

					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(System.getProperty(
							"urlCheck", "http://google.es/"));
					try {
						httpClient.execute(httpPost);
					} catch (ClientProtocolException e) {
						bTieneConexion = false;
					} catch (IOException e) {
						bTieneConexion = false;
					}
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
		return bTieneConexion;
	}

	/**
	 * Lanza una intent a la administracion de redes
	 */
	private void launchNetworkOptions() {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	/**
	 * Muestra un messagebox informando que no hay conexión a Internet
	 * Además, se pregunta si quiere activarlo
	 **/
	class MostrarAlert extends AsyncTask<String, String, String> {

		/**
		 * doInBackground only passes args[0] through. The message is appended after the
		 * noNetActivar text, separated by a space.
		 */
		@Override
		protected void onPreExecute() {
		}

		/**
		 * Devuelve el mensaje recibido para mostrarlo en el dialog
		 * */
		protected String doInBackground(String... args) {
			return args[0];
		}

		/**
		 * Una vez terminada la tarea en segundo plano mostrar los elementos
		 * correspondientes
		 **/
		protected void onPostExecute(String mensajeNoInt) {
			if (activity != null) {
				try {
				
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					// The alert cannot be cancelled, so the user must choose. Yes opens the
					// wireless settings; no shows a toast and finishes the activity.
					builder.setMessage(
							activity.getString(R.string.noNetActivar)
									+ " "
									+ mensajeNoInt)
							.setCancelable(false)
							.setPositiveButton(R.string.si,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											launchNetworkOptions();
										}
									})
							.setNegativeButton(R.string.no,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											dialog.dismiss();
											Toast.makeText(
													activity,
													R.string.no_Network_activo,
													Toast.LENGTH_LONG).show();
											
											activity.finish();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				} catch (RuntimeException e) {
					Log.w("RuntimeException", e.getMessage());
				}
			}
		}
	}
}
