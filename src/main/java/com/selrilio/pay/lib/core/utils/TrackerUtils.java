/*
 * Wraps the Mixpanel and Google Analytics clients in one process-wide object and holds the event
 * names, property keys and property values the app reports. A caller first gets the instance with
 * a Context, then calls init with a Mixpanel token and setGA with a tracking id. After that, every
 * tracking method uses the static client fields those two calls fill. Event methods build a small
 * JSON property object and pass it to Mixpanel's track, and most of them report failures to
 * Crittercism as handled exceptions instead of throwing. eventSuccess maps a transaction kind to a
 * group of people-profile keys and updates a counter, a running total, the last amount and the
 * last time on the user's Mixpanel profile.
 */
package com.selrilio.pay.lib.core.utils;

import android.content.Context;
import android.util.Log;

import com.crittercism.app.Crittercism;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackerUtils {


    /**
     * Shared by all callers and set only by init. It stays null until init receives a non-null
     * token, and the methods here without a null check or a broad catch throw NullPointerException
     * before then.
     */
    private static MixpanelAPI mMixPanelApi;
    /**
     * Public static flags that start as true and that any caller can change; neither getInstance
     * nor init resets them.
     */
    public static boolean isDisplayVisible = true;
    public static boolean isClickedVisible = true;
    /**
     * The single instance, created on the first getInstance(Context) call and never cleared
     * afterwards.
     */
    private static TrackerUtils tInstance;
    /**
     * Holds the application context taken in getInstance, so the instance does not keep a
     * reference to the Activity or other short-lived context that was passed in.
     */
    private Context context;

    /**
     * Private, so the only way to create an instance is through getInstance(Context).
     */
    private TrackerUtils(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance lazily. On every later call the context argument is ignored and the
     * first instance is returned. The first call needs a non-null context, because
     * getApplicationContext is called on it.
     */
    public static TrackerUtils getInstance(Context context) {
        if (tInstance == null) {
            tInstance = new TrackerUtils(context.getApplicationContext());
        }
        return tInstance;
    }

    /**
     * Returns null until getInstance(Context) has run at least once, so callers of this overload
     * depend on that earlier call.
     */
    public static TrackerUtils getInstance() {
        return tInstance;
    }

    /**
     * A null token leaves any earlier Mixpanel client in place. A non-null token replaces the
     * static client for all later calls, using the library's shared client for this context and
     * token.
     */
    public void init(String mixpanelProjectToken) {
        if (mixpanelProjectToken != null) {
            mMixPanelApi = MixpanelAPI.getInstance(context, mixpanelProjectToken);
        }
    }

    private static Tracker mGaTracker;

    /**
     * Only the first call creates the tracker. Later calls with a different gaId are ignored,
     * because mGaTracker is already set.
     */
    public void setGA(String gaId) {
        if (mGaTracker == null) {
            GoogleAnalytics mGoogleAnalytics = GoogleAnalytics.getInstance(context);
            mGaTracker = mGoogleAnalytics.newTracker(gaId);
        }
    }

    /**
     * Does nothing before setGA. The screen name is stored on the tracker itself, so it also goes
     * with later hits from that tracker; a screen view hit is then sent at once.
     */
    public void setScreenNameInGA(String screenNameInGA) {
        if (mGaTracker != null) {
            mGaTracker.setScreenName(screenNameInGA);
            mGaTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Sends one Mixpanel event with a single property. Any exception is reported to Crittercism
     * and not rethrown, so the event is dropped; this includes the NullPointerException raised
     * when init has not set the client. Example: FireEvent(EVENT_PAY_SCREEN,
     * PROPERTY_KEY_BUTTON_CLICK, PROPERTY_VALUE_PAY_NOW) tracks Pay screen with button click set
     * to Pay Now.
     */
    public void FireEvent(String eventName, String propertyKey, String propertyValue) {
        try {
            JSONObject props = new JSONObject();
            props.put(propertyKey, propertyValue);
            mMixPanelApi.track(eventName, props);
        } catch (Exception e) {
            Crittercism.logHandledException(e);
        }
    }


    /**
     * Tracks the shared Notification event with the data under the Notification Clicked key.
     * Clicks and shown notifications therefore differ by property key, not by event name.
     */
    public void notifyMixPanelForNotificationClick(String data) {
        try {
            JSONObject props = new JSONObject();
            props.put("Notification Clicked", data);
            mMixPanelApi.track(EVENT_NOTIFICATION, props);
        } catch (Exception e) {
            Crittercism.logHandledException(e);
        }
    }


    /**
     * Sends the same Notification event as the click method, but with the message under
     * Notification Shown; failures are logged the same way.
     */
    public void sendNotificationShownEvents(String message) {
        try {
            JSONObject props = new JSONObject();
            props.put("Notification Shown", message);
            mMixPanelApi.track(EVENT_NOTIFICATION, props);
        } catch (Exception ex) {
            Crittercism.logHandledException(ex);
        }
    }

    /**
     * Uses one id for both the event distinct id and the people profile id, so later events and
     * profile updates attach to the same user. The same id is also stored as the UserName profile
     * property. Errors go to Crittercism.
     */
    public void setMixPanelProfile(String message) {
        try {
            mMixPanelApi.identify(message);
            mMixPanelApi.getPeople().identify(message);
            mMixPanelApi.getPeople().set("UserName", message);
        } catch (Exception ex) {
            Crittercism.logHandledException(ex);
        }
    }

    /**
     * Has no guard or catch, so it throws NullPointerException if init has not set the client.
     */
    public String getDistinctId() {
        return mMixPanelApi.getDistinctId();
    }

    /**
     * Registers Login ID and Mobile Number as super properties, which Mixpanel attaches to every
     * later event from this client. Only JSONException is caught, so a missing client makes this
     * method throw.
     */
    public void setSuperPropertyMixpanel(String loginId, String mobile) {
        try {
            JSONObject props = new JSONObject();
            props.put("Login ID", loginId);
            props.put("Mobile Number", mobile);
            mMixPanelApi.registerSuperProperties(props);
        } catch (JSONException e) {
            Log.e("AskMePay", "Unable to add properties to JSONObject", e);
        }
    }

    /**
     * Sets only the event distinct id, not the people id that setMixPanelProfile also sets; init
     * must have run first.
     */
    public void identifyMixpanel(String mMobileNo) {
        mMixPanelApi.identify(mMobileNo);
    }

    /**
     * Passes mMobileNo as the alias and userId as the original id, following Mixpanel's
     * alias(alias, original) order. The call is skipped quietly when init has not set the client.
     */
    public void aliasMixpanel(String mMobileNo, String userId) {
        if (mMixPanelApi != null) {
            mMixPanelApi.alias(mMobileNo, userId);
        }
    }

    /**
     * Sends queued events and profile updates now instead of waiting for the library's own
     * schedule; does nothing before init.
     */
    public void flushMixpanel() {

        if (mMixPanelApi != null) {
            mMixPanelApi.flush();
        }
    }

    /**
     * Sets one people-profile property and overwrites any earlier value for that key; init must
     * have run first.
     */
    public void storeMixpanelProfile(String key, String value) {
        mMixPanelApi.getPeople().set(key, value);
    }


    /**
     * People-profile property keys. eventSuccess writes the load, merchant payment, recharge and
     * deal groups, one group for each EVENT constant.
     */
    public static final String PROFILE_KEY_LAST_LOGIN_ON = "lastLoginOn";
    public static final String PROFILE_KEY_REGISTERED_ON = "registeredOn";
    public static final String PROFILE_KEY_LOAD_COUNT = "loadCount";
    public static final String PROFILE_KEY_LOAD_NET_AMOUNT = "loadNetAmount";
    public static final String PROFILE_KEY_LOAD_LAST_ON = "loadLastOn";
    public static final String PROFILE_KEY_LOAD_LAST_AMOUNT = "lastLoadAmount";
    public static final String PROFILE_KEY_MERCHANT_PAYMENT_COUNT = "merchantPaymentCount";
    public static final String PROFILE_KEY_MERCHANT_PAYMENT_NET_AMOUNT = "merchantPaymentNetAmount";
    public static final String PROFILE_KEY_MERCHANT_PAYMENT_LAST_ON = "merchantPaymentLastOn";
    public static final String PROFILE_KEY_MERCHANT_PAYMENT_LAST_AMOUNT = "merchantPaymentLastAmount";
    public static final String PROFILE_KEY_RECHARGE_COUNT = "rechargeCount";
    public static final String PROFILE_KEY_RECHARGE_NET_AMOUNT = "rechargeNetAmount";
    public static final String PROFILE_KEY_RECHARGE_LAST_ON = "rechargeLastOn";
    public static final String PROFILE_KEY_RECHARGE_LAST_AMOUNT = "rechargeLastAmount";
    public static final String PROFILE_KEY_DEAL_COUNT = "dealCount";
    public static final String PROFILE_KEY_DEAL_NET_AMOUNT = "dealNetAmount";
    public static final String PROFILE_KEY_DEAL_LAST_ON = "dealLastOn";
    public static final String PROFILE_KEY_DEAL_LAST_AMOUNT = "dealLastAmount";

    /**
     * One running total shared by payment, recharge and deals; load never adds to it.
     */
    public static final String KEY_NET_PAID_AMOUNT = "netAmountSpent";
    /**
     * Picks the four keys for the given kind, then updates the Mixpanel people profile. Init must
     * have run first, and a null event throws NullPointerException at the switch. Example:
     * eventSuccess(EVENT.payment, 250.0) adds 1 to merchantPaymentCount and adds 250.0 to both
     * merchantPaymentNetAmount and netAmountSpent. It also sets merchantPaymentLastAmount to 250.0
     * and merchantPaymentLastOn to the current date text. eventSuccess(EVENT.load, 100.0) does the
     * same with the load keys but leaves netAmountSpent unchanged.
     */
    public void eventSuccess(EVENT event, double amount) {
        String strCount = null;
        String strNetAmount = null;
        String strLastAmount = null;
        String lastTime = null;
        String netAmount = null;
        // Stays 0.0 for load, and that is what keeps load out of the shared spent total below.
        double cashPaidAmount = 0.0;
        switch (event) {
            // Sets no netAmount key and leaves cashPaidAmount at zero, unlike the other three
            // cases.
            case load: {
                strCount = PROFILE_KEY_LOAD_COUNT;
                strNetAmount = PROFILE_KEY_LOAD_NET_AMOUNT;
                strLastAmount = PROFILE_KEY_LOAD_LAST_AMOUNT;
                lastTime = PROFILE_KEY_LOAD_LAST_ON;
                break;
            }
            case payment: {
                strCount = PROFILE_KEY_MERCHANT_PAYMENT_COUNT;
                strNetAmount = PROFILE_KEY_MERCHANT_PAYMENT_NET_AMOUNT;
                strLastAmount = PROFILE_KEY_MERCHANT_PAYMENT_LAST_AMOUNT;
                lastTime = PROFILE_KEY_MERCHANT_PAYMENT_LAST_ON;
                netAmount = KEY_NET_PAID_AMOUNT;
                cashPaidAmount = amount;
                break;
            }
            case recharge: {
                strCount = PROFILE_KEY_RECHARGE_COUNT;
                strNetAmount = PROFILE_KEY_RECHARGE_NET_AMOUNT;
                strLastAmount = PROFILE_KEY_RECHARGE_LAST_AMOUNT;
                lastTime = PROFILE_KEY_RECHARGE_LAST_ON;
                netAmount = KEY_NET_PAID_AMOUNT;
                cashPaidAmount = amount;
                break;
            }
            case deals: {
                strCount = PROFILE_KEY_DEAL_COUNT;
                strNetAmount = PROFILE_KEY_DEAL_NET_AMOUNT;
                strLastAmount = PROFILE_KEY_DEAL_LAST_AMOUNT;
                lastTime = PROFILE_KEY_DEAL_LAST_ON;
                netAmount = KEY_NET_PAID_AMOUNT;
                cashPaidAmount = amount;
                break;
            }
        }

        // Every case sets all four of these keys, so this check passes for each EVENT constant. A
        // kind with no case would leave them null and update nothing.
        if (strCount != null && !strCount.isEmpty()
                && strNetAmount != null && !strNetAmount.isEmpty()
                && strLastAmount != null && !strLastAmount.isEmpty()
                && lastTime != null && !lastTime.isEmpty()) {

            // increment adds to the value already stored on the profile, so counts and totals
            // build up across calls; set replaces the earlier value.
            mMixPanelApi.getPeople().increment(strCount, 1);
            mMixPanelApi.getPeople().increment(strNetAmount, amount);
            mMixPanelApi.getPeople().set(strLastAmount, amount);
            // Skips the shared total for load and for a zero amount of any kind; any other amount,
            // negative included, is added.
            if(cashPaidAmount!=0.0) {
                mMixPanelApi.getPeople().increment(netAmount, amount);
            }
            // Stored as the default Date.toString text in the device's time zone, as a string
            // rather than a Mixpanel date value.
            String date = new Date().toString();
            mMixPanelApi.getPeople().set(lastTime, date);
        }
    }

    /**
     * Transaction kinds that eventSuccess handles; a new constant needs a matching case there, or
     * eventSuccess writes nothing for it.
     */
    public enum EVENT {
        load, payment, recharge, deals
    }

    // Actions and Data

    public static final String PROPERTY_VALUE_EXIST = "Exist";
    /**
     * Property values sent as event data. Reports show the text, not the constant name; for
     * example, PROPERTY_VALUE_SWITCH_TO_MERCHANT_VIEW sends Download Merchant App.
     */
    public static final String PROPERTY_VALUE_TRACK_EXPENSES = "Track Expenses";
    public static final String PROPERTY_VALUE_VIEW_ALL_CUSTOMERS = "View All your Customers";
    public static final String PROPERTY_VALUE_SEND_REMINDER = "Send Reminder";
    public static final String PROPERTY_VALUE_COLLECTED = "Collected";
    public static final String PROPERTY_VALUE_PENDING = "Pending";
    public static final String PROPERTY_VALUE_VIEW_ALL_DEALS = "View All Deals";
    public static final String PROPERTY_VALUE_CREATE_DEALS = "Create Deals";
    public static final String PROPERTY_VALUE_RATING = "Rate Us";
    public static final String PROPERTY_VALUE_VIEW_ALL_CASH_TRANSACTIONS = "View All Cash Transactions";
    public static final String PROPERTY_VALUE_LOG_CASH_PAYMENTS = "Log Cash Payment";
    public static final String PROPERTY_VALUE_MANAGE_CUSTOMERS = "Manage Customers";
    public static final String PROPERTY_VALUE_LEARN_MORE_ABOUT_COLLECTING_PAYMENTS = "Learn more about collecting payments";
    public static final String PROPERTY_VALUE_COLLECT_PAYMENTS = "Collect Payments";
    public static final String PROPERTY_VALUE_SWITCH_TO_MERCHANT_VIEW = "Download Merchant App";
    public static final String PROPERTY_VALUE_RATE_BUTTON = "Rate button";
    public static final String PROPERTY_VALUE_TERMS_AND_CONDITIONS = "terms";
    public static final String PROPERTY_VALUE_HELP_AND_FAQ = "Help";
    public static final String PROPERTY_VALUE_LOGOUT = "Logout";
    public static final String PROPERTY_VALUE_SWITCH_TO_USER = "Switch to User";
    public static final String PROPERTY_VALUE_SUPPORT = "Support";
    public static final String PROPERTY_VALUE_SEARCH = "search";
    public static final String PROPERTY_VALUE_RECHARGES_AND_UTILITIES = "Recharge & Utilities";
    public static final String PROPERTY_VALUE_DEALS = "Deals";
    public static final String PROPERTY_VALUE_ORDERS = "Orders";
    public static final String PROPERTY_VALUE_MY_WALLET = "My Wallet";
    public static final String PROPERTY_VALUE_SIDE_MENU = "Side Menu";
    public static final String PROPERTY_VALUE_REFER_A_MERCHANT = "Refer a Merchant";
    public static final String PROPERTY_VALUE_MY_REWARDS = "My Rewards";
    public static final String PROPERTY_VALUE_PAY_NOW = "Pay Now";
    public static final String PROPERTY_VALUE_SHARE = "Share";
    public static final String PROPERTY_VALUE_EXPLORE = "Explore";
    public static final String PROPERTY_VALUE_LOGIN_HERE = "Login here";
    public static final String PROPERTY_VALUE_REGISTER_AS_MERCHANT = "Register as Merchant";
    public static final String PROPERTY_VALUE_NEXT_BUTTON = "Next";
    public static final String PROPERTY_VALUE_PROCEED = "Proceed";
    public static final String PROPERTY_VALUE_EDIT = "Edit";
    public static final String PROPERTY_VALUE_ALL = "All";
    public static final String PROPERTY_VALUE_ARE_YOU_USER_LOGIN = "Are you a User? Log In";
    public static final String PROPERTY_VALUE_SEARCH_FOR_BEST_DEALS = "Search for best deals";
    public static final String PROPERTY_VALUE_UPDATE = "Update";
    public static final String PROPERTY_VALUE_SEARCH_FOR_OFFERS = "Search for best offers";
    public static final String PROPERTY_VALUE_SEARCH_FROM_PARTNERS = "Search from Our Partners";
    public static final String PROPERTY_VALUE_REGISTER_AS_A_NEW_USER = "register as new user";
    public static final String PROPERTY_VALUE_ALREADY_REGISTERED = "login as existing user";
    public static final String PROPERTY_VALUE_OTP = "otp";
    public static final String PROPERTY_VALUE_GET_OTP = "get otp";
    public static final String PROPERTY_VALUE_RESEND_OTP = "resend otp";
    public static final String PROPERTY_VALUE_REGISTER_LOGIN_MERCHANT = "Register / Login Merchant";
    public static final String PROPERTY_VALUE_RICHARGE_HISTORY = "Recharge History";
    public static final String PROPERTY_VALUE_VERIFY_OTP = "verify otp";
    /**
     * Has the same text, Pay, as PROPERTY_VALUE_PAY_ANYWHERE_HELP, so the two cannot be told apart
     * in the sent data.
     */
    public static final String PROPERTY_VALUE_PAY = "Pay";
    public static final String PROPERTY_VALUE_SCAN = "scan";
    public static final String PROPERTY_VALUE_ENTER_MOBILE_NUMBER_SCREEN = "Mobile Number Screen";
    public static final String PROPERTY_VALUE_DONE = "Done";
    public static final String PROPERTY_VALUE_FROM_PHONE_BOOK = "From PhoneBook";
    public static final String PROPERTY_VALUE_QR_SCANNED = "qrscanned";
    public static final String PROPERTY_VALUE_BEST_DEALS_NEARBY = "Best Deals Nearby";
    public static final String PROPERTY_VALUE_MY_DEALS = "My Deals";
    public static final String PROPERTY_VALUE_BALANCE = "Balance";
    public static final String PROPERTY_VALUE_GET_THIS_DEAL = "Buy deal";
    public static final String PROPERTY_VALUE_FORGOT_PIN = "Forgot PIN";
    public static final String PROPERTY_VALUE_YES = "Yes";
    public static final String PROPERTY_VALUE_NO_THANKS = "No Thanks";
    public static final String PROPERTY_VALUE_MY_QR_CODE = "My QR Code";
    /**
     * True and False are sent as strings. PROPERTY_VALUE_FAILED_DUE_TO_NETWORK and
     * PROPERTY_VALUE_FAILURE also send False, and PROPERTY_VALUE_BALANCE_DISPLAYED_SUCCESSFULLY
     * also sends True.
     */
    public static final String PROPERTY_VALUE_SUCCESS = "True";
    public static final String PROPERTY_VALUE_FAILED = "False";
    public static final String PROPERTY_VALUE_CANCEL = "Confirm cancellation";
    public static final String PROPERTY_VALUE_CANCEL_CANCELLATION = "Cancel cancellation";
    public static final String PROPERTY_VALUE_LOGIN = "Log In";
    /**
     * Biller category values, written in lower case unlike most values here.
     */
    public static final String PROPERTY_VALUE_ELECTRICITY = "electricity";
    public static final String PROPERTY_VALUE_MOBILE = "mobile";
    public static final String PROPERTY_VALUE_DTH = "dth";
    public static final String PROPERTY_VALUE_GAS = "gas";
    public static final String PROPERTY_VALUE_INSURANCE = "insurance";
    /**
     * Plain display and clicked values, paired with the isDisplayVisible and isClickedVisible
     * flags by name only.
     */
    public static final String PROPERTY_VALUE_DISPLAY = "display";
    public static final String PROPERTY_VALUE_CLICKED = "clicked";
    public static final String PROPERTY_VALUE_CLICK_HERE = "Click here";
    public static final String PROPERTY_VALUE_TAB_CLICKED = "tab clicked";
    public static final String PROPERTY_VALUE_CALL_MERCHANT = "Contact Merchant";
    public static final String PROPERTY_VALUE_LANDLINE = "landline";
    public static final String PROPERTY_VALUE_MOBILE_PREPAID = "prepaid";
    public static final String PROPERTY_VALUE_MOBILE_POSTPAID = "postPaid";
    public static final String PROPERTY_VALUE_RECHARGES = "Recharges";
    public static final String PROPERTY_VALUE_OPERATOR = "Operator";
    public static final String PROPERTY_VALUE_REQUESTED = "Requested";
    public static final String PROPERTY_VALUE_PAY_ANYWHERE_HELP = "Pay";
    public static final String PROPERTY_VALUE_VIEW_TRANSACTION = "Transactions";
    public static final String PROPERTY_VALUE_CITY_CHANGES = "city changed";
    public static final String PROPERTY_VALUE_NETWORK_DOWN = "Network Down";
    public static final String PROPERTY_VALUE_FAILED_DUE_TO_NETWORK = "False";
    public static final String PROPERTY_VALUE_LOAD_WALLET = "Load Wallet";
    public static final String PROPERTY_VALUE_ADD_MONEY = "Add Money";
    public static final String PROPERTY_VALUE_WALLET_STATEMENT = "Wallet Statement";
    public static final String PROPERTY_VALUE_MY_TRANSACTIONS = "My Transactions";
    public static final String PROPERTY_VALUE_VIEW_ALL_TRANSACTION = "View All transactions";
    public static final String PROPERTY_VALUE_REQUEST_PAYMENTS = "Request Payment";
    public static final String PROPERTY_VALUE_CANCEL_REQUEST = "Cancel Request";
    public static final String PROPERTY_VALUE_LOAD_MORE = "Load More";
    public static final String PROPERTY_VALUE_PROFILE = "Profile";
    public static final String PROPERTY_VALUE_RECHARGES_OR_PAY_BIlLS = "Recharge or Pay Bills";
    public static final String PROPERTY_VALUE_REFRESH = "refresh";
    public static final String PROPERTY_VALUE_USER_REGISTRATION = "register";
    public static final String PROPERTY_VALUE_APPLY_FOR_FINANCE = "Apply for Askme Finance";

    /**
     * Values and keys for banners, autosuggest, carousel items and coupons, plus status keys for
     * server calls.
     */
    public static final String PROPERTY_VALUE_BANNER_CLICKED = "Banner Clicked";
    public static final String PROPERTY_VALUE_AUTOSUGGEST_SELECTED = "AutoSuggest Selected";
    public static final String PROPERTY_KEY_AUTOFILL = "autofill";
    public static final String PROPERTY_VALUE_CAROUSEL_ITEM_CLICKED = "Carousel item clicked";
    public static final String PROPERTY_VALUE_COUPONS = "Coupons";
    public static final String PROPERTY_KEY_PAY_ANYWHERE_DIRECT_DEBIT_API = "API direct debit Status";

    /**
     * Its text differs from PROPERTY_KEY_BALANCE_FETCHED further down, so the two are separate
     * properties.
     */
    public static final String PROPERTY_KEY_WALLET_FETECHED = "API User Wallet Fetch Status";

    /**
     * Property keys that name the kind of user action; the value sent with each says what was
     * acted on.
     */
    public static final String PROPERTY_KEY_BACK_CLICKED = "Back Clicked";
    public static final String PROPERTY_KEY_HARDWARE_BACK_CLICKED = "Hardware Back Clicked";
    public static final String PROPERTY_KEY_PULL_TO_REFRESH = "Pull To Refresh";
    public static final String PROPERTY_KEY_TOGGLE_CLICKED = "Toggle Click";
    public static final String PROPERTY_KEY_LIST_ITEM_CLICK = "List Item Click";
    public static final String PROPERTY_KEY_CONTACT_SELECTED = "Contact Selected";
    public static final String PROPERTY_KEY_OPERATOR_SELECTED = "Operator Selected";
    public static final String PROPERTY_KEY_BUTTON_CLICK = "button click";
    public static final String PROPERTY_KEY_TAB = "tab click";
    /**
     * Has the same text as PROPERTY_KEY_CHECKBOX_STATUS further down, so both land in one
     * property.
     */
    public static final String PROPERTY_KEY_CHECKBOX_CLICKED = "checkbox click";
    public static final String PROPERTY_KEY_RADIO_BUTTON_CLICKED = "radio button clicked";
    public static final String PROPERTY_KEY_BUNDLE_CLICK = "Bundle Click";
    public static final String PROPERTY_KEY_BUNDLE_TEXT_CLICK = "Bundle text Click";
    public static final String PROPERTY_KEY_BALANCE_FETCHED = "API wallet fetch status";
    public static final String PROPERTY_KEY_API_MERCHANT_FETCH_STATUS = "API merchants fetch status";

    public static final String PROPERTY_VALUE_BALANCE_DISPLAYED_SUCCESSFULLY = "True";
    public static final String PROPERTY_VALUE_FAILURE = "False";

    /**
     * Has the same text as PROPERTY_VALUE_SIDE_MENU, but is used here as an event name.
     */
    public static final String EVENT_SIDE_MENU = "Side Menu";

    public static final String PROPERTY_USER_BANNER = "API Banner Fetch Status";


    /**
     * Event names for merchant-side screens, passed as eventName to FireEvent.
     */
    public static final String EVENT_MERCHANT_REGISTRATION = "Merchant Registration Screen";
    public static final String EVENT_MERCHANT_LOGIN = "Merchant Login Screen";
    public static final String EVENT_MERCHANT_DASHBOARD = "Merchant Home Screen";
    public static final String EVENT_MERCHANT_TRANSACTIONS = "Merchant Transactions Screen";
    public static final String EVENT_MERCHANT_LOG_CASH = "Merchant Log Cash Screen";
    public static final String EVENT_MERCHANT_PAYMENT_STATUS = "Merchant Payment Screen";
    public static final String EVENT_MERCHANT_PROFILE = "Merchant Profile Screen";
    public static final String EVENT_LEFT_MERCHANT_DASHBOARD = "Merchant Side Menu";
    /**
     * Server-call status keys for the merchant flow.
     */
    public static final String PROPERTY_KEY_ALREADY_REGISTRATION = "API User Registration Status";
    public static final String PROPERTY_KEY_OTP_VERIFICATION_STATUS = "API OTP Verification Status";
    public static final String PROPERTY_KEY_MERCHANT_LOG_CASH_API = "API Merchant Log Cash Status";
    public static final String PROPERTY_KEY_WALLET_VISIBILITY_STATUS = "Wallet Visibility Status";
    public static final String EVENT_COLLECT_PAYMENT = "Merchant Collect Payment Screen";
    public static final String EVENT_USER_WALLET_SCREEN = "Wallet screen";
    public static final String EVENT_WALLET_STATEMENT = "Wallet statement screen";
    public static final String PROPERTY_VALUE_FIND_MERCHANTS_NEAR_YOU = "Find Merchants near you";


    /**
     * Event name used by both notification methods above.
     */
    public static final String EVENT_NOTIFICATION = "Notification";

    /**
     * Event names for home screen widgets.
     */
    public static final String EVENT_RECHARGE_WIDGET = "Recharge Widget";
    public static final String EVENT_GROCERY_WIDGET = "Grocery Widget";
    public static final String EVENT_REFERRAL_WIDGET = "Referral widget";
    public static final String EVENT_DEALS_WIDGET = "Deals Widget";
    public static final String EVENT_MERCHANT_WIDGET = "Merchants widget";
    public static final String EVENT_BANNERS_WIDGET = "Banners Widget";
    public static final String PROPERTY_VALUE_PARTNERS = "Partners";


    //Actions and Data
    public static final String EVENT_DEAL_SCREEN = "Deals screen";
    /**
     * Has the same text as PROPERTY_VALUE_DEALS.
     */
    public static final String EVENT_DEALS = "Deals";
    public static final String EVENT_DEAL_DETAIL_SCREEN = "Deal detail screen";
    public static final String EVENT_PAY_SCREEN = "Pay screen";
    public static final String EVENT_LOGIN_SCREEN = "Login screen";
    public static final String EVENT_SIGN_UP = "Signup screen";
    public static final String EVENT_PAYMENT_SCREEN = "Payment screen";
    public static final String EVENT_USER_HOME_DASHBOARD = "Home Screen";
    public static final String EVENT_RECHARGE_TRANSACTION_DETAIL = "Recharge Transaction Detail Screen";
    public static final String EVENT_ORDERS_SCREEN = "Orders screen";
    public static final String EVENT_ORDER_DETAIL_SCREEN = "Order detail screen";
    public static final String EVENT_MERCHANT_SCREEN = "Merchants screen";
    public static final String EVENT_MERCHANT_DETAIL_SCREEN = "Merchants detail screen";
    public static final String EVENT_NO_INTERNET_SCREEN = "No internet screen";
    public static final String EVENT_NETWORK_FAILURE_SCREEN = "Network failure screen";
    public static final String EVENT_PAYMENT_CANCELLATION_DIALOG = "Payment cancellation dialog";
    public static final String EVENT_APP_UPDATE_DIALOG = "App update dialog";
    public static final String EVENT_MY_TRANSACTIONS = "Transactions Screen";
    public static final String EVENT_MY_PROFILE = "Profile Screen";
    /**
     * Property keys for page, order and payment status.
     */
    public static final String PROPERTY_PAGE_SHOWN_UP = "page shown up";
    public static final String PROPERTY_ORDER_STATUS = "order status";
    public static final String PROPERTY_PAYMENT_STATUS = "payment status";
    public static final String PROPERTY_DEAL_IDENTITY_CONFIRMATION_SCREEN = "Deal identity confirmation screen";
    public static final String PROPERTY_KEY_TYPED = "Text Typed";
    /**
     * Keys for the results of server calls during merchant validation and recharge.
     */
    public static final String PROPERTY_KEY_MERCHANT_ID_CORRECT = "API Merchant Id Validation Status";
    public static final String PROPERTY_KEY_RECHARGE_SUCCESSFUL = "API Recharge Status";
    public static final String PROPERTY_KEY_RECHARGE_VALIDATION = "API Recharge Validation Status";
    public static final String PROPERTY_KEY_RECHARGE_INTIALISES = "Proceeding for payment";
    public static final String PROPERTY_KEY_CHECKBOX_STATUS = "checkbox click";
    public static final String PROPERTY_KEY_MERCHANT_NEAR_BY = "API User Merchant near you Status";
    public static final String PROPERTY_KEY_USER_RECHARGE_STATEMENT_API = "API User Recharge Statement Status";
    public static final String PROPERTY_VALUE_BANNER_DISPLAYED = "Banner Displayed";

    /**
     * Lower-case API status keys. PROPERTY_API_OPERATOR_LIST_FETCH_STATUS and
     * PROPERTY_KEY_OPERATOR_LIST_FETCHED_STATUS differ only in letter case, so JSONObject treats
     * them as separate keys.
     */
    public static final String PROPERTY_API_DEALS_FETCH_STATUS = "API deals fetch status";
    public static final String PROPERTY_API_PAGE_FETCH_STATUS = "API page fetch status";
    public static final String PROPERTY_API_ORDER_CREATE_STATUS = "API order create status";
    public static final String PROPERTY_API_ORDER_FETCH_STATUS = "API orders fetch status";
    public static final String PROPERTY_API_PENDING_REQUEST_FETECH_STATUS = "API pending request fetch status";
    public static final String PROPERTY_API_MERCHANT_SEARCH_STATUS = "API merchants search status";
    public static final String PROPERTY_API_ORDER_STATUS_CHECK = "API order status check";
    public static final String PROPERTY_API_DEALS_SEARCH_STATUS = "API deals search status";
    public static final String PROPERTY_API_WALLET_STATEMENT_FETECH_STATUS = "API wallet statement fetch status";
    public static final String PROPERTY_API_MERCHANT_VALIDATE_STATUS = "API merchant validate status";
    public static final String PROPERTY_API_OPERATOR_LIST_FETCH_STATUS = "API operator list fetch status";
    public static final String PROPERTY_KEY_OPERATOR_LIST_FETCHED_STATUS = "API Operator List Fetch Status";
    /**
     * Key for a click on a suggestion list item.
     */
    public static final String PROPERTY_KEY_SUGGESTION_LIST_ITEM_CLICK = "suggestion list item click";
}
