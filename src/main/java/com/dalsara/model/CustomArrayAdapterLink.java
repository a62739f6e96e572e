/*
 * Lists a movie's links, one row each, showing host, language and quality. Row views are reused
 * through a Holder stored in each row's tag.
 */
package com.dalsara.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalsara.R;

import java.util.List;

public class CustomArrayAdapterLink extends BaseAdapter{

	private List<Links>	listaLink;

	/**
	 * Keeps the three text views of an item_link row so reused rows skip the lookups.
	 */
	private class Holder {
		TextView nombreEnlace;
		TextView idiomaEnlace;
		TextView calidadEnlace;
	}

	public CustomArrayAdapterLink(Context context, int textViewResourceId,
			List<Links> listLink) {
		this.listaLink = listLink;
	}

	public int getCount() {
		return listaLink.size();
	}

	public Object getItem(int position) {
		return listaLink.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int pos, View convert, ViewGroup parent) {

		View row = convert;
		Holder holder = null;

		// When convert is null, the row is inflated and its Holder tagged. A reused row returns
		// its Holder through getTag.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.item_link, null);

			holder = new Holder();
			holder.nombreEnlace =(TextView)row.findViewById(R.id.nameLink);
			holder.idiomaEnlace=(TextView)row.findViewById(R.id.idiomaLink);
			holder.calidadEnlace=(TextView)row.findViewById(R.id.calidadLink);

			row.setTag(holder);		
		} else {
			holder = (Holder) row.getTag();
		}
		
		// Every text is rewritten for this position so a reused row keeps nothing old. A quality
		// of HD shows as "Calidad: HD".
		holder.nombreEnlace.setText(listaLink.get(pos).host);
		holder.idiomaEnlace.setText(listaLink.get(pos).lengua+", ");
		holder.calidadEnlace.setText("Calidad: "+listaLink.get(pos).quality);

		return row;
	}

}
