/*
 * Shows a list of RechargeData operators as rows of the operator_view layout, each with a logo
 * loaded by Glide from operatorUrl and the operatorName text. getView reuses a recycled row when
 * one is passed in and keeps its two child views in a ViewHolder stored as the row's tag, so
 * lookups by id happen only when a row is first inflated.
 */
package com.selrilio.lib.payhome.templatemanagers.recharges.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.TelraLin.deals.common.RechargeData;
import com.selrilio.lib.payhome.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class OperatorAdapter extends BaseAdapter{

	/**
	 * Held as passed in, not copied, so changes the caller makes to this list show up in getCount
	 * and getView.
	 */
	private ArrayList<RechargeData> list;
	private Context mCtx;
	private LayoutInflater mInflator;
	private ViewHolder holder;
	CityListener listener;

	public OperatorAdapter(Context ctx,ArrayList<RechargeData> operatorCollection){
		list = operatorCollection;
		mCtx = ctx;
		mInflator = (LayoutInflater)mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public static class ViewHolder{
		public ImageView imageView;
		public TextView operatorTextView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A null convertView means there is no row to recycle; a new row is inflated and its
		// holder is tagged onto it, and later calls read that tag back instead of searching for
		// the views again.
		if (view == null) {
			view = mInflator.inflate(R.layout.operator_view, null);
			holder = new ViewHolder();
			holder.operatorTextView =(TextView) view.findViewById(R.id.operatoTextView);
			holder.imageView = (ImageView) view.findViewById(R.id.operator_server_image);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// operatorUrl is turned into a string with toString before loading, so each item needs a
		// non-null operatorUrl.
		Glide.with(mCtx)
                .load(list.get(position).operatorUrl.toString())
				.into(holder.imageView);
		holder.operatorTextView.setText(list.get(position).operatorName);
		return view;
	}

	public interface CityListener{
		void getcity(String pinCode ,int position);
	}
}
