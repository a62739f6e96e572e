/*
 * Fills a grid of movies from a list of Pelicula, reusing row views through a Holder kept in each
 * row's tag. Each cell shows the poster loaded by ImageLoader, or falls back to the movie name.
 */
package com.dalsara.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsara.R;
import com.dalsara.util.ImageLoader;

import java.util.ArrayList;

public class CustomArrayAdapter extends BaseAdapter {

	private ArrayList<Pelicula> listaPeliculas;

	private ImageLoader imageLoader;	

	/**
	 * Caches a row's views so reused rows skip findViewById; stored with setTag.
	 */
	private class Holder {
		TextView titulo;
		ImageView cartel;
	}

	public CustomArrayAdapter(Context context, int textViewResourceId,
			ArrayList<Pelicula> listaPeliculas) {
		this.listaPeliculas = listaPeliculas;
		imageLoader=new ImageLoader(context);
	}

	public int getCount() {
		return listaPeliculas.size();
	}

	public Object getItem(int position) {
		return listaPeliculas.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int pos, View convert, ViewGroup parent) {

		View row = convert;
		Holder holder = null;

		// A null convert means there is no row to reuse, so one is inflated with a fresh Holder;
		// otherwise its tagged Holder is read back.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.cartel, null);

			holder = new Holder();
			holder.cartel = (ImageView) row.findViewById(R.id.idImgCartel);
			holder.titulo = (TextView) row.findViewById(R.id.tittlePeli);

			row.setTag(holder);
		} else {
			holder = (Holder) row.getTag();
		}
		// A posterHD of "" or the text "null" shows the name instead. Both branches set both
		// visibilities because a reused row may still hold the other state.
		if(!listaPeliculas.get(pos).posterHD.equals("")&&!listaPeliculas.get(pos).posterHD.equals("null")){
			imageLoader.DisplayImage(listaPeliculas.get(pos).posterHD, holder.cartel, true ,"grid");
			holder.titulo.setVisibility(View.GONE);
			holder.cartel.setVisibility(View.VISIBLE);
		}else{
			holder.titulo.setText(listaPeliculas.get(pos).name);
			holder.titulo.setVisibility(View.VISIBLE);
			holder.cartel.setVisibility(View.INVISIBLE);
		}

		return row;
	}

}
