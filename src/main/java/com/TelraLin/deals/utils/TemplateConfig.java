package com.TelraLin.deals.utils;

/** Template ids of the content API's bundles. */
public class TemplateConfig {

    /** The bundle whose deals are featured. */
    public static final String DEALS_BUNDLE_TEMPLATE_3 = "3";
}
