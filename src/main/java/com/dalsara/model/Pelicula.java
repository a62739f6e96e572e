package com.dalsara.model;

import com.dalsara.util.Constantes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Película del día, leída de un elemento de "features" del JSON
 */
public class Pelicula {

	public String name;
	public String posterHD;
	public ArrayList<Links> links = new ArrayList<Links>();

	public Pelicula(JSONObject json) throws JSONException {
		name = json.getString(Constantes.name);
		// optString gives "" when the key is missing and "null" for a JSON null
		posterHD = json.optString(Constantes.poster);
		JSONArray enlaces = json.getJSONArray(Constantes.links);
		for (int i = 0; i < enlaces.length(); i++) {
			links.add(new Links(enlaces.getJSONObject(i)));
		}
	}
}
