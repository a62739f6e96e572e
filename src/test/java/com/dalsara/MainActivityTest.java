/*
 * Robolectric tests of MainActivity against a StubServer that serves the sample day, with the
 * network set connected before each test. They cover the grid cells, the link dialog of a tapped
 * movie, a day that fails to parse, the no-network alert and its two buttons, the waiting dialog
 * shown on restart, and isOnline. Helpers in Start wait by idling the main looper while background
 * threads download.
 */
package com.dalsara;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.provider.Settings;
import android.widget.GridView;

import com.dalsara.util.CheckNetwork;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	StubServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own server on a free port, and servirDia points the urlDatos and
		// urlCheck properties at it.
		server = Start.servirDia();
		Start.conectado(true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void rejillaDeCarteles() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The expected order follows the sample day: two poster cells with 60x90 bitmaps, then two
		// movies shown by name.
		assertEquals(Arrays.asList("cartel: " + server.url("/rojo.png") + " (60x90)",
				"cartel: " + server.url("/azul.png") + " (60x90)", "nombre: Sin cartel",
				"nombre: Estreno"), Start.celdas(activity));
		// Loading the grid by itself opens no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// a poster's row reused for a movie without one
		GridView grid = (GridView) activity.findViewById(R.id.gridPeliculas);
		// The first cell, which shows a poster, is passed back as the view to reuse for the third
		// movie; the adapter must hide its image rather than keep the old bitmap.
		assertFalse(grid.getAdapter().getView(2, grid.getChildAt(0), grid)
				.findViewById(R.id.idImgCartel).isShown());
	}

	@Test
	public void enlacesDeUnaPelicula() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// celdas waits until the day is loaded, so position 0 exists before the tap.
		Start.celdas(activity);
		// The title comes first, then each of the first movie's links as name, language and
		// quality fields.
		assertEquals(Arrays.asList("El faro", "videoteca | es,  | Calidad: HD",
				"cineclub | en,  | Calidad: SD"), Start.pulsar(activity, 0));
	}

	@Test
	public void diaQueNoCargaDejaLaRejillaVacia() throws Exception {
		// The first feature has no links and the second has no name, so the Pelicula constructor
		// throws and the task keeps nothing.
		server.paths.put(Start.rutaDelDia(),
				"{\"features\":[{\"name\":\"A\"},{}]}".getBytes("UTF-8"));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// After the warning is logged, the idle runs onPostExecute before the list is checked.
		Start.esperar(() -> !ShadowLog.getLogsForTag("CargarPeliculas").isEmpty());
		shadowOf(getMainLooper()).idle();
		assertFalse(ShadowLog.getLogsForTag("CargarPeliculas").isEmpty());
		assertTrue(activity.peliculas.isEmpty());
		// A failed load leaves the activity open.
		assertFalse(activity.isFinishing());
	}

	private static AlertDialog alertaTras(AlertDialog anterior) throws Exception {
		// Polling until the latest alert differs from the one passed in keeps a dialog from an
		// earlier step from being taken as the new one; passing null waits for the first.
		Start.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != anterior);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void sinConexionAlInicioAvisa() throws Exception {
		Start.conectado(false);
		MainActivity si = Robolectric.setupActivity(MainActivity.class);
		AlertDialog alerta = alertaTras(null);
		// The message is noNetActivar followed by a space.
		assertEquals(si.getString(R.string.noNetActivar) + " ", shadowOf(alerta).getMessage());
		alerta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
				shadowOf(si).getNextStartedActivity().getAction());
		assertFalse(si.isFinishing());

		// A second activity checks the negative button, which shows a toast and finishes.
		MainActivity no = Robolectric.setupActivity(MainActivity.class);
		alertaTras(alerta).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(no.getString(R.string.no_Network_activo), ShadowToast.getTextOfLatestToast());
		assertTrue(no.isFinishing());
	}

	private static ProgressDialog volver(ActivityController<MainActivity> controller)
			throws Exception {
		// Pause, stop and restart run onRestart, which with a pending request shows the waiting
		// dialog.
		controller.pause().stop().restart();
		ProgressDialog espera = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(espera.isShowing());
		// the timer is started from another thread
		Start.esperar(() -> !shadowOf(getMainLooper()).isIdle());
		return espera;
	}

	@Test
	public void esperandoConexionAlVolver() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.setup();
		// While still connected, the waiting dialog closes within 1.5 s.
		ProgressDialog espera = volver(controller);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(espera.isShowing());
		// that timer runs on to its end, and would close the next dialog
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));

		// Offline, the dialog stays up at 9 s and is gone by 11 s, when the no-network alert
		// follows.
		Start.conectado(false);
		espera = volver(controller);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertTrue(espera.isShowing());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(espera.isShowing());
		assertEquals(controller.get().getString(R.string.noNetActivar) + " ",
				shadowOf(alertaTras(espera)).getMessage());

		// Cancelling the waiting dialog finishes the activity.
		volver(controller).cancel();
		shadowOf(getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void isOnlineNecesitaRedYRespuesta() throws Exception {
		CheckNetwork checkNetwork = Robolectric.setupActivity(MainActivity.class).checkNetwork;
		Start.conectado(false);
		assertFalse(checkNetwork.isOnline());
		Start.conectado(true);
		// A 500 answer still counts as online, so any response is enough, not only a success
		// status.
		server.postStatus = 500;
		assertTrue(checkNetwork.isOnline());
		// With urlCheck pointing at an address the stub does not serve, isOnline is false even
		// though the network is connected.
		System.setProperty("urlCheck", "http://127.0.0.1:1/");
		assertFalse(checkNetwork.isOnline());
	}
}
