/*
 * Binds merchant transaction records to recycled list rows and opens MerchantPendingPayment when a
 * row is tapped. getView reuses the ViewHolder cached on a recycled row, or otherwise inflates the
 * layout and stores a new holder as its tag. It then resets visibility, fills in texts and
 * colours, and attaches a click handler tied to that row's record.
 */
package com.selrilio.pay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.MerchantPendingPayment;
import com.selrilio.pay.R;
import com.selrilio.pay.Utills.CalendarUtils;
import com.selrilio.pay.Utills.CustomVolleyRequestQueue;

import java.util.ArrayList;

public class TransactionAdapter extends BaseAdapter 
{
	   Context mContext; ArrayList<MerchantTransactionListDO> merchantTransactionDO;   private ViewHolder holder;

	   private LayoutInflater mInflator;
	   
	   private ImageLoader mImageLoader;
	   
	   public TransactionAdapter(Context context, ArrayList<MerchantTransactionListDO> list)
	   {
	      mContext = context;
	      this.merchantTransactionDO = list;
	      mInflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      
	      CustomVolleyRequestQueue customVolleyRequestQueue = CustomVolleyRequestQueue.getInstance(mContext);
			mImageLoader = customVolleyRequestQueue.getImageLoader();
			
	   }
	   
	   public int getCount() 
	   {
	      return merchantTransactionDO.size();
	   }
	   @Override
	   public Object getItem(int position) 
	   {
	      // Returns the position itself rather than the record, so callers of getItem get an
	      // Integer index back.
	      return position;
	   }
	   @Override
	   public long getItemId(int position) 
	   {
	      return position;
	   }
	   
	   
	   
	   @Override 
	   public View getView( int position, View convertView, ViewGroup parent ) 
	   {
		   View v = convertView;
		   
		   if (v == null) 
			{
				v = mInflator.inflate(R.layout.last_three_trans_layout, null);

				holder = new ViewHolder();

				holder.lasttransactionLayout=  v.findViewById(R.id.lastTransactionLayout);
				holder.ivIcon = v.findViewById(R.id.ivIcon);
				holder.tvText1 = v.findViewById(R.id.tvText1);
				holder.tvText2 = v.findViewById(R.id.tvText2);
				holder.tvText3 = v.findViewById(R.id.tvText3);
				holder.tvText4 = v.findViewById(R.id.tvText4);
				v.setTag(holder);
				
			}
			else
			{
				holder = (ViewHolder) v.getTag();

			}  
		   
		   // These three views are hidden on every bind, so the time, date and status texts set
		   // below are filled in but never displayed in this row.
		   holder.ivIcon.setVisibility(View.GONE);
		   holder.tvText3.setVisibility(View.GONE);
		   holder.tvText4.setVisibility(View.GONE);
		   final MerchantTransactionListDO transactionDO = merchantTransactionDO.get(position);
		   
		   // The converted timestamp is split on spaces and must contain at least one, because
		   // both dt[0] and dt[1] are read. The row shows the time from the second part before the
		   // date from the first.
		   String d1 = MerchantPendingPayment.convertDateFromTimestamp(transactionDO.getTime());
		   String[] dt = d1.split(" ");
		   
		   // Records without a merchant carry the literal text "null", and such rows are labelled
		   // as a wallet load.
		   if (transactionDO.getMerchantName().equals("null")) {
			   holder.tvText1.setText("Load Wallet Transaction");
		} else {
		   holder.tvText1.setText(transactionDO.getMerchantName());
		}
		   holder.tvText3.setText(CalendarUtils.getTime(dt[1])+" "+dt[0]);
		   
		   // A missing amount shows a bare "0" with no rupee sign; any other amount is prefixed
		   // with the rupee sign.
		   if (transactionDO.getNetAmount().equals("null")) {
			   holder.tvText2.setText("0");
		   }
		   else {
				holder.tvText2.setText("\u20B9 "+transactionDO.getNetAmount());
			}
		   
		   if (transactionDO.getStatusDisplay().equals("null")) {
			   holder.tvText4.setText("No Status");
			 }
			 else {
				 holder.tvText4.setText(transactionDO.getStatusDisplay());		
			 }
		   
		   // Colour is set on every bind so a recycled row never keeps the previous record's
		   // colour. "Paid" is dark green, "Pending" is orange, and everything else, including a
		   // "null" status, is red.
		   if (transactionDO.getStatusDisplay().equals("Paid")) {
			   holder.tvText2.setTextColor(Color.parseColor("#006400"));
			   holder.tvText4.setTextColor(Color.parseColor("#006400"));
		   }
		   else if (transactionDO.getStatusDisplay().equals("Pending")) {
			   holder.tvText2.setTextColor(Color.parseColor("#ffa500"));
			   holder.tvText4.setTextColor(Color.parseColor("#ffa500"));
		   }
		   else {
			   holder.tvText2.setTextColor(Color.RED);
			   holder.tvText4.setTextColor(Color.RED);
		   }
		   // Each bind replaces the row's listener, so a tap opens the record currently shown. The
		   // record itself travels as the "pendingList" extra, together with FROM_PENDING and the
		   // page "transactionView".
		   holder.lasttransactionLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MerchantPendingPayment.class);
				intent.putExtra("pendingList", transactionDO);
				intent.putExtra("from",MerchantPendingPayment.FROM_PENDING);
				intent.putExtra("page", "transactionView");
				mContext.startActivity(intent);
			}
		});
		return v;
	   }
	   
	   /**
	    * Holds the child views, looked up once per inflated row and kept as the row's tag.
	    */
	   public static class ViewHolder {
		    public LinearLayout lasttransactionLayout;
			public  NetworkImageView ivIcon;
			public TextView tvText1,tvText2,tvText3,tvText4;
		}
	}
