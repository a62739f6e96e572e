/*
 * Reads one video link's host, language and quality from JSON; optString turns a missing key into
 * an empty string.
 */
package com.dalsara.model;

import com.dalsara.util.Constantes;

import org.json.JSONObject;

/**
 * Enlace de video de una película
 */
public class Links {

	public String host;
	public String lengua;
	public String quality;

	public Links(JSONObject json) {
		host = json.optString(Constantes.host);
		lengua = json.optString(Constantes.lang);
		quality = json.optString(Constantes.quality);
	}
}
