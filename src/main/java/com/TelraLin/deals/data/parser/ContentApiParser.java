/*
 * Parses the content response on a background thread into collections of bundles of deal rows,
 * then hands them to a listener on the main thread. doInBackground walks the results array,
 * parseCollection turns each entry's items into bundles, and parseBundle turns each bundle's items
 * into DealsListItems through parseDeal. Each level drops whatever comes back null or empty, so a
 * bad deal, a bundle with no deals, or a collection with no bundles is skipped. Only the first
 * string passed to execute is read.
 */
package com.TelraLin.deals.data.parser;

import android.os.AsyncTask;

import com.TelraLin.deals.data.model.BaseEntity;
import com.TelraLin.deals.data.model.BundleObject;
import com.TelraLin.deals.data.model.DealsListItems;
import com.TelraLin.deals.data.model.EntityCollection;
import com.TelraLin.deals.utils.TemplateConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentApiParser extends AsyncTask<String, String, ArrayList<EntityCollection>> {
    private static final String TAG = ContentApiParser.class.getSimpleName();
    private ParseResultListener bundleParserListener;
    float value;

    public ContentApiParser(ContentApiParser.ParseResultListener bundleParserListener) {
        this.bundleParserListener = bundleParserListener;
    }

    /**
     * Returns an empty list, not null, when the text is not valid JSON or lacks a results array,
     * because the list is created before parsing and the exception is caught. A failure part way
     * through keeps the collections already added.
     */
    @Override
    protected ArrayList<EntityCollection> doInBackground(String... response) {
        ArrayList<EntityCollection> mResultSet = null;
        String responseString = response[0];
        if (response != null) {
            try {
                mResultSet = new ArrayList<>();
                JSONObject responseObj = new JSONObject(responseString);
                JSONArray allTabsArray = responseObj.getJSONArray("results");
                int size = allTabsArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject collectionObj = allTabsArray.getJSONObject(i);
                    EntityCollection mTempCollection = parseCollection(collectionObj);
                    if (mTempCollection != null) {
                        mResultSet.add(mTempCollection);
                    }
                }
            } catch (JSONException e) {
            }
        }
        return mResultSet;
    }

    /**
     * Runs on the main thread and passes the result, possibly empty, straight to the listener
     * given in the constructor.
     */
    @Override
    protected void onPostExecute(ArrayList<EntityCollection> templates) {
        bundleParserListener.onFinishBundleParsing(templates);
    }

    private EntityCollection parseCollection(JSONObject collectionObj) {
        EntityCollection mTempCollection = null;
        try {
            // A missing or null items key, an empty items array, or items whose bundles all parse
            // to null each yield no collection.
            if (!collectionObj.isNull("items")) {
                JSONArray items = collectionObj.getJSONArray("items");
                int size = items.length();
                if (size != 0) {
                    ArrayList<BundleObject> bunldes = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        JSONObject itemObj = items.getJSONObject(i);
                        BundleObject tempBundle = parseBundle(itemObj);
                        if (tempBundle != null) {
                            bunldes.add(tempBundle);
                        }
                    }
                    if (bunldes.size() > 0) {
                        String CollectionTitle = null;
                        // The JSON type value, not a title, becomes the collection title; it stays
                        // null when absent.
                        if (!collectionObj.isNull("type")) {
                            CollectionTitle = collectionObj.getString("type");
                        }
                        mTempCollection = new EntityCollection(CollectionTitle, bunldes);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mTempCollection;
    }

    /**
     * The title is optional, but a missing template, type or items key throws. The exception is
     * caught and the method returns null, so the bundle is dropped.
     */
    BundleObject parseBundle(JSONObject bundleObj) {
        BundleObject tempBundle = null;
        String Title = null;
        String entitiyType;
        String templateId;
        BaseEntity Entiity;
        try {
            if (!bundleObj.isNull("title")) {
                Title = bundleObj.getString("title");
            }
            templateId = bundleObj.getString("template");
            entitiyType = bundleObj.getString("type");
            if (entitiyType.equals("content")) {

            }
            JSONArray items = bundleObj.getJSONArray("items");
            ArrayList<BaseEntity> bundleitesm = new ArrayList<BaseEntity>();
            int size = items.length();
            for (int i = 0; i < size; i++) {
                Entiity = null;
                // Only bundles of type deals produce entities. For any other type every item stays
                // null, so a bundle of type products with five items returns null.
                if (entitiyType.equals("deals")) {
                    // deals in template 3 bundles are marked as featured
                    if (templateId.equals(TemplateConfig.DEALS_BUNDLE_TEMPLATE_3)) {
                        Entiity = parseDeal(items.getJSONObject(i), true);
                    } else {
                        Entiity = parseDeal(items.getJSONObject(i), false);
                    }
                }
                // parseDeal returns null for a deal with a missing key, so that deal is skipped
                // while its neighbours are kept.
                if (Entiity != null) {
                    bundleitesm.add(Entiity);
                }

            }
            if (bundleitesm.size() > 0) {
                tempBundle = new BundleObject(Title, entitiyType, templateId);
                tempBundle.setItems(bundleitesm);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempBundle;
    }


    /**
     * Requires title, seller, offerPrice, basePrice, discountPercentage, id and imageUrl. If any
     * is missing or unreadable, the exception is caught here and null is returned instead of
     * throwing.
     */
    DealsListItems parseDeal(JSONObject dealObj, boolean isFeaturedAd) throws JSONException {

        DealsListItems dealsTempate = null;
        try {

            String productname = dealObj.getString("title");
            String seller_name = dealObj.getString("seller");
            String offer_price = dealObj.getString("offerPrice");
            String base_price = dealObj.getString("basePrice");
            // The percentage is read as an int and turned back into text, so 25 becomes "25".
            int discountinteger = dealObj.getInt("discountPercentage");
            String discount = Integer.toString(discountinteger);
            String deal_id = dealObj.getString("id");
            String product_icon = dealObj.getString("imageUrl");


            dealsTempate = new DealsListItems(productname, seller_name, offer_price, base_price, discount, deal_id, product_icon, isFeaturedAd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dealsTempate;
    }


    /**
     * Implemented by the caller to receive the parsed collections on the main thread.
     */
    public interface ParseResultListener {
        void onFinishBundleParsing(ArrayList<EntityCollection> templates);
    }

}
