/*
 * Feeds a drop-down of earlier recharges (number, operator, amount) and narrows it as the user
 * types. Two copies of the caller's list are kept: list_All stays whole and list holds what is
 * shown, so getCount, getItem and getView all read list while the Filter rebuilds list from
 * list_All. Tapping a row sends an analytics event labelled by the from string and then hands that
 * RechargeData to the PreviousDataListener.
 */
package com.selrilio.lib.payhome.templatemanagers.recharges.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TelraLin.deals.common.RechargeData;
import com.selrilio.lib.payhome.R;
import com.selrilio.lib.payhome.templatemanagers.recharges.interfaces.PreviousDataListener;
import com.selrilio.pay.lib.core.utils.TrackerUtils;

import java.util.ArrayList;

public class RechargeHistoryAutoPopulateAdapter extends ArrayAdapter<RechargeData>{

	/**
	 * Rows currently shown; cleared and refilled by publishResults.
	 */
	private ArrayList<RechargeData> list;
	/**
	 * Full set the filter searches; never changed after construction.
	 */
	private ArrayList<RechargeData> list_All;
	private Context mCtx;
	private LayoutInflater mInflator;
	private ViewHolder holder;
	private TrackerUtils trackerUtils;
	private PreviousDataListener prevListener;
	int layoutResourceId;
	/**
	 * Category label that picks the analytics label on a row tap.
	 */
	private String from = "";

	public RechargeHistoryAutoPopulateAdapter(String fromwhere,Context ctx,int viewResourceId, ArrayList<RechargeData> rechargeDetails,PreviousDataListener listener) {
		super(ctx,viewResourceId,rechargeDetails);
		// Both lists are separate copies, so clearing list during filtering leaves list_All and
		// the caller's list as they were.
		this.list = new ArrayList<RechargeData>(rechargeDetails);
		this.list_All = new ArrayList<RechargeData>(rechargeDetails);
		this.mCtx = ctx;
		this.from  = fromwhere;
		this.layoutResourceId=viewResourceId;
		mInflator = (LayoutInflater)mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		trackerUtils = TrackerUtils.getInstance(mCtx);
		this.prevListener = listener;
	}

	public static class ViewHolder{
		public TextView recharge_number;
		public TextView recharge_operator;
		public TextView recharge_amount;
		public LinearLayout autopopulatenumberLayout;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RechargeData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflates the layout id given to the constructor; the holder lookups below expect
			// that layout to contain all four ids.
			LayoutInflater inflater = (LayoutInflater)mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(layoutResourceId, null);
			holder = new ViewHolder();
			holder.recharge_number =(TextView) view.findViewById(R.id.recharge_number);
			holder.recharge_operator =(TextView) view.findViewById(R.id.recharge_operator);
			holder.recharge_amount =(TextView) view.findViewById(R.id.recharge_amount);
			holder.autopopulatenumberLayout =(LinearLayout) view.findViewById(R.id.autopopulatenumberLayout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		RechargeData data = list.get(position);
		holder.recharge_number.setText(data.rechargeNumber);
		holder.recharge_operator.setText(data.operatorName);
		// The amount is prefixed with the rupee sign and a space, so 199 shows as "₹ 199".
		holder.recharge_amount.setText("\u20B9 "+data.rechargeAmount);
		
		// The listener is set again on every bind, so a recycled row reports its new position and
		// not the one it was first built for.
		holder.autopopulatenumberLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The item is read at tap time from list, which the filter may have changed since
                // the row was bound.
                if (list.size() > 0) {
                    RechargeData rechargeData = list.get(position);
                    if (rechargeData != null) {
                        try {
                            // The label follows from, ignoring case; any value other than the five
                            // named ones, including the empty default, is labelled "insurance".
                            if (from.equalsIgnoreCase("mobile")) {
                                if (trackerUtils != null) {
                                    trackerUtils.FireEvent("Recharge Widget", "suggestion list item click", "mobile");
                                }
                            } else if (from.equalsIgnoreCase("dth")) {
                                if (trackerUtils != null) {
                                    trackerUtils.FireEvent("Recharge Widget", "suggestion list item click", "dth");
                                }
                            } else if (from.equalsIgnoreCase("landline")) {
                                if (trackerUtils != null) {
                                    trackerUtils.FireEvent("Recharge Widget", "suggestion list item click", "landline");
                                }
                            } else if (from.equalsIgnoreCase("gas")) {
                                if (trackerUtils != null) {
                                    trackerUtils.FireEvent("Recharge Widget", "suggestion list item click", "gas");
                                }
                            } else if (from.equalsIgnoreCase("electricity")) {
                                if (trackerUtils != null) {
                                    trackerUtils.FireEvent("Recharge Widget", "suggestion list item click", "electricity");
                                }
                            } else if (trackerUtils != null) {
                                trackerUtils.FireEvent("Recharge Widget", "suggestion list item click", "insurance");
                            }
                        } catch (Exception e) {
                            Log.e("AskMePay", "", e);
                        }
                        prevListener.getPreviousData(rechargeData);
                    }
                }
			}
		});
		return view;
	}

	@Override
	public Filter getFilter() {
		Filter myFilter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults;
				// Matching is a case-sensitive substring test on rechargeNumber, so "987" keeps
				// "9876543210" and "1987000000" but not "9870" with other digits.
				if(constraint!=null){
					ArrayList<RechargeData> filteredData = new ArrayList<RechargeData>();
					for(RechargeData currentData : list_All){
						if(currentData.rechargeNumber.contains(constraint)){
							filteredData.add(currentData);
						}
					}
					filterResults = new FilterResults();
					filterResults.values = filteredData;
					filterResults.count = filteredData.size();
				}
				else{
					// A null constraint yields empty results with count 0; publishResults then
					// restores the whole list.
					filterResults = new FilterResults();
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence contraint,FilterResults results) {
				list.clear();
				// When the constraint is not null but nothing matches, list is left empty, so the
				// drop-down shows no rows.
				if(results!=null && results.count>0){
					ArrayList<RechargeData> filteredList = (ArrayList<RechargeData>) results.values;
					for(RechargeData c: filteredList){
						list.add(c);
					}
				}else if(contraint==null){
					list.addAll(list_All);
				}
				notifyDataSetChanged();
			}
		};
		return myFilter;
	}
}
