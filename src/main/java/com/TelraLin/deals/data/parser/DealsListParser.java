/*
 * Turns the deals list response into one DealsTemplate per results entry of type deals, each
 * holding one DealsListItems row per item. Entries of other types, or with no type key, are
 * skipped. A missing field on an item becomes an empty string. A missing title or items key on an
 * entry stops the loop, keeping only the templates added before it.
 */
package com.TelraLin.deals.data.parser;

import com.TelraLin.deals.data.model.DealsListItems;
import com.TelraLin.deals.data.model.DealsTemplate;
import com.crittercism.app.Crittercism;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealsListParser {

    public static ArrayList<DealsTemplate> parseDealsList(String response) {

        ArrayList<DealsTemplate> mDealsTemplate = new ArrayList<>();

        // A null response returns an empty list.
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                JSONArray aryResponse = json.getJSONArray("results");
                int size = aryResponse.length();
                // Declared outside the loop, so an entry without a template key reuses the
                // previous entry's template name. For example, an entry with template t1 followed
                // by an entry with no template key gives both t1. Before any template has been
                // read, the value is an empty string.
                String templateName = "";
                for (int i = 0; i < size; i++) {

                    JSONObject obj = aryResponse.getJSONObject(i);

                    if (obj.has("type")) {
                        String itemType = obj.getString("type");
                        if (obj.has("template")) {
                             templateName = obj.getString("template");
                        }
                        // Read for every typed entry, deals or not, so a missing title on any of
                        // them throws and ends parsing.
                        String title = obj.getString("title");

                        // Matches deals in any letter case, such as Deals or DEALS.
                        if (itemType.equalsIgnoreCase("deals")) {
                            ArrayList<DealsListItems> mDeals;
                            mDeals = new ArrayList<>();
                            JSONArray items = obj.getJSONArray("items");
                            for(int h =0; h < items.length();h++){
                                JSONObject jsonNew = items.getJSONObject(h);
                                // Each item field below falls back to an empty string when its key
                                // is absent.
                                String productname;
                                if(jsonNew.has("title")) {
                                    productname =  jsonNew.getString("title");
                                }
                                else{
                                    productname = "";
                                }

                                String Seller_location;
                                if(jsonNew.has("seller")) {
                                    Seller_location =  jsonNew.getString("seller");
                                }
                                else{
                                    Seller_location = "";
                                }

                                String offer_price;
                                if(jsonNew.has("offerPrice")) {
                                    offer_price =  jsonNew.getString("offerPrice");
                                }
                                else{
                                    offer_price = "";
                                }
                                String base_price;
                                if(jsonNew.has("basePrice")) {
                                    base_price =  jsonNew.getString("basePrice");
                                }
                                else{
                                    base_price = "";
                                }

                                String discount;
                                if(jsonNew.has("discountPercentage")) {
                                    // Read as a string, while ContentApiParser reads this key as
                                    // an int.
                                    discount =  jsonNew.getString("discountPercentage");
                                }
                                else{
                                    discount = "";
                                }

                                String deal_id;
                                if(jsonNew.has("id")) {
                                    deal_id =  jsonNew.getString("id");
                                }
                                else{
                                    deal_id = "";
                                }

                                // Each media entry overwrites product_icon, so the last url wins.
                                // With no media key it stays empty, and getProductIcon then adds
                                // no width suffix.
                                String product_icon = "";
                                if(jsonNew.has("media")) {
                                    JSONArray urlobj = jsonNew.getJSONArray("media");
                                    for( int k  = 0 ; k <urlobj.length(); k++){
                                        JSONObject mediaurl = urlobj.getJSONObject(k);
                                        product_icon = mediaurl.getString("url");
                                    }
                                }


                                // Items from this parser are never marked featured.
                                DealsListItems productTemplate = new DealsListItems(productname,Seller_location,offer_price,base_price,discount,deal_id,product_icon,false);
                                mDeals.add(productTemplate);

                            }

                            DealsTemplate template = new DealsTemplate(templateName, title, mDeals);

                            mDealsTemplate.add(template);

                        }

                    }
                }

            } catch (JSONException e) {
                // The error is reported to Crittercism as handled, and the templates added before
                // the failure are still returned.
                e.printStackTrace();
                Crittercism.logHandledException(e);
            }
        }


        return mDealsTemplate;
    }
}
