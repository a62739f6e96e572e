package com.dalsara.util;

/**
 * Constantes utilizadas en la aplicacion
 */
public class Constantes {
	

	/* Databind Param */
	public static final String error = "error";
	/**
	 * These values are literal keys and must match the JSON field names exactly, including case.
	 */
	public static final String TAG_URLTRAILER = "trailer";	
	
	//url imagen backdrop
	public static final String backdrop = "backdrop";
	//url imagen poster
	public static final String poster = "poster";
	//url imagen sprite
	public static final String sprite = "sprite";
	
	//nombre de la pelicula
	public static final String name = "name";
	//año de la pelicula
	public static final String yearPeli = "year";
	//duración de la película
	public static final String runtime = "runtime";
	//director de la película
	public static final String director = "director";	
	//paises donde se mostró la película
	public static final String country = "country";
	//valoración de la película
	public static final String ratingPeli = "rating";
	//array con los géneros de la película
	public static final String genres = "genres";	
	//array de los principales actores de la película
	public static final String cast = "cast";
	//sinópsis de la película
	public static final String sinopsicortaPeli = "plot";
		
	//array con los enlaces de video
	public static final String links = "links";
	// "NombreServer" de los links
	public static final String host = "host";
	//video_url de cada link
	public static final String video_url = "video_url";
	//calidad del enlace
	public static final String quality = "quality";
	//idioma del link
	public static final String lang = "lang";	
	
	
	
	//JSON element ids
	public static final String features = "features";
	/**
	 * Same value as TAG_URLTRAILER, so both constants name one key. Changing only one of them
	 * makes them refer to different keys.
	 */
	public static final String trailer = "trailer";

	/**
	 * url completa para acceder al JSON, para extraer la informacion de la
	 * misma
	 */
	public static final String urlDatos="http://movies.example/10movies/movies/movies_of_date_";	
	
	public static final String hd = "hd";

}
