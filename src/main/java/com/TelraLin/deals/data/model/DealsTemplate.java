/*
 * Groups the deals of one results entry under that entry's template name and title, as built by
 * DealsListParser.
 */
package com.TelraLin.deals.data.model;

import java.util.ArrayList;

public class DealsTemplate{

    private String mDealTemplate;
    private String mTitle;
    private ArrayList<DealsListItems> mDealsList;


    public String getmDealTemplate() {
        return mDealTemplate;
    }

    public void setmDealTemplate(String mDealTemplate) {
        this.mDealTemplate = mDealTemplate;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public ArrayList<DealsListItems> getmDealsList() {
        return mDealsList;
    }

    public void setmDealsList(ArrayList<DealsListItems> mDealsList) {
        this.mDealsList = mDealsList;
    }

    /**
     * Counts deals without failing when no list was set, so a template made with the no-argument
     * constructor reports 0.
     */
    public int getSize(){
        return mDealsList != null ? mDealsList.size() : 0 ;
    }

    /**
     * Leaves all fields null until the setters run.
     */
    public DealsTemplate() {

    }

    public DealsTemplate(String mDealTemplate, String mTitle, ArrayList<DealsListItems> mDealsList) {
        this.mDealsList = mDealsList;
        this.mDealTemplate = mDealTemplate;
        this.mTitle = mTitle;
    }
}
