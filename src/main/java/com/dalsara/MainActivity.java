/*
 * Shows today's movies as a grid of posters and, on a tap, a dialog with that movie's links.
 * onCreate binds the adapter to the shared peliculas list and starts a CargarPeliculas task only
 * when CheckNetwork.check() passes. The task fetches and parses the day's JSON off the UI thread,
 * and onPostExecute swaps the list contents on the UI thread. onRestart handles a pending
 * connection request and reloads when the list is still empty.
 */
package com.dalsara;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalsara.model.CustomArrayAdapter;
import com.dalsara.model.CustomArrayAdapterLink;
import com.dalsara.model.Pelicula;
import com.dalsara.util.CheckNetwork;
import com.dalsara.util.Constantes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Muestra las películas del día en una rejilla de carteles y, al pulsar una, sus enlaces
 */
public class MainActivity extends Activity {

	/**
	 * The adapter and the click listener both hold this same instance, so loads must change it in
	 * place with clear and addAll; assigning a new list would leave the grid showing the old one.
	 */
	ArrayList<Pelicula> peliculas = new ArrayList<Pelicula>();
	CustomArrayAdapter adapter;
	CheckNetwork checkNetwork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		GridView grid = (GridView) findViewById(R.id.gridPeliculas);
		adapter = new CustomArrayAdapter(this, R.layout.cartel, peliculas);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// pos indexes peliculas directly, which matches the grid because the adapter was
				// built on this same list.
				Pelicula pelicula = peliculas.get(pos);
				new AlertDialog.Builder(MainActivity.this).setTitle(pelicula.name)
						.setAdapter(new CustomArrayAdapterLink(MainActivity.this,
								R.layout.item_link, pelicula.links), null).show();
			}
		});
		checkNetwork = new CheckNetwork(this);
		// When the check fails, no load starts here; the tests show an alert offering the wireless
		// settings instead.
		if (checkNetwork.check()) {
			new CargarPeliculas().execute();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The tests show esperandoConexion() bringing up a waiting ProgressDialog.
		if (checkNetwork.getSolicitado()) {
			checkNetwork.esperandoConexion();
		}
		// A filled grid is kept; a load runs only if nothing was loaded, for example after a
		// failed or skipped first load.
		if (peliculas.isEmpty()) {
			new CargarPeliculas().execute();
		}
	}

	/**
	 * Descarga el JSON del día (urlDatos + yyyy-MM-dd) y rellena la rejilla
	 */
	class CargarPeliculas extends AsyncTask<String, String, ArrayList<Pelicula>> {

		protected ArrayList<Pelicula> doInBackground(String... args) {
			ArrayList<Pelicula> lista = new ArrayList<Pelicula>();
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				// A JVM system property overrides the base url, and the current date is appended
				// as yyyy-MM-dd.
				String url = System.getProperty("urlDatos", Constantes.urlDatos)
						+ new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				String json = EntityUtils.toString(httpClient.execute(new HttpGet(url))
						.getEntity(), "UTF-8");
				// The top-level object must carry the features array, or getJSONArray throws into
				// the catch below.
				JSONArray features = new JSONObject(json).getJSONArray(Constantes.features);
				for (int i = 0; i < features.length(); i++) {
					lista.add(new Pelicula(features.getJSONObject(i)));
				}
			} catch (Exception e) {
				Log.w("CargarPeliculas", e);
				// Clearing drops movies parsed before the failure, so one bad feature yields an
				// empty grid rather than a partial one.
				lista.clear();
			}
			// This runs after the catch on both paths, so the client is shut down on success and
			// on failure.
			httpClient.getConnectionManager().shutdown();
			return lista;
		}

		protected void onPostExecute(ArrayList<Pelicula> lista) {
			// a restart can start a second load before the first one ends
			peliculas.clear();
			peliculas.addAll(lista);
			// The adapter is told only after the list is refilled, and only on the UI thread.
			adapter.notifyDataSetChanged();
		}
	}
}
