/*
 * Maps a request name, compared ignoring case, to a new AbstractVolley subclass built with the
 * same context, type and callback. Both VIEW_ALL_DEALS_VOLLEY and SEARCH_DEALS give a
 * ViewAllDealsVolley.
 */
package com.TelraLin.deals.volley;

import android.content.Context;

public class VolleyFactory {

	public static AbstractVolley getVolley(Context context, int type,
			String name, VolleyCallback volleyCallback) {
		AbstractVolley volley = null;
		if (name.equalsIgnoreCase("DEAL_DETAIL_VOLLEY")) {
			volley = new DealDetailVolley(context, type, volleyCallback);

		} 
		else if(name.equalsIgnoreCase("DEAL_VOUCHER_VOLLEY")){
			volley = new DealVoucherDownloadVolley(context, type, volleyCallback);
		}
		

		else if(name.equalsIgnoreCase("SET_DEFAULT_ADDRESS_VOLLEY")){
			volley = new SendSMSToUserVolley(context, type, volleyCallback);
		}

		else if(name.equalsIgnoreCase("CONTENTAPI_VOLLEY")){
			volley = new ContentAPIVolly(context, type, volleyCallback);
		}

		else if(name.equalsIgnoreCase("VIEW_ALL_DEALS_VOLLEY")){
			volley = new ViewAllDealsVolley(context, type, volleyCallback);
		}

		else if(name.equalsIgnoreCase("SEARCH_DEALS")){
			volley = new ViewAllDealsVolley(context, type, volleyCallback);
		}

		// An unrecognised name leaves volley null, so the caller gets null back; a null name
		// throws before any match is tried.
		return volley;

	}
}
