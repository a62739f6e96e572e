package com.dalsara;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start command (README): runs MainActivity under Robolectric, the host here, against
 * StubServer serving the sample day of stubs/, with the network set connected, and prints what
 * the screen shows: each grid cell, then the link rows of the tapped first movie.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		servirDia();
		conectado(true);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		System.out.println("Rejilla:");
		for (String celda : celdas(activity)) {
			System.out.println("  " + celda);
		}
		List<String> enlaces = pulsar(activity, 0);
		System.out.println("Enlaces de " + enlaces.remove(0) + ":");
		for (String fila : enlaces) {
			System.out.println("  " + fila);
		}
	}

	/** Serves stubs/dia.json as today's movies, with its posters, and points both settings here. */
	static StubServer servirDia() throws Exception {
		StubServer server = new StubServer();
		String dia = new String(Files.readAllBytes(Paths.get("stubs/dia.json")), "UTF-8");
		server.paths.put(rutaDelDia(), dia.replace("STUB", server.url("")).getBytes("UTF-8"));
		for (String png : new String[] {"rojo.png", "azul.png"}) {
			server.paths.put("/" + png, Files.readAllBytes(Paths.get("stubs", png)));
		}
		System.setProperty("urlDatos", server.url("/dia_"));
		System.setProperty("urlCheck", server.url("/check"));
		return server;
	}

	/** The stand-in's path for today's movies, as MainActivity asks for them. */
	static String rutaDelDia() {
		return "/dia_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static void conectado(boolean conectado) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(conectado ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED) : null);
	}

	/** Runs the main looper while background threads work, until hecho holds or 5 s pass. */
	static void esperar(Callable<Boolean> hecho) throws Exception {
		for (int i = 0; i < 500 && !hecho.call(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
	}

	/** The grid's cells once the day and its posters are loaded: a poster's url and size, or a name. */
	static List<String> celdas(MainActivity activity) throws Exception {
		GridView grid = (GridView) activity.findViewById(R.id.gridPeliculas);
		List<String> celdas = new ArrayList<String>();
		esperar(() -> {
			celdas.clear();
			for (int i = 0; i < grid.getChildCount(); i++) {
				View celda = grid.getChildAt(i);
				TextView titulo = (TextView) celda.findViewById(R.id.tittlePeli);
				ImageView cartel = (ImageView) celda.findViewById(R.id.idImgCartel);
				if (titulo.getVisibility() == View.VISIBLE) {
					celdas.add("nombre: " + titulo.getText());
				} else if (cartel.getDrawable() != null) {
					Bitmap bitmap = ((BitmapDrawable) cartel.getDrawable()).getBitmap();
					celdas.add("cartel: " + cartel.getTag() + " (" + bitmap.getWidth() + "x"
							+ bitmap.getHeight() + ")");
				}
			}
			return !activity.peliculas.isEmpty() && celdas.size() == activity.peliculas.size();
		});
		return celdas;
	}

	/** Taps a movie of the grid: the dialog's title, then each of its link rows. */
	static List<String> pulsar(MainActivity activity, int pos) throws Exception {
		GridView grid = (GridView) activity.findViewById(R.id.gridPeliculas);
		grid.performItemClick(grid.getChildAt(pos), pos, 0);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		ListView lista = dialogo.getListView();
		esperar(() -> lista.getChildCount() == lista.getCount());
		List<String> filas = new ArrayList<String>();
		filas.add(shadowOf(dialogo).getTitle().toString());
		for (int i = 0; i < lista.getChildCount(); i++) {
			View fila = lista.getChildAt(i);
			filas.add(((TextView) fila.findViewById(R.id.nameLink)).getText() + " | "
					+ ((TextView) fila.findViewById(R.id.idiomaLink)).getText() + " | "
					+ ((TextView) fila.findViewById(R.id.calidadLink)).getText());
		}
		return filas;
	}
}
