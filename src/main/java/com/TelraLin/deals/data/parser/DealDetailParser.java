/*
 * Turns one deal detail JSON object into a DealDetail, returned inside a list that holds at most
 * one element. The offers and media arrays become DealOffers and MediaOffers lists, while outlets
 * and contacts fill single fields on the detail. Any JSON error abandons the whole object, and the
 * caller gets an empty list.
 */
package com.TelraLin.deals.data.parser;

import android.util.Log;

import com.TelraLin.deals.data.model.DealDetail;
import com.TelraLin.deals.data.model.DealOffers;
import com.TelraLin.deals.data.model.MediaOffers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealDetailParser {
    static String TAG  = "DealDetailParser";
    public static ArrayList<DealDetail> parseDealDetail(String dealDetailResponse){

        // These lists are created fresh on each call and attached to the detail only at the end.
        ArrayList<DealOffers> offersArrayList = new ArrayList<>();
        ArrayList<MediaOffers> mediaArrayList = new ArrayList<>();
        ArrayList<DealDetail> dealDetailArrayList = new ArrayList<>();
        // A null response skips parsing and returns the empty list.
        if(dealDetailResponse != null){
            try {
                JSONObject dealObject = new JSONObject(dealDetailResponse);
                Log.d("DEALDETAIL",dealObject +"");

                DealDetail dealDetailObject = new DealDetail();

                // title, contractNo, id, and the dealDetail object with its Features, Description
                // and FinePrint keys are required. If any is missing, the exception means the
                // detail is never added.
                dealDetailObject.setDealTitle(dealObject.getString("title"));
                dealDetailObject.setDealContractId(dealObject.getString("contractNo"));
                dealDetailObject.setDealId(dealObject.getString("id"));

                JSONObject mDetailObject = dealObject.getJSONObject("dealDetail");
                dealDetailObject.setmDealFeatures(mDetailObject.getString("Features"));
                dealDetailObject.setDealDescription(mDetailObject.getString("Description"));
                dealDetailObject.setmDealFinePrint(mDetailObject.getString("FinePrint"));


                JSONArray offersArray = dealObject.getJSONArray("allOffers");
                for(int j = 0; j < offersArray.length(); j++){

                    JSONObject offerObject = offersArray.getJSONObject(j);
                    DealOffers dealOffersObject = new DealOffers();

                    // Each offer key is optional and checked with has, so an offer missing some
                    // keys is still added with those fields unset.
                    if (offerObject.has("VoucherPrice"))
                    dealOffersObject.setVoucherPrice(offerObject.getString("VoucherPrice"));

                    if (offerObject.has("SavedPercentage"))
                        dealOffersObject.setDiscount(offerObject.getString("SavedPercentage"));

                    if (offerObject.has("OriginalPrice"))
                        dealOffersObject.setOfferActualPrice(offerObject.getString("OriginalPrice"));

                    if (offerObject.has("OfferPrice"))
                        dealOffersObject.setOfferPrice(offerObject.getString("OfferPrice"));

                    // LimitationTimes is read as an int, and a value org.json cannot convert
                    // throws and ends the whole parse.
                    if (offerObject.has("LimitationTimes"))
                        dealOffersObject.setQuantity(offerObject.getInt("LimitationTimes"));

                    if (offerObject.has("ID"))
                        dealOffersObject.setOfferId(offerObject.getString("ID"));

                    if (offerObject.has("DescriptionShort"))
                        dealOffersObject.setOfferTitle(offerObject.getString("DescriptionShort"));

                    if (offerObject.has("PaymentType"))
                        dealOffersObject.setPaymentType(offerObject.getString("PaymentType"));

                    offersArrayList.add(dealOffersObject);

                }

                // Each outlet overwrites the previous values, so with three outlets the third
                // one's MerchantName and Landmark remain. An empty array leaves both fields null.
                JSONArray merchantArray = dealObject.getJSONArray("outlets");
                for(int k = 0; k < merchantArray.length(); k++){
                    JSONObject outletObject = merchantArray.getJSONObject(k);
                    dealDetailObject.setMerchantName(outletObject.getString("MerchantName"));
                    dealDetailObject.setLandMark(outletObject.getString("Landmark"));

                }
                // Contacts follow the same rule, so the last entry's Mobile and Email are kept.
                JSONArray contactsArray = dealObject.getJSONArray("contacts");
                for(int l = 0; l < contactsArray.length(); l++){
                    JSONObject contactsObject = contactsArray.getJSONObject(l);
                    dealDetailObject.setContactNumber(contactsObject.getString("Mobile"));
                    dealDetailObject.setmMerchantEmail(contactsObject.getString("Email"));

                }
                JSONArray mediaArray = dealObject.getJSONArray("media");

                for(int m = 0; m < mediaArray.length(); m++){
                    JSONObject mediaObject = mediaArray.getJSONObject(m);
                    MediaOffers mediaOffers = new MediaOffers();
                    // Every media entry must have a url key, or the whole parse ends.
                    mediaOffers.setUrl(mediaObject.getString("url"));

                    mediaArrayList.add(mediaOffers);
                }

                dealDetailObject.setMediaUrlArrayList(mediaArrayList);


                dealDetailObject.setDealOffersArrayList(offersArrayList);
                // Added last, so a partly filled detail is never returned.
                dealDetailArrayList.add(dealDetailObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dealDetailArrayList;
    }

}
