/*
 * Builds the signed-in or guest home dashboard. onCreate assigns the toolbar, dashboard widgets,
 * banner pager and navigation drawer, then puts either a HomeFragment (given the saved city and
 * app version) or a NoConnectivityFragment into container_home, depending on network availability.
 * Tile clicks, drawer rows and the HomeListener callbacks fire analytics events through
 * trackerUtils and start other activities. Actions that need a signed-in user call
 * UserManager.initiateLogin with a request code, and onActivityResult maps each code back to the
 * action first asked for. While resumed and logged in, a started service and a
 * "WALLET_BALANCE_ONLY" receiver keep the wallet balance views current from preferences.
 */
package com.selrilio.pay;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrilio.lib.login.manager.UserManager;
import com.selrilio.lib.network.services.NetworkUtils;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.lib.payhome.main.HomeFragment;
import com.selrilio.lib.payhome.main.HomeListener;
import com.selrilio.lib.payhome.templatemanagers.banner.AdsData;
import com.selrilio.lib.payhome.templatemanagers.banner.BannerPagerAdapter;
import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.DataObjects.NavDrawerItem;
import com.selrilio.pay.DataObjects.ProfileDO;
import com.selrilio.pay.USER.ViewOffersActivity;
import com.selrilio.pay.Utills.AppConstants;
import com.selrilio.pay.Utills.appBehavior1;
import com.selrilio.pay.adapter.NavDrawerListAdapter;
import com.selrilio.pay.adapter.TransactionAdapter;
import com.selrilio.pay.backgroundservice.LatestPendingTransactionService;
import com.selrilio.pay.backgroundservice.WalletBalanceOnlyService;
import com.selrilio.pay.backgroundservice.WalletBalanceServiceCalledOnce;
import com.selrilio.pay.deals.DealsActivity;
import com.selrilio.pay.fragment.SettingsFragment;
import com.selrilio.pay.lib.core.activity.BaseAppCompactActivity;
import com.selrilio.pay.lib.core.activity.WebActivityCore;
import com.selrilio.pay.lib.core.utils.AMPageIndicator;
import com.selrilio.pay.lib.core.utils.CoreConstants;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.selrilio.pay.lib.core.utils.NoConnectivityFragment;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.lib.core.views.RatingDialogue;
import com.selrilio.pay.recharges.OrderListActivity;
import com.selrilio.pay.recharges.RechargeActivity;
import com.selrilio.pay.recharges.RechargeHistoryActivity;
import com.selrilio.pay.webaccess.LoadWalletActivity;
import com.selrilio.pay.webaccess.OurPartnerActivity;
import com.selrilio.pay.webaccess.PayActivity;
import com.selrilio.pay.webaccess.WalletActivity;
import com.crittercism.app.Crittercism;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class AskUserDeshboardActivity extends BaseAppCompactActivity implements appBehavior1.AppBehaviourListener1, HomeListener, NoConnectivityFragment.CheckInternet {

    /**
     * Request code for ProfileActivity. onActivityResult reads back a "profile" extra only when
     * this code arrives together with result code 4321.
     */
    public static final int PROFILE_REQUEST_CODE = 1234;
    LinearLayout FAQ;
    TextView allTransactionTextView;
    TextView user_dashboard_recharges, findCouponsTextView, walletMoneyTextView, addMoneyTextView, walletTransactionTextView, payAnywhereTextView, referAndEarnTextView, becomeMerchantTextView;
    TextView last3TransactionsnoRecordTextView;
    ProgressBar last3TransactionsprogressBar, walletProgressBar;
    ListView last3TransactionsRecycleView;
    TransactionAdapter last3transaction_adapter;
    /**
     * Assigned in setNavigationBar. Almost every drawer action and several login results call
     * closeDrawers on it, so it must be set before any listener can fire.
     */
    private DrawerLayout mDrawer;
    /**
     * Parallel to navMenuIcons: index i of both arrays describes the same drawer row. The rebuild
     * code reads indices 0 through 7, so both resource arrays need at least eight entries.
     */
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    private ActionBarDrawerToggle mDrawerToggle;
    private RecyclerView llBaseContainer;
    private ListView mDrawerList;
    /**
     * The list object handed to NavDrawerListAdapter. It is always cleared and refilled in place
     * and then followed by notifyDataSetChanged, so the adapter keeps seeing the same instance;
     * replacing the reference would detach it from the adapter.
     */
    private ArrayList<NavDrawerItem> navDrawerItems;
    private NavDrawerListAdapter adapter;
    private CharSequence mTitle;
    private CharSequence mDrawerTitle;
    private Toolbar toolbar;
    private ProgressBar progress_spinner_toolbar;
    private Button btnWalletBalanceToolbar;
    /**
     * Filled only from the ProfileActivity result. It is passed back into ProfileActivity as the
     * "profile" extra, so it is null until the first successful profile result.
     */
    ProfileDO profileDO;
    private Tracker mTracker;
    CoordinatorLayout mCoordinatorLayout;
    TextView version;
    TextView tvUserName, tvUserMobileNo;
    LinearLayout tvUserLogout, tvSwitchToCustomer, tvSettings, bannerLayout, tvPartners, tvSupport, tvProfile, tvRateReview, tvReferAFriend,
            payAnywhereLayout, user_dashboard_rechargeLayout, userAddMoneyLayout, walletmoneyLayout, trExpenses, tvCoupons, tvTNC;
    LinearLayout llEmail, llPhone;
    LinearLayout textViewDeals, textViewLogin;
    private static String mobileNo = "";
    private static String Name = "";
    LinearLayout textViewTransactions, textViewMyWallet, textViewRechargeHistory;
    LinearLayout MyRewards, RechargeAndUtilities;
    /**
     * Indexed by the banner pager position when firing the "Banner Displayed" event. A position
     * outside this list throws, and that exception is caught inside the page listener.
     */
    private ArrayList<AdsData> adsData = new ArrayList<AdsData>();
    BannerPagerAdapter bannerAdapter;
    ImageView profileImageView, myrewardsImg, rechargeImageView;
    private ViewPager viewPager;
    private AMPageIndicator pageIndicator;
    TextView userDashboardFindDealsTextView;
    CardView cardViewRechargeId;
    CoordinatorLayout snackbarCoordinatorLayout;
    LinearLayout pageIndicatorLayout;
    RelativeLayout obstrucuterView;
    /**
     * Created once in onCreate and shown only when a connection exists at creation time.
     */
    HomeFragment mHomeFragment;
    /**
     * Reused both in onCreate and in replaceFragment whenever no network is available; it carries
     * a "Page" argument naming this screen.
     */
    NoConnectivityFragment connectivityFragment;
    private static String[] tabTitles = new String[]{"ALL", "COLLECTED", "SETTLED"};
    /**
     * Null-checked before every analytics call, so events are skipped rather than crashing if the
     * tracker is unavailable.
     */
    private TrackerUtils trackerUtils = null;
    /**
     * Created in settingIds before setNavigationBar uses it to decide the drawer contents;
     * onResume and onPause recreate it if it is null.
     */
    UserManager userManager = null;
    TextView user_mobile_no;
    TextView mTextView_money;
    RelativeLayout rel_lay_Myexpence;
    CardView trackExpensescardView, ReferandEarncardView, StartCollectingPaymentsCardView, FindCouponsCardView, FindDealsCardView, referFriendsCardView;
    /**
     * Reset to true in every onResume. Launching transactions or the refer screen sets it to
     * false, and the two refer tiles act only while it is true, so repeated taps before the user
     * returns start ReferFriendActivity once.
     */
    boolean mytrans = true;
    /**
     * True while the receivers registered in onResume are registered; onPause clears it.
     */
    private boolean receiversRegistered = false;

    @Override
    protected void onNewIntent(Intent intent) {
        // Only defers to the superclass; onCreate also routes the launching intent through here.
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_drawer_layout);
        // Sends the launching intent through the same path a re-delivered intent takes.
        onNewIntent(getIntent());
        // The screen name reaches analytics only when a connection is available at creation.
        if (NetworkUtils.isNetworkConnectionAvailable(getApplicationContext())) {
            TrackerUtils.getInstance(this).setScreenNameInGA("User Dashboard");
        }

        // Kept in a field so every click handler and callback can fire events without looking the
        // tracker up again.
        trackerUtils = TrackerUtils.getInstance(AskUserDeshboardActivity.this);

        // Stored as the string "true", not as a boolean parameter, every time this screen is
        // created.
        PreferenceManager.setAppParam(AskUserDeshboardActivity.this, PreferenceManager.isFirstTimeLogin, "true");

        // adding toolbar to the activity
        setToolBar();

        // dashboard widget initialisation
        settingIds();

        //creating navigation drawer
        setNavigationBar();

        // HomeFragment reads its city and version from these arguments, so they must be set before
        // the fragment is committed.
        mHomeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        // getSavedCity falls back to "Delhi" when nothing is stored; getVersion gives "" if the
        // package lookup fails.
        bundle.putString("city", getSavedCity());
        bundle.putString("version", getVersion());
        mHomeFragment.setArguments(bundle);
        connectivityFragment = new NoConnectivityFragment();
        Bundle mbundle = new Bundle();
        mbundle.putString("Page", "AskUserDashboardActivity no network");
        connectivityFragment.setArguments(mbundle);

        // The choice is made once here. Later, replaceFragment either relaunches the app or swaps
        // in the connectivity fragment.
        if (NetworkUtils.isNetworkConnectionAvailable(AskUserDeshboardActivity.this)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container_home, mHomeFragment).commit();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container_home, connectivityFragment).commit();
        }

        //listeners
        settingListeners();

        // Static flag set on every creation of this screen.
        AppConstants.ISUSERLOGIN = true;

        // Writes the raw "first last" name into the drawer header; setUserName at the end of
        // onCreate then overwrites it with the "Welcome" fallback when needed. Both rely on
        // tvUserName, which setNavigationBar assigned earlier.
        getUserProfile();
        // REGISTRATION_FLAG ends up false whichever branch runs.
        if (PreferenceManager.getBooleanParam(this, PreferenceManager.REGISTRATION_FLAG)) {
            PreferenceManager.setBooleanParam(this, PreferenceManager.REGISTRATION_FLAG, false);
        } else {
            PreferenceManager.setBooleanParam(this, PreferenceManager.REGISTRATION_FLAG, false);
        }

        // Feature switch from preferences: the refer card is shown only when IS_INVITE_AND_EARN_ON
        // is true.
        if (PreferenceManager.getBooleanParam(this, PreferenceManager.IS_INVITE_AND_EARN_ON)) {
            referFriendsCardView.setVisibility(View.VISIBLE);
        } else {
            referFriendsCardView.setVisibility(View.GONE);
        }
        tvUserMobileNo.setText(PreferenceManager.getAppParam(AskUserDeshboardActivity.this, PreferenceManager.USERNAME));
        setUserName();
    }

    /**
     * Returns the stored SAVED_CITY, or "Delhi" when the stored value is null or empty. For
     * example, "" leads to "Delhi".
     */
    private String getSavedCity() {
        String city = PreferenceManager.getAppParam(this, PreferenceManager.SAVED_CITY);
        if (city != null && !city.equals("")) {
            return PreferenceManager.getAppParam(this, PreferenceManager.SAVED_CITY);
        } else {
            return "Delhi";
        }
    }

    /**
     * Chooses the header greeting. When both name keys hold the literal text "null", or the first
     * name is empty, it shows "Welcome"; otherwise it shows "first last". After clearProfile, the
     * first name is "" and not "null", so the second check gives "Welcome".
     */
    private void setUserName() {
        if (PreferenceManager.getAppParam(this, PreferenceManager.USER_FIRST_NAME).equals("null") && PreferenceManager.getAppParam(this, PreferenceManager.USER_LAST_NAME).equals("null")) {
            tvUserName.setText("Welcome");
        } else {
            String userName = PreferenceManager.getAppParam(this, PreferenceManager.USER_FIRST_NAME);
            if (!userName.isEmpty()) {
                tvUserName.setText(PreferenceManager.getAppParam(this, PreferenceManager.USER_FIRST_NAME) + " " + PreferenceManager.getAppParam(this, PreferenceManager.USER_LAST_NAME));
            } else {
                tvUserName.setText("Welcome");
            }
        }
    }


    /**
     * Attaches every dashboard click handler. It must run after settingIds, setToolBar and
     * setNavigationBar, because it dereferences the views and mDrawer those methods assign.
     */
    private void settingListeners() {
        // Keeps the dot indicator in step with the visible banner and reports which ad id was
        // shown.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                pageIndicator.setSelectedIndex(position);
                try {
                    if (trackerUtils != null) {
                        // adsData.get(position) throws when the list is shorter than the pager;
                        // the surrounding catch prints the exception so paging continues.
                        trackerUtils.FireEvent("Home Screen", "Banner Displayed", "" + adsData.get(position).id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Opens recharge history directly; no login check happens here.
        user_dashboard_recharges.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "Bundle text Click", "Recharge History");
                }
                startActivity(new Intent(AskUserDeshboardActivity.this, RechargeHistoryActivity.class));

            }
        });
        // This text and walletmoneyLayout below both open WalletActivity with the same event
        // label.
        walletTransactionTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "Bundle text Click", "Wallet Statement");
                }
                startActivity(new Intent(AskUserDeshboardActivity.this, WalletActivity.class));

            }
        });
        walletmoneyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "Bundle text Click", "Wallet Statement");
                }
                startActivity(new Intent(AskUserDeshboardActivity.this, WalletActivity.class));

            }
        });
        // Starts the in-app WebActivityCore with the USER_FAQ_URL preference and the "Help and FAQs"
        // title.
        payAnywhereTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "Bundle text Click", "Pay");
                }
                String url = PreferenceManager.getAppParam(AskUserDeshboardActivity.this, PreferenceManager.USER_FAQ_URL);

                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
                Intent browserIntent = new Intent(AskUserDeshboardActivity.this, WebActivityCore.class);
                browserIntent.putExtra("title", "Help and FAQs");
                browserIntent.putExtra("url", url);
                startActivity(browserIntent);

            }
        });

        // These three tiles (recharge, pay, add money) start their screens without a login check,
        // unlike the HomeListener callbacks further down, which gate on userManager.
        user_dashboard_rechargeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "button click", "Recharges");
                }
                startActivity(new Intent(AskUserDeshboardActivity.this, RechargeActivity.class));

            }
        });
        payAnywhereLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "button click", "Pay");
                }
                startActivity(new Intent(AskUserDeshboardActivity.this, PayActivity.class));

            }
        });
        userAddMoneyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "button click", "Add Money");
                }
                startActivity(new Intent(AskUserDeshboardActivity.this, com.selrilio.pay.webaccess.LoadWalletActivity.class));
            }
        });
        // Opens the referral page stored under URLREFFERALCODE in WebActivityCore, then closes the
        // drawer whether or not a page was opened.
        referFriendsCardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String url = PreferenceManager.getAppParam(AskUserDeshboardActivity.this, PreferenceManager.URLREFFERALCODE);

                if (!url.equalsIgnoreCase("") && !url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
                if (!url.equalsIgnoreCase("")) {
                    Intent browserIntent = new Intent(AskUserDeshboardActivity.this, WebActivityCore.class);
                    browserIntent.putExtra("title", "Invite and Earn");
                    browserIntent.putExtra("url", url);
                    startActivity(browserIntent);
                }
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "button click", "Share");
                }
                mDrawer.closeDrawers();

            }
        });
        // Opens ViewOffersActivity in its transactions mode. The mode is handed over through the
        // static AppConstants.ViIEWOFFER rather than an intent extra, so it is assigned before
        // startActivity.
        allTransactionTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "Bundle text Click", "View All transactions");
                }
                AppConstants.ViIEWOFFER = 2;

                startActivity(new Intent(AskUserDeshboardActivity.this, ViewOffersActivity.class));
                // Blocks the refer tiles until onResume sets the flag back to true.
                mytrans = false;
            }
        });
        // Same target and mode as allTransactionTextView; only the analytics action label differs.
        trExpenses.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "Bundle Click", "View All transactions");
                }
                AppConstants.ViIEWOFFER = 2;

                startActivity(new Intent(AskUserDeshboardActivity.this, ViewOffersActivity.class));
                mytrans = false;
            }
        });
        // Acts only while mytrans is true, then clears it, so a second tap before this screen
        // resumes is ignored.
        referAndEarnTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (mytrans) {

                    if (trackerUtils != null) {
                        trackerUtils.FireEvent("Home Screen", "Bundle Click", "Share");
                    }
                    Intent i = new Intent(AskUserDeshboardActivity.this, ReferFriendActivity.class);
                    startActivity(i);
                    mytrans = false;
                }
            }
        });
        // Goes to merchant login with no analytics event; StartCollectingPaymentsCardView below
        // does the same.
        becomeMerchantTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 startActivity(new Intent(AskUserDeshboardActivity.this, MerchantLoginActivity.class));
            }
        });
        findCouponsTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "Bundle text Click", "Search for best offers");
                }
                startActivity(new Intent(AskUserDeshboardActivity.this, OurPartnerActivity.class));
            }
        });
        // Sets the same static ViewOffersActivity mode before the launch and clears mytrans like
        // the other transaction entries.
        trackExpensescardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppConstants.ViIEWOFFER = 2;
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "Bundle Click", "Track Expenses");
                }
                startActivity(new Intent(AskUserDeshboardActivity.this, ViewOffersActivity.class));
                mytrans = false;
            }
        });
        // Same guarded refer flow as referAndEarnTextView.
        ReferandEarncardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (mytrans) {

                    if (trackerUtils != null) {
                        trackerUtils.FireEvent("Home Screen", "Bundle Click", "Share");
                    }
                    Intent i = new Intent(AskUserDeshboardActivity.this, ReferFriendActivity.class);
                    startActivity(i);
                    mytrans = false;
                }
            }
        });
        StartCollectingPaymentsCardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 startActivity(new Intent(AskUserDeshboardActivity.this, MerchantLoginActivity.class));
            }
        });
        // Same OurPartnerActivity target as findCouponsTextView, with a different event label.
        FindCouponsCardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "Bundle Click", "Find Merchants near you");
                }
                startActivity(new Intent(AskUserDeshboardActivity.this, OurPartnerActivity.class));
            }
        });
        FindDealsCardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "Bundle Click", "Best Deals Nearby");
                }
                Intent mViewAllIntent = new Intent(AskUserDeshboardActivity.this, DealsActivity.class);
                startActivity(mViewAllIntent);
            }
        });
        // Starts WebActivityDeals with the USER_FAQ_URL preference and the "Find Deals" title,
        // normalising the scheme the same way as the other URL handlers.
        userDashboardFindDealsTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "Bundle text Click", "Search for best deals");
                }
                String url = PreferenceManager.getAppParam(AskUserDeshboardActivity.this, PreferenceManager.USER_FAQ_URL);

                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
                Intent browserIntent = new Intent(AskUserDeshboardActivity.this, WebActivityDeals.class);
                browserIntent.putExtra("title", "Find Deals");
                browserIntent.putExtra("url", url);
                startActivity(browserIntent);
            }
        });
    }

    /**
     * Looks up the dashboard widgets and sizes the banner. userManager is created first because
     * setNavigationBar, which runs later, queries it for login state.
     */
    private void settingIds() {
        userManager = new UserManager(this);
        bannerLayout = (LinearLayout) findViewById(R.id.bannerLayout);
        user_dashboard_recharges = (TextView) findViewById(R.id.user_dashboard_recharges);
        cardViewRechargeId = (CardView) findViewById(R.id.cardViewRechargeId);
        userAddMoneyLayout = (LinearLayout) findViewById(R.id.userAddMoneyLayout);
        walletmoneyLayout = (LinearLayout) findViewById(R.id.walletmoneyLayout);
        if (userManager.isLoggedIn()) {
            startService(new Intent(this, WalletBalanceServiceCalledOnce.class));
        }


        last3TransactionsnoRecordTextView = (TextView)findViewById(R.id.user_dashboard_transacion_no_result_found_textview);
        last3TransactionsprogressBar = (ProgressBar) findViewById(R.id.user_dashboard_transaction_ProgressBar);
        last3TransactionsRecycleView = (ListView) findViewById(R.id.user_dashboard_transaction_listview);
        findCouponsTextView = (TextView) findViewById(R.id.user_dashboard_find_coupon);
        walletMoneyTextView = (TextView) findViewById(R.id.user_dashboard_wallet_amount);
        addMoneyTextView = (TextView) findViewById(R.id.user_dashboard_add_money);
        walletTransactionTextView = (TextView) findViewById(R.id.user_dashboard_wallet_transaction);
        payAnywhereTextView = (TextView) findViewById(R.id.user_dashboard_payAnywhere);
        allTransactionTextView = (TextView) findViewById(R.id.user_dashboard_viewall_transactions);
        referAndEarnTextView = (TextView) findViewById(R.id.user_dashboard_refer_friend);
        becomeMerchantTextView = (TextView) findViewById(R.id.user_dashboard_merchant_login);
        payAnywhereLayout = (LinearLayout) findViewById(R.id.user_dashboard_payAnywhereLayout);
        user_dashboard_rechargeLayout = (LinearLayout) findViewById(R.id.user_dashboard_rechargeLayout);
        // Feature switch: the recharge card is hidden unless IS_RECHARGE_ON is true.
        if (PreferenceManager.getBooleanParam(this, PreferenceManager.IS_RECHARGE_ON)) {
            cardViewRechargeId.setVisibility(View.VISIBLE);
        } else {
            cardViewRechargeId.setVisibility(View.GONE);
        }
        walletProgressBar = (ProgressBar) findViewById(R.id.user_dashboard_wallet_progress_bar);

        trackExpensescardView = (CardView) findViewById(R.id.trackExpensesCardView);
        ReferandEarncardView = (CardView) findViewById(R.id.referandEarnCardView);
        StartCollectingPaymentsCardView = (CardView) findViewById(R.id.startCollectingPaymentsCardView);
        FindCouponsCardView = (CardView) findViewById(R.id.findCouponCardView);
        FindDealsCardView = (CardView) findViewById(R.id.findDealsCardView);
        referFriendsCardView = (CardView) findViewById(R.id.referFriendsCardView);

        // Both spinners start visible. The wallet receiver hides walletProgressBar once a balance
        // broadcast arrives.
        walletProgressBar.setVisibility(View.VISIBLE);
        last3TransactionsprogressBar.setVisibility(View.VISIBLE);

        trExpenses = (LinearLayout) findViewById(R.id.trExpenses);
        userDashboardFindDealsTextView = (TextView) findViewById(R.id.user_dashboard_find_deals);

        viewPager = (ViewPager) findViewById(R.id.bannerviewpager);

        // With zero padding and a 10 px page margin, neighbouring banners are separated by a
        // transparent gap.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(0, 0, 0, 0);
        viewPager.setPageMargin(10);
        viewPager.setPageMarginDrawable(R.color.universal_transparent_color);

        // Needs pageIndicatorLayout in the view tree; it also assigns snackbarCoordinatorLayout as
        // a side effect.
        setPageIndicator();

        // banner height keeps a 2.16:1 aspect ratio to the screen width
        int width = CoreUtils.getScreenWidth(AskUserDeshboardActivity.this);
        // For example, a screen width of 1080 px gives (int)(1080 / 2.16) = 500 px.
        int height = (int) (width / 2.16);
        // The existing LayoutParams object is changed in place, so requestLayout is needed for the
        // new height to be measured.
        bannerLayout.getLayoutParams().height = height;
        bannerLayout.requestLayout();


    }

    /**
     * Builds the indicator in code with fixed highlight and normal colours and a size from
     * resources, then adds it as a child of the page_indicator layout.
     */
    private void setPageIndicator() {
        pageIndicatorLayout = (LinearLayout) findViewById(R.id.page_indicator);
        pageIndicator = new AMPageIndicator(pageIndicatorLayout.getContext());
        pageIndicator.setColorHighlight(Color.parseColor("#016EB9"));
        pageIndicator.setColorNormal(Color.parseColor("#9E9E9E"));
        pageIndicator.setIndicatorSize(getResources().getDimensionPixelOffset(R.dimen.pager_indicator_size));
        snackbarCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.snackbarCoordinatorLayout);
        pageIndicatorLayout.addView(pageIndicator);
    }

    /**
     * Copies the name and USERNAME from preferences into the drawer header. There is no fallback
     * here: empty first and last names produce a single space, which is why onCreate calls
     * setUserName afterwards.
     */
    private void getUserProfile() {
        tvUserName.setText(PreferenceManager.getAppParam(AskUserDeshboardActivity.this, PreferenceManager.USER_FIRST_NAME) + " " + PreferenceManager.getAppParam(AskUserDeshboardActivity.this, PreferenceManager.USER_LAST_NAME));
        tvUserMobileNo.setText(PreferenceManager.getAppParam(AskUserDeshboardActivity.this, PreferenceManager.USERNAME));
    }

    /**
     * Must run before setNavigationBar, which shows progress_spinner_toolbar for logged-in users.
     */
    private void setToolBar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progress_spinner_toolbar = (ProgressBar) findViewById(R.id.progress_spinner_toolbar);
        btnWalletBalanceToolbar = (Button) findViewById(R.id.wallet_amount);
        // The toolbar balance button opens LoadWalletActivity. It becomes visible only after the
        // wallet receiver gets a usable balance.
        btnWalletBalanceToolbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "button click", "Balance");
                }
                startActivity(new Intent(AskUserDeshboardActivity.this, com.selrilio.pay.webaccess.LoadWalletActivity.class));
            }
        });
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // With home-as-up enabled, tapping the hamburger arrives in onOptionsItemSelected as
        // android.R.id.home, which opens the drawer.
        ab.setHomeAsUpIndicator(R.drawable.hamburger);
        ab.setTitle("Home");
        ab.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Dispatches on the visible title text of the tapped drawer row, compared case-insensitively,
     * so the nav_drawer_items strings must match these literals. Entries that need a login pass a
     * request code to initiateLogin; onActivityResult uses that code to resume the same action.
     */
    private void displayView(String value) {
        if (value.equalsIgnoreCase("Login")) {
            // Code 1001: on success, onActivityResult relaunches the dashboard and rebuilds the
            // drawer as signed-in.
            userManager.initiateLogin(null, UserManager.RESULTCODE_LOGIN, "");
        }
        else if (value.equalsIgnoreCase("Transaction")) {
            if (userManager.isLoggedIn()) {
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Side Menu", "button click", "Transactions");
                }
                AppConstants.ViIEWOFFER = 2;

                startActivity(new Intent(this, ViewOffersActivity.class));
                mDrawer.closeDrawers();

            } else {
                // Code 1003 resumes the transactions screen after login.
                userManager.initiateLogin(null, UserManager.RESULTCODE_TRANSACTIONS, "");
            }
        } else if (value.equalsIgnoreCase("My Orders")) {
            if (userManager.isLoggedIn()) {
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Side Menu", "button click", "Orders");
                }
                startActivity(new Intent(this, com.selrilio.pay.recharges.OrderListActivity.class));
                mDrawer.closeDrawers();
            } else {
                // Code 1004 resumes OrderListActivity after login.
                userManager.initiateLogin(null, UserManager.RESULTCODE_ORDERS, "proceed");
            }
        } else if(value.equalsIgnoreCase("Rate Us on Google Play")) {
            if (trackerUtils != null) {
                trackerUtils.FireEvent("Side Menu", "button click", "Rate Us");
            }
            RatingDialogue.createAndShowDialog(this);
            mDrawer.closeDrawers();
        } else if(value.equalsIgnoreCase("Help and FAQs")) {
            // Same scheme normalisation as the dashboard FAQ handler. The drawer is closed before
            // WebActivityCore starts.
            String url = PreferenceManager.getAppParam(AskUserDeshboardActivity.this, PreferenceManager.USER_FAQ_URL);

            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
            if (trackerUtils != null) {
                trackerUtils.FireEvent("Side Menu", "button click", "Help");
            }
            mDrawer.closeDrawers();
            Intent browserIntent = new Intent(this, WebActivityCore.class);
            browserIntent.putExtra("title", "Help and FAQs");
            browserIntent.putExtra("url", url);
            startActivity(browserIntent);
        } else if(value.equalsIgnoreCase("Terms and Conditions")) {
            String urlTermsAndConditions = PreferenceManager.getAppParam(AskUserDeshboardActivity.this, PreferenceManager.USER_TERMS_URL);
            if (!urlTermsAndConditions.startsWith("http://") && !urlTermsAndConditions.startsWith("https://"))
                urlTermsAndConditions = "http://" + urlTermsAndConditions;
            if (trackerUtils != null) {
                trackerUtils.FireEvent("Side Menu", "button click", "terms");
            }
            Intent intent = new Intent(this, WebActivityCore.class);
            intent.putExtra("title", "Terms And Conditions");
            intent.putExtra("url", urlTermsAndConditions);
            startActivity(intent);
        } else if(value.equalsIgnoreCase("Support")) {
            if (trackerUtils != null) {
                trackerUtils.FireEvent("Side Menu", "button click", "Support");
            }
            // Any exception from building or launching the email intent is swallowed, so the
            // Support row then does nothing visible.
            try {
                sendEmail();
            } catch (Exception exception) {
            }
        } else if(value.equalsIgnoreCase("Become a Merchant")) {
            if (trackerUtils != null) {
                trackerUtils.FireEvent("Side Menu", "button click", "Download Merchant App");
            }
            // Tries the Play Store app's market: scheme first; if no activity handles it,
            // ActivityNotFoundException sends the user to the web store page instead.
            String appPackageName = "com.selrilio.pay.merchant";
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if(value.equalsIgnoreCase("logout")) {
            PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.USERNAME);
            // Clearing the token and balance to "" means a later broadcast lands in the receiver's
            // fallback branch and shows a blank balance.
            PreferenceManager.setAppParam(AskUserDeshboardActivity.this, PreferenceManager.WALLET_ACCESS_TOKEN, "");
            PreferenceManager.setAppParam(AskUserDeshboardActivity.this, PreferenceManager.WALLET_BALANCE, "");
            // Blanks the stored profile, including USERNAME, so the mobile-number text set below
            // becomes empty.
            clearProfile();
            if (trackerUtils != null) {
                trackerUtils.FireEvent("Side Menu", "button click", "Logout");
            }
            PreferenceManager.setBooleanParam(this, PreferenceManager.IS_LOGIN_USER, false);
            // Refills all eight drawer entries, then drops the signed-in-only last row, leaving
            // the guest set, indices 0 to 6.
            navDrawerItems.clear();
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
                    .getResourceId(0, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
                    .getResourceId(1, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons
                    .getResourceId(2, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons
                    .getResourceId(3, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons
                    .getResourceId(4, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons
                    .getResourceId(5, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons
                    .getResourceId(6, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons
                    .getResourceId(7, -1)));
            navDrawerItems.remove(7);
            adapter.notifyDataSetChanged();

            tvUserMobileNo.setText(PreferenceManager.getAppParam(AskUserDeshboardActivity.this, PreferenceManager.USERNAME));
            btnWalletBalanceToolbar.setVisibility(View.GONE);
            // With the names now "", setUserName shows "Welcome".
            setUserName();
            walletMoneyTextView.setVisibility(View.GONE);
            walletProgressBar.setVisibility(View.GONE);
            walletMoneyTextView.setText("");
            // Called after the local preferences and views are reset.
            userManager.logOutUser();
        }

        // Runs for every value, including titles that match no branch.
        mDrawer.closeDrawers();
    }

    /**
     * Builds the drawer list from the two resource arrays, then assigns the drawer, header views
     * and version label. It depends on userManager and progress_spinner_toolbar, which earlier
     * steps assigned.
     */
    private void setNavigationBar() {
        // nav drawer title
        mTitle = mDrawerTitle = getTitle();

        // load slide menu items
        navMenuTitles = getResources().getStringArray(
                R.array.nav_drawer_items);

        // nav drawer icons from resources
        navMenuIcons = getResources()
                .obtainTypedArray(R.array.nav_drawer_icons);

        mDrawerList = (ListView) findViewById(R.id.listviewNavigation);

        navDrawerItems = new ArrayList<NavDrawerItem>();

        // adding nav drawer items to array
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
                .getResourceId(0, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
                .getResourceId(1, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons
                .getResourceId(2, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons
                .getResourceId(3, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons
                .getResourceId(4, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons
                .getResourceId(5, -1)));

        navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons
                .getResourceId(6, -1)));

        navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons
                .getResourceId(7, -1)));

        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

        // logged-in users don't see the first entry, guests don't see the last one
        if(userManager.isLoggedIn()) {
            // The toolbar spinner stays visible until the wallet receiver replaces it with the
            // balance button.
            progress_spinner_toolbar.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
            navDrawerItems.remove(0);
        } else {
            navDrawerItems.remove(7);
        }

        adapter = new NavDrawerListAdapter(getApplicationContext(),
                navDrawerItems);
        mDrawerList.setAdapter(adapter);

        // Assigned only after the list is built. Click handlers that close it run later, after
        // onCreate has finished.
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Find our drawer view
        NavigationView nvDrawer = (NavigationView) findViewById(R.id.nvView);
        // Setup drawer view
        setupDrawerContent(nvDrawer);

        // The header views are assigned here, so onCreate can call getUserProfile and setUserName
        // only after this method.
        tvUserName = (TextView) findViewById(R.id.userName);
        tvUserMobileNo = (TextView) findViewById(R.id.userMobileNo);
        // Tapping the drawer header opens ProfileActivity for result when signed in; otherwise it
        // starts login with code 10010, and onActivityResult then opens the profile.
        View layoutIncluded = findViewById(R.id.includeLayout);
        layoutIncluded.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (userManager.isLoggedIn()) {
                    getUserProfile();
                    if (trackerUtils != null) {
                        trackerUtils.FireEvent("Side Menu", "button click", "Profile");
                    }
                    Intent intent = new Intent(AskUserDeshboardActivity.this, ProfileActivity.class);
                    intent.putExtra("profile", profileDO);
                    intent.putExtra("from", "ViewProfile");
                    startActivityForResult(intent, PROFILE_REQUEST_CODE);
                    mDrawer.closeDrawers();
                } else {
                    userManager.initiateLogin(null, UserManager.RESULTCODE_PROFILE, "");
                }
            }
        });

        if(!userManager.isLoggedIn()){
            // The FAQ row is looked up only for guests.
            FAQ = (LinearLayout)findViewById(R.id.FAQ);
        }

        tvPartners = (LinearLayout)findViewById(R.id.tvPartners);
        tvProfile = (LinearLayout)findViewById(R.id.tvProfile);
        tvSettings = (LinearLayout)findViewById(R.id.settings);
        tvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container_home, SettingsFragment.getInstance()).addToBackStack(null).commit();
                mDrawer.closeDrawers();
            }
        });

        version = (TextView) findViewById(R.id.tvUserVersion);
        ImageView view1 = (ImageView) findViewById(R.id.ivProfileEdit);
        if (PreferenceManager.getBooleanParam(this, PreferenceManager.isMpinFeatureEnabled)) {

        }
        if (PreferenceManager.getBooleanParam(this, PreferenceManager.IS_MY_REWARD_ON)) {

        }
        if (PreferenceManager.getBooleanParam(this, PreferenceManager.IS_RECHARGE_ON)) {

        }
        // Shows the version name from getVersion, which is empty if the package lookup fails.
        version.setText("AskmePay v" + getVersion());
    }

    /**
     * Composes a support email prefilled with the stored name and USERNAME and the app version in
     * the subject.
     */
    private void sendEmail() {
        // User details
        String userName = PreferenceManager.getAppParam(this, PreferenceManager.USER_FIRST_NAME) + " " + PreferenceManager.getAppParam(this, PreferenceManager.USER_LAST_NAME);
        String userId = PreferenceManager.getAppParam(this, PreferenceManager.USERNAME);
        // Setup email
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        String email = PreferenceManager.getAppParam(this, PreferenceManager.USER_SUPPORT_MAIL);
        // Falls back to a built-in support address when USER_SUPPORT_MAIL is null or empty.
        if (email == null || email.equals(""))
            email = "support@mail.example";
        // ACTION_SENDTO with a mailto: URI limits the chooser to email apps.
        emailIntent.setData(Uri.parse("mailto:" + email));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help required " + getVersion());
        emailIntent.putExtra(Intent.EXTRA_TEXT, "I need help with.. \n\n\nThanks\n" + userName + "\n" + userId);

        try {
            // The chooser is shown only when some app can handle the mailto intent; otherwise the
            // same toast as below tells that no email app is installed.
            if (emailIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(emailIntent, "Send email using..."));
            } else {
                Toast.makeText(AskUserDeshboardActivity.this, "No email clients installed.", Toast.LENGTH_LONG).show();
            }
        } catch (ActivityNotFoundException e) {
            // Toast shown if launching the chooser still raises ActivityNotFoundException.
            Toast.makeText(AskUserDeshboardActivity.this, "No email clients installed.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Writes "" to the eight stored profile keys. Empty strings, not "null", are what setUserName
     * then sees.
     */
    private void clearProfile() {
        PreferenceManager.setAppParam(AskUserDeshboardActivity.this, PreferenceManager.USER_FIRST_NAME, "");
        PreferenceManager.setAppParam(AskUserDeshboardActivity.this, PreferenceManager.USER_LAST_NAME, "");
        PreferenceManager.setAppParam(AskUserDeshboardActivity.this, PreferenceManager.USER_EMAIL, "");
        PreferenceManager.setAppParam(AskUserDeshboardActivity.this, PreferenceManager.USERNAME, "");
        PreferenceManager.setAppParam(AskUserDeshboardActivity.this, PreferenceManager.USER_PINCODE, "");
        PreferenceManager.setAppParam(AskUserDeshboardActivity.this, PreferenceManager.USER_ADDRESS, "");
        PreferenceManager.setAppParam(AskUserDeshboardActivity.this, PreferenceManager.USER_CITY, "");
        PreferenceManager.setAppParam(AskUserDeshboardActivity.this, PreferenceManager.USER_STATE, "");
    }

    /**
     * Returns the installed versionName, or "" if the lookup throws.
     */
    public String getVersion() {
        String v = "";
        try {
            v = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return v;
    }

    /**
     * Returns the installed versionCode, or 0 if the lookup throws.
     */
    public int getVersionCode() {
        int v = 0;
        try {
            v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return v;
    }

    /**
     * Every NavigationView menu selection goes through selectDrawerItem and is reported as
     * handled.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        selectDrawerItem(menuItem);
                        return true;
                    }
                });
    }

    /**
     * Marks the chosen menu item checked, uses its title as the activity title and closes the
     * drawer.
     */
    public void selectDrawerItem(MenuItem menuItem) {
        // Highlight the selected item
        menuItem.setChecked(true);
        // Set action bar title
        setTitle(menuItem.getTitle());
        // Close the navigation drawer
        mDrawer.closeDrawers();
    }

    /**
     * Handles the ListView drawer rows. It reads the row's R.id.title text instead of using the
     * position, because the row order changes with login state.
     */
    private class SlideMenuClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // display view for selected nav drawer item
            TextView textView = (TextView) view.findViewById(R.id.title);
            // The displayed title is what displayView matches against.
            String selectedText = textView.getText().toString();
            displayView(selectedText);
        }
    }

    /**
     * Inflates the dashboard menu but hides and disables the wallet item; the toolbar balance
     * button shows the balance instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard_search, menu);
        MenuItem item = menu.findItem(R.id.action_wallet);
        item.setVisible(false).setEnabled(false);

        return true;
    }

    /**
     * Home opens the drawer and rebuilds its rows from the current login state. Wallet and
     * notification items start their screens, and every other id is left to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                mDrawer.openDrawer(Gravity.START);
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "button click", "Side Menu");
                }
                // Signed-in users get titles 1 to 7, seven rows; guests get titles 0 to 6. The
                // list is rebuilt every time the drawer is opened, which picks up logins and
                // logouts made elsewhere.
                if (userManager.isLoggedIn()) {
                    navDrawerItems.clear();
                    navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
                            .getResourceId(1, -1)));
                    navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons
                            .getResourceId(2, -1)));
                    navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons
                            .getResourceId(3, -1)));
                    navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons
                            .getResourceId(4, -1)));
                    navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons
                            .getResourceId(5, -1)));
                    navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons
                            .getResourceId(6, -1)));

                    navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons
                            .getResourceId(7, -1)));

                    adapter.notifyDataSetChanged();
                } else {
                    navDrawerItems.clear();
                    navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
                            .getResourceId(0, -1)));
                    navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
                            .getResourceId(1, -1)));
                    navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons
                            .getResourceId(2, -1)));
                    navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons
                            .getResourceId(3, -1)));
                    navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons
                            .getResourceId(4, -1)));
                    navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons
                            .getResourceId(5, -1)));
                    navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons
                            .getResourceId(6, -1)));
                    adapter.notifyDataSetChanged();
                }
                break;

            case R.id.action_wallet:
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "Bundle Click", "Balance");
                }
                startActivity(new Intent(this, com.selrilio.pay.webaccess.LoadWalletActivity.class));
                break;

            case R.id.action_Notification:
                startActivity(new Intent(this, NotificationSettingsActivity.class));
                break;

            default:
                // Lets the superclass decide whether ids not listed here were handled.
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void setTabbedColor(boolean isTopColor) {

    }

    /**
     * First forwards the result to the fragment in container_home, then resumes whichever gated
     * action the request code names. Results other than RESULT_OK (or 4321 for the profile)
     * trigger no action here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment homeFragment = getSupportFragmentManager().findFragmentById(R.id.container_home);
        // The header is refreshed and the result forwarded only when the home fragment is
        // attached; with the connectivity fragment shown, findFragmentById returns that fragment
        // instead.
        if(homeFragment != null && homeFragment.isAdded()) {
            getUserProfile();
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }

        // A profile result requires data carrying a Serializable "profile" extra; the stored
        // object is then sent back on the next profile launch.
        if(requestCode == PROFILE_REQUEST_CODE && resultCode == 4321) {
            profileDO = (ProfileDO) data.getExtras().getSerializable("profile");
            setUserName();
        } else if(requestCode == UserManager.RESULTCODE_MY_WALLET && resultCode == RESULT_OK) {
            getUserProfile();
            if (trackerUtils != null) {
                trackerUtils.FireEvent("Side Menu", "Bundle Click", "My Wallet");
            }
            startActivity(new Intent(AskUserDeshboardActivity.this, com.selrilio.pay.webaccess.LoadWalletActivity.class));
            mDrawer.closeDrawers();
        } else if(requestCode == UserManager.RESULTCODE_WALLET_STATEMENT && resultCode == RESULT_OK)  {
            getUserProfile();

            startActivity(new Intent(AskUserDeshboardActivity.this, WalletActivity.class));
            mDrawer.closeDrawers();
        } else if(requestCode == UserManager.RESULTCODE_TRANSACTIONS && resultCode == RESULT_OK) {

            getUserProfile();
            if (trackerUtils != null) {
                trackerUtils.FireEvent("Side Menu", "Bundle Click", "Transactions");
            }

            AppConstants.ViIEWOFFER = 2;
            startActivity(new Intent(AskUserDeshboardActivity.this, ViewOffersActivity.class));
            mDrawer.closeDrawers();
        } else if(requestCode == UserManager.RESULTCODE_LOGIN && resultCode == RESULT_OK){
            getUserProfile();
            if (trackerUtils != null) {
                trackerUtils.FireEvent("Side Menu", "List Item Click", "Log In");
            }

            startActivity(new Intent(AskUserDeshboardActivity.this, AskUserDeshboardActivity.class));
            navDrawerItems.clear();
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
                    .getResourceId(1, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons
                    .getResourceId(2, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons
                    .getResourceId(3, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons
                    .getResourceId(4, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons
                    .getResourceId(5, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons
                    .getResourceId(6, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons
                    .getResourceId(7, -1)));

            adapter.notifyDataSetChanged();
            mDrawer.closeDrawers();
        } else if(requestCode == UserManager.RESULTCODE_ORDERS && resultCode == RESULT_OK) {
            getUserProfile();
            if (trackerUtils != null) {
                trackerUtils.FireEvent("Side Menu", "Bundle Click", "Recharge History");
            }
            startActivity(new Intent(AskUserDeshboardActivity.this, com.selrilio.pay.recharges.OrderListActivity.class));
            mDrawer.closeDrawers();
        } else if(requestCode == UserManager.RESULTCODE_RATING && resultCode == RESULT_OK) {
            if (trackerUtils != null) {
                trackerUtils.FireEvent("Side Menu", "button click", "Rate Us");
            }
            RatingDialogue.createAndShowDialog(this);
            mDrawer.closeDrawers();
        } else if(requestCode == UserManager.RESULTCODE_RECHARGES && resultCode == RESULT_OK) {
            getUserProfile();
            if (trackerUtils != null) {
                trackerUtils.FireEvent("Side Menu", "button click", "Recharge or Pay Bills");
            }
            startActivity(new Intent(AskUserDeshboardActivity.this, RechargeActivity.class));
            mDrawer.closeDrawers();
        } else if(requestCode == UserManager.RESULTCODE_PAYANY_WHERE && resultCode == RESULT_OK) {
            getUserProfile();
            startActivity(new Intent(AskUserDeshboardActivity.this, PayActivity.class));
        } else if(requestCode == UserManager.RESULTCODE_ADD_MONEY && resultCode == RESULT_OK) {
            getUserProfile();

            startActivity(new Intent(AskUserDeshboardActivity.this, LoadWalletActivity.class));
        } else if(requestCode == UserManager.RESULTCODE_PROFILE && resultCode == RESULT_OK) {
            getUserProfile();
            if (trackerUtils != null) {
                trackerUtils.FireEvent("Side Menu", "button click", "Profile");
            }
            Intent intent = new Intent(AskUserDeshboardActivity.this, ProfileActivity.class);
            intent.putExtra("profile", profileDO);
            intent.putExtra("from", "ViewProfile");
            startActivityForResult(intent, PROFILE_REQUEST_CODE);
            mDrawer.closeDrawers();
        }

        if (userManager.isLoggedIn()) {

        }
    }

    /**
     * Recomputed after every invalidateOptionsMenu. For a stored balance of "250.00", the wallet
     * title becomes "Wallet \n₹ 250.00".
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_wallet).setTitle("Wallet" + " \n\u20B9 " + PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE));
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The WALLET_BALANCE preference holds either a balance or a status word: "", "tokenExpired",
     * "networkDown" and "error" are status values, and anything else is shown as the balance. The
     * broadcast intent itself is not read.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first branch handles a real balance. The network-down case gets a toast, and
            // every other status value blanks the text and reports a failed fetch.
            if (!PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("") && !PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("tokenExpired") && !PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("networkDown") && !PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("error")) {
                if (PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE) != null && !PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("")) {

                    walletMoneyTextView.setVisibility(View.VISIBLE);
                    walletProgressBar.setVisibility(View.GONE);
                    // The toolbar button replaces the spinner only when the spinner view exists.
                    if (progress_spinner_toolbar != null && !PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("networkDown")) {

                        progress_spinner_toolbar.setVisibility(View.GONE);
                        btnWalletBalanceToolbar.setVisibility(View.VISIBLE);
                        // For a balance of "250.00", the button reads "Wallet\n₹ 250.00".
                        btnWalletBalanceToolbar.setText("Wallet\n" + "\u20B9 " + PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE));
                        // Makes onPrepareOptionsMenu run again so the hidden wallet item's title
                        // picks up the new balance.
                        invalidateOptionsMenu();
                    }
                    walletMoneyTextView.setText("\u20B9 " + PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE));
                    if (trackerUtils != null) {
                        trackerUtils.FireEvent("Home Screen", "API wallet fetch status", "True");
                    }
                } else {
                    walletMoneyTextView.setVisibility(View.VISIBLE);
                    walletProgressBar.setVisibility(View.GONE);
                    walletMoneyTextView.setText("");
                    if (trackerUtils != null) {
                        trackerUtils.FireEvent("Home Screen", "API wallet fetch status", "False");
                    }
                }

            } else if (PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("networkDown")) {
                // Centred long toast; the balance text is cleared as in the other failure paths.
                Toast toast = Toast.makeText(AskUserDeshboardActivity.this, "Your network connection seems to be down.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                walletMoneyTextView.setVisibility(View.VISIBLE);
                walletProgressBar.setVisibility(View.GONE);
                walletMoneyTextView.setText("");
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "API wallet fetch status", "False");
                }
            } else {
                walletMoneyTextView.setVisibility(View.VISIBLE);
                walletProgressBar.setVisibility(View.GONE);
                walletMoneyTextView.setText("");
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Home Screen", "API wallet fetch status", "False");
                }
            }

        }
    };

    /** Shows the latest pending transactions the service sends, or the no-record text when there are none. */
    private BroadcastReceiver latestTransactionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<MerchantTransactionListDO> list = (ArrayList<MerchantTransactionListDO>) intent.getSerializableExtra("transactionList");
            last3TransactionsprogressBar.setVisibility(View.GONE);
            last3TransactionsnoRecordTextView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            last3TransactionsRecycleView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            last3transaction_adapter = new TransactionAdapter(AskUserDeshboardActivity.this, list);
            last3TransactionsRecycleView.setAdapter(last3transaction_adapter);
        }
    };

    /**
     * Each resume re-enables the refer tiles and, for signed-in users, starts the balance service
     * and registers the receiver. Any exception, including one from super.onResume inside the try,
     * goes to the crash reporter instead of propagating.
     */
    @Override
    protected void onResume() {

        try {


            super.onResume();
            if (userManager == null) {
                userManager = new UserManager(AskUserDeshboardActivity.this);
            }
            if (userManager != null && userManager.isLoggedIn()) {
                // The service is started before the receiver is registered; a broadcast sent
                // before registration completes is not received.
                startService(new Intent(AskUserDeshboardActivity.this, WalletBalanceOnlyService.class));
                registerReceiver(receiver, new IntentFilter("WALLET_BALANCE_ONLY"));
                startService(new Intent(AskUserDeshboardActivity.this, LatestPendingTransactionService.class));
                registerReceiver(latestTransactionReceiver, new IntentFilter("LATEST_TRANSACTION"));
                receiversRegistered = true;
            }
            mytrans = true;
        } catch (Exception ex) {
            Crittercism.logHandledException(ex);
        }
    }

    /**
     * Unregisters the receivers only if onResume registered them, whatever the login state is
     * now. Any exception from unregisterReceiver is printed by the catch.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (userManager == null) {
                userManager = new UserManager(AskUserDeshboardActivity.this);
            }
            if (receiversRegistered) {
                receiversRegistered = false;
                unregisterReceiver(receiver);
                unregisterReceiver(latestTransactionReceiver);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }



    /**
     * Slides the view up by its own height over 500 ms; for a 300 px view, it translates from 0 to
     * -300. setFillAfter keeps the end position, and both the view and the page indicator are set
     * GONE straight away.
     */
    public void slideToTop(final LinearLayout view) {

        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
        pageIndicatorLayout.setVisibility(View.GONE);

    }


    /**
     * Signed-in users go straight to PayActivity. Guests log in with code 1007, and
     * onActivityResult then opens PayActivity.
     */
    @Override
    public void clickPayAnyWhere() {
        if (trackerUtils != null) {
            trackerUtils.FireEvent("Home Screen", "button click", "Pay");
        }
        if (userManager.isLoggedIn()) {
            startActivity(new Intent(this, PayActivity.class));
        } else {
            userManager.initiateLogin(null, UserManager.RESULTCODE_PAYANY_WHERE, "proceed");
        }
    }

    /**
     * Signed-in users open WalletActivity; guests log in with code 1009 and are then taken there.
     */
    @Override
    public void walletStatement() {
        if (trackerUtils != null) {
            trackerUtils.FireEvent("Home Screen", "button click", "Wallet Statement");
        }
        if (userManager.isLoggedIn()) {

            startActivity(new Intent(this, WalletActivity.class));
        } else {
            userManager.initiateLogin(null, UserManager.RESULTCODE_WALLET_STATEMENT, "proceed");

        }

    }

    /**
     * Guests log in with code 1008 and are then taken to LoadWalletActivity.
     */
    @Override
    public void addMoney() {
        if (trackerUtils != null) {
            trackerUtils.FireEvent("Home Screen", "button click", "Add Money");
        }
        if (userManager.isLoggedIn()) {
            startActivity(new Intent(this, com.selrilio.pay.webaccess.LoadWalletActivity.class));
        } else {
            userManager.initiateLogin(null, UserManager.RESULTCODE_ADD_MONEY, "Login to add money");

        }
    }

    /**
     * Deals open without a login check.
     */
    @Override
    public void exploreDeals() {
        if (trackerUtils != null) {
            trackerUtils.FireEvent("Deals Widget", "button click", "Explore");
        }
        startActivity(new Intent(this, DealsActivity.class));
    }

    @Override
    public void searchMerchants() {
        if (trackerUtils != null) {
            trackerUtils.FireEvent("Merchants widget", "button click", "Explore");
        }
        startActivity(new Intent(this, OurPartnerActivity.class));
    }

    /**
     * Shares a plain-text invitation ending with CoreConstants.USER_REFERRAL_STRING through any
     * app that accepts ACTION_SEND.
     */
    @Override
    public void referNow() {
        if (trackerUtils != null) {
            trackerUtils.FireEvent("Referral widget", "button click", "Share");
        }
        String link = CoreConstants.USER_REFERRAL_STRING;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey, try out this new app AskmePay. Pay anywhere with a click, No more carrying cash. Get deals and rewards and more!. Download now - " + link);
        sendIntent.setType("text/plain");
        try {
            startActivity(sendIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            // Shown when no app can take the share intent.
            Toast.makeText(this, "There are no sharing applications installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void exploreProduct(String url, String title) {
        if (trackerUtils != null) {
            trackerUtils.FireEvent(title + " Widget", "button click", "Explore");
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent browserIntent = new Intent(this, WebActivityCore.class);
            browserIntent.putExtra("title", title);
            browserIntent.putExtra("url", url);
            startActivity(browserIntent);
        }
    }

    /**
     * With a connection, starts the launcher intent from CoreUtils and finishes this activity;
     * without one, swaps the connectivity fragment into container_home.
     */
    @Override
    public void replaceFragment() {
        if (NetworkUtils.isNetworkConnectionAvailable(this)) {
            startActivity(CoreUtils.getLauncherIntent(this));
            finish();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container_home, connectivityFragment).commit();
        }
    }
}
