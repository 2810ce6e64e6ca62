/*
 * Holds one collection from the content response: a type, a title and the bundles that survived
 * parsing.
 */
package com.TelraLin.deals.data.model;

import java.util.ArrayList;

public class EntityCollection {
    private String mType;
    private ArrayList<BundleObject> mBundles;
    private String mTitle;

    public EntityCollection(String Type, String title, ArrayList<BundleObject> bundles) {
        mType = Type;
        mTitle = title;
        mBundles = bundles;
    }

    /**
     * Leaves mType null. ContentApiParser uses this form and passes the JSON type value as the
     * title, so getType stays null and getTitle returns that value.
     */
    public EntityCollection(String title, ArrayList<BundleObject> bundles) {
        mTitle = title;
        mBundles = bundles;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public ArrayList<BundleObject> getBundles() {
        return mBundles;
    }

    public void setBundles(ArrayList<BundleObject> bundles) {
        mBundles = bundles;
    }

}
