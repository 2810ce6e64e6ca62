/*
 * Screen for adding money to the user's wallet. The user types an amount, or taps the 100, 500 and
 * 1000 tiles that add to it. The pay button then checks the amount against the stored max wallet
 * credit and, if it passes, creates a LOAD_MONEY order through OmsManager; a REDIRECT reply opens
 * WebViewRechargeActivity on the returned post URL. onCreate looks up all views in settingIds
 * before loadWallet and textListeners attach listeners to them. While resumed,
 * WalletBalanceService is started and a WALLET_BALANCE receiver refreshes the shown balance and
 * hint from preferences; onPause unregisters it.
 */
package com.selrilio.pay.webaccess;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TelraLin.deals.common.WebViewRechargeActivity;
import com.selrilio.lib.network.model.recharge.CreateOrderRequest;
import com.selrilio.lib.network.model.recharge.CreateOrderResponse;
import com.selrilio.lib.network.model.recharge.RechargePayLoad;
import com.selrilio.lib.network.services.NetworkUtils;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.MyApplication;
import com.selrilio.pay.R;
import com.selrilio.pay.backgroundservice.WalletBalanceService;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.manager.OmsManager;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.google.android.gms.analytics.Tracker;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * initialize() inflates R.layout.load_wallet; every ID looked up in settingIds must exist in that
 * layout, or the later listener and visibility calls fail on a null view.
 */
public class LoadWalletActivity extends BaseActivity {
    private EditText etAmount;
    private Button etPay;
    private ProgressBar progress_bar;

    private View content_View;

    RelativeLayout error_layout;
    TextView errorText;

    LinearLayout walletLayout;
    TextView walletMerchantText;
    private ProgressBar loadCash_progressBar;
    private TextView textViewUserAllWalletTransaction;

    LinearLayout moneyEditTextLayout;
    LinearLayout wallet_amount_100_layout, wallet_amount_500_layout, wallet_amount_1000_layout;
    private TrackerUtils trackerUtils = null;
    private Tracker mTracker;
    private boolean isTextTyped = false;
    MerchantTransactionListDO merchantTransactionListDO = new MerchantTransactionListDO();

    @Override
    public View initialize() {
        content_View = getLayoutInflater().inflate(R.layout.load_wallet, null);
        return content_View;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The GA screen name is only set when a network connection is available, while the display
        // event on the next lines fires either way.
        if (NetworkUtils.isNetworkConnectionAvailable(getApplicationContext())) {
            TrackerUtils.getInstance(this).setScreenNameInGA("Load Wallet Screen");
        }
        trackerUtils = TrackerUtils.getInstance(this);
        trackerUtils.FireEvent("Wallet screen", "display", "");
        // Must run before loadWallet and textListeners, which attach listeners to the views it
        // looks up.
        settingIds();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back_white);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("My Wallet");

        // Keeps the keyboard closed when the screen opens, even though etAmount can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        loadWallet();

        textListeners();

        // Shows the last cached balance right away, unless it is a failure marker; the receiver
        // replaces it when a WALLET_BALANCE broadcast arrives after onResume.
        String cachedBalance = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE);
        if (!"tokenExpired".equals(cachedBalance) && !"networkDown".equals(cachedBalance) && !"error".equals(cachedBalance)) {
            walletMerchantText.setText("\u20b9 " + cachedBalance);
        }
    }

    /**
     * Adds a tile value to whatever is in etAmount. An empty or blank field becomes the tile
     * value; otherwise the trimmed text is parsed as a decimal and summed, so 200 plus a tap on 500
     * gives 700, and text that is not a number also becomes the tile value. Setting the text fires
     * the TextWatcher, which hides the error banner.
     */
    private void getAmount(int val){
        String Amount;
        if(etAmount.getText()!=null && etAmount.getText().toString().trim().equals("")){
            Amount = ""+val;
        }else{
            try {
                Amount = new BigDecimal(etAmount.getText().toString().trim()).add(BigDecimal.valueOf(val)).toPlainString();
            } catch (NumberFormatException e) {
                Amount = ""+val;
            }
        }

        etAmount.setText(Amount);
    }

    /**
     * Each amount tile logs its own event and then adds its value to the field; the TextWatcher
     * clears any shown error as soon as the amount changes.
     */
    private void textListeners(){
        wallet_amount_100_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(trackerUtils != null) {
                    trackerUtils.FireEvent("Wallet screen", "button click", "100");
                }
                getAmount(100);
                isTextTyped=true;
            }
        });

        wallet_amount_500_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(trackerUtils != null) {
                    trackerUtils.FireEvent("Wallet screen", "button click", "500");
                }
                getAmount(500);
                isTextTyped=true;
            }
        });

        wallet_amount_1000_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(trackerUtils != null) {
                    trackerUtils.FireEvent("Wallet screen", "button click", "1000");
                }
                getAmount(1000);
                isTextTyped=true;
            }
        });

        etAmount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, typed or from a tile, hides the previous validation message so it
                // never stays up for a value it was not about.
                error_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns true when the text after the decimal point is judged too long. It takes the
     * substring from the point up to, but not including, the last character and tests whether it
     * is longer than 2. So 10.505 gives .50, length 3, true, while 10.50 gives .5, length 2,
     * false. Text without a point always passes.
     */
    private boolean checkAmount() {
        int len = 0;
        if (etAmount.getText().toString().contains(".")) {
            int pos = etAmount.getText().toString().indexOf(".");
            String substr = etAmount.getText().toString().substring(pos, etAmount.getText().toString().length() - 1);
            len = substr.length();
        }
        return len > 2;
    }

    /**
     * Parses the whole field as a double, so 0, 0.00 and negatives are all caught here; it is only
     * reached after the empty check. Text that is not a number is treated the same as zero.
     */
    private boolean checkAmountZero(){
        double amount;
        try {
            amount = Double.parseDouble(etAmount.getText().toString());
        } catch (NumberFormatException e) {
            return true;
        }
        return amount <= 0;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure: empty field, too many
     * decimals, zero or less, then the max credit limit. The order matters because checkAmountZero
     * would also take an empty field, with the zero message. Each failure shows the error banner,
     * focuses etAmount and returns false; only availableLoadAmount can return true.
     */
    private boolean checkEnteredDetails() {
        boolean bStatus = false;
        if (etAmount.getText().toString().equals("")) {
            error_layout.setVisibility(View.VISIBLE);
            etAmount.requestFocus();
            // The range message shows the raw MAX_WALLET_CREDIT preference text, not the
            // two-decimal value used in the hint.
            String maxCreditLimit = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.MAX_WALLET_CREDIT);
            errorText.setText("You can load any amount between \u20B9 1 to \u20B9 "+maxCreditLimit);
        } else if (checkAmount()) {
            error_layout.setVisibility(View.VISIBLE);
            etAmount.requestFocus();
            errorText.setText("Please enter amount upto two decimal places");
        }else if(checkAmountZero()){
            error_layout.setVisibility(View.VISIBLE);
            etAmount.requestFocus();
            errorText.setText("Amount needs to be more than zero!!!");
        } else {
            bStatus = availableLoadAmount();
        }
        return bStatus;
    }

    /**
     * Accepts amounts up to 10000 inclusive; text that fails to parse makes it return false.
     */
    private boolean checkAmountLimit() {
        boolean bStatus = false;
        String amt = etAmount.getText().toString();
        try {
            double dAmt = Double.parseDouble(amt);

            if (dAmt <= 10000) {
                bStatus = true;
            }
        } catch (Exception e) {
        }
        return bStatus;
    }

    /**
     * Formats the MAX_WALLET_CREDIT preference with two decimals for the hint, so 5000 becomes
     * 5000.00. If the preference is missing or not a number, the exception is swallowed and an
     * empty string is returned.
     */
    private String availableLoadHintAmount(){
        String amount="";
        try{
            String maxCreditLimit = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.MAX_WALLET_CREDIT);
            double creditAmount = Double.parseDouble(maxCreditLimit);
            NumberFormat formatter = new DecimalFormat("#0.00");
            amount = formatter.format(creditAmount);
        }catch(Exception e){}
        return amount;
    }

    /**
     * Compares the entered amount with MAX_WALLET_CREDIT. With no limit stored any amount passes,
     * an amount equal to the limit passes, and a larger one shows the limit message. With a limit
     * of 5000, entering 6000 shows You can load wallet upto ₹5000.0, because the double is
     * concatenated directly. If either value fails to parse, the exception is swallowed and false
     * is returned with no message shown.
     */
    private boolean availableLoadAmount(){
        boolean bStatus = false;
        String amt = etAmount.getText().toString();
        try {
            String maxCreditLimit = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.MAX_WALLET_CREDIT);
            if(maxCreditLimit != null && !(maxCreditLimit.equals(""))) {
                double creditAmount = Double.parseDouble(maxCreditLimit);
                double amount = Double.parseDouble(amt);

                if (!(amount > creditAmount)) {
                    bStatus = true;
                }else{
                    error_layout.setVisibility(View.VISIBLE);
                    etAmount.requestFocus();
                    errorText.setText("You can load wallet upto \u20B9"+creditAmount);
                }
            }else{
                bStatus = true;
            }
        } catch (Exception e) {
        }
        return bStatus;
    }

    /**
     * Only acts when some view holds focus, since the window token is taken from that view.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Returns the installed versionName for the order request, or an empty string if the package
     * lookup fails.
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
     * Sends a LOAD_MONEY create-order request for the amount in etAmount, which
     * checkEnteredDetails has already accepted, so the parse here gets a number. The progress bar
     * shown here is hidden again in every callback path.
     */
    private void createOrder() {
        progress_bar.setVisibility(View.VISIBLE);
        String amount = etAmount.getText().toString();
        if(trackerUtils != null) {
            trackerUtils.FireEvent("Wallet screen", "button click", "Load Wallet");
        }
        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        RechargePayLoad rechargePayLoad = new RechargePayLoad();
        rechargePayLoad.setType("LOAD_MONEY");
        rechargePayLoad.setAmount(Double.parseDouble(amount));
        createOrderRequest.setRechargePayLoad(rechargePayLoad);
        createOrderRequest.setAction("CREATEORDER");
        // Device id, and the user agent below, are read from preferences at call time; nothing
        // here checks that they are present.
        createOrderRequest.setDeviceIdentifier(PreferenceManager.getAppParam(this, PreferenceManager.DEVICEID));
        createOrderRequest.setClientInfo("ASKMEPAY");
        createOrderRequest.setAppVersion(getVersion());

        String UA = PreferenceManager.getAppParam(this, PreferenceManager.UA);
        OmsManager.getInstance(this).createOrder(null, false, createOrderRequest, UA, new OmsManager.CreateOrderListener() {
            @Override
            public void OnCreateOrderFetchSuccess(CreateOrderResponse createOrderResponse) {
                progress_bar.setVisibility(View.GONE);
                // Success needs both status SUCCESS and response code 1. A non-null response with
                // status FAILURE goes to the next branch; anything else, null included, gets the
                // generic error toast.
                if(createOrderResponse != null && createOrderResponse.getStatus().equalsIgnoreCase("SUCCESS")
                        && createOrderResponse.getResponseCode() == 1){
                    if(trackerUtils != null) {
                        trackerUtils.FireEvent("Wallet screen", "API order create status", "True");
                    }
                    // Only a REDIRECT next action opens the payment web view, with the post URL,
                    // the type Payment and the whole response as extras. Any other action leaves
                    // the user on this screen with nothing shown.
                    if(createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("REDIRECT")){
                        Intent intent = new Intent(LoadWalletActivity.this, WebViewRechargeActivity.class);
                        intent.putExtra("url", ""+createOrderResponse.getNextActionResponse().getPostUrl());
                        intent.putExtra("type", "Payment");
                        intent.putExtra("CreateOrderResponse", createOrderResponse);
                        startActivity(intent);
                    }

                }else if(createOrderResponse != null && createOrderResponse.getStatus().equalsIgnoreCase("FAILURE")){
                    progress_bar.setVisibility(View.GONE);
                    // Codes 421 and 422 carry a server message that is shown as is; other failure
                    // codes show the generic error string.
                    if(createOrderResponse.getResponseCode() == 422 || createOrderResponse.getResponseCode() == 421){
                        CoreUtils.showToast(LoadWalletActivity.this, createOrderResponse.getResponseMessage());
                    }else{
                        CoreUtils.showToast(LoadWalletActivity.this, R.string.error_string);
                    }
                    if(trackerUtils != null) {
                        trackerUtils.FireEvent("Wallet screen", "API order create status", "False");
                    }
                }else{
                    CoreUtils.showToast(LoadWalletActivity.this, R.string.error_string);
                    if(trackerUtils != null) {
                        trackerUtils.FireEvent("Wallet screen", "API order create status", "False");
                    }
                }
            }

            @Override
            public void OnCreateOrderFetchFailure(String reason) {
                progress_bar.setVisibility(View.GONE);
                if(trackerUtils != null) {
                    trackerUtils.FireEvent("Wallet screen", "API order create status", "False");
                }
                CoreUtils.showToast(LoadWalletActivity.this, R.string.error_string);
            }
        });
    }

    /**
     * Order creation only starts when every check in checkEnteredDetails passes.
     */
    private void checkValidation() {
        if (checkEnteredDetails()) {
            createOrder();
        }
    }


    private void loadWallet() {
        etPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                checkValidation();
            }
        });
    }

    private void settingIds() {
        etPay = (Button) findViewById(R.id.tvApply);
        etAmount = (EditText) findViewById(R.id.etAmount);
        // The hint uses the limit stored at this moment. If MAX_WALLET_CREDIT is not yet stored
        // the hint ends with no amount; the receiver rewrites it after each balance broadcast.
        etAmount.setHint("Any amount upto \u20b9 "+availableLoadHintAmount());
        progress_bar = (ProgressBar) findViewById(R.id.pay_progress_bar);
        error_layout = (RelativeLayout) findViewById(R.id.errorAmountLayout);
        errorText = (TextView) findViewById(R.id.errorAmountText);

        walletLayout = (LinearLayout) findViewById(R.id.WalletLayout);
        walletMerchantText = (TextView) findViewById(R.id.WalletMerchantText);
        loadCash_progressBar = (ProgressBar) findViewById(R.id.loadcash_progress_bar);
        textViewUserAllWalletTransaction = (TextView) findViewById(R.id.user_all_wallet_transaction);
        // The balance loader starts hidden and the balance text visible; onPause and every
        // receiver branch restore this same state.
        loadCash_progressBar.setVisibility(View.GONE);

        moneyEditTextLayout = (LinearLayout) findViewById(R.id.MoneyEditTextLayout);
        wallet_amount_100_layout = (LinearLayout) findViewById(R.id.wallet_amount_100_layout);
        wallet_amount_500_layout = (LinearLayout) findViewById(R.id.wallet_amount_500_layout);
        wallet_amount_1000_layout = (LinearLayout) findViewById(R.id.wallet_amount_1000_layout);

        walletMerchantText.setVisibility(View.VISIBLE);

        // Opens the wallet statement screen while this activity stays on the back stack.
        textViewUserAllWalletTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoadWalletActivity.this, WalletActivity.class));
                if(trackerUtils != null) {
                    trackerUtils.FireEvent("Wallet screen", "button click", "Wallet Statement");
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen like back does, but logs its own event.
        if (item.getItemId() == android.R.id.home) {
            finish();
            if(trackerUtils != null) {
                trackerUtils.FireEvent("Wallet screen", "Back Clicked", "");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance service is started on every resume, and the receiver is registered at the
        // same time so the balance result reaches this screen.
        this.startService(new Intent(this, WalletBalanceService.class));
        registerReceiver(receiver, new IntentFilter("WALLET_BALANCE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this != null) {
            loadCash_progressBar.setVisibility(View.GONE);
            walletMerchantText.setVisibility(View.VISIBLE);
        }
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    /**
     * Reads the balance from the WALLET_BALANCE preference rather than from the intent. The values
     * tokenExpired, networkDown and error, and the empty string, are treated as failures; any
     * other value updates the balance text and the hint. networkDown also shows a centered long
     * toast, and every failure clears the balance text. Every branch hides the loader and logs a
     * fetch status event.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            intent.getBooleanExtra("Service_complete", false);
            // Each comparison rereads the preference; a real balance is any value other than the
            // empty string and the three failure markers.
            if (!PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("")
                    && !PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("tokenExpired")
                    && !PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("networkDown")
                    && !PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("error")) {

                if (PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE) != null && !PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("")) {
                    loadCash_progressBar.setVisibility(View.GONE);
                    walletMerchantText.setVisibility(View.VISIBLE);
                    // The hint is rebuilt from the current MAX_WALLET_CREDIT preference each time
                    // a balance arrives.
                    String amt = availableLoadHintAmount();
                    etAmount.setHint("Any amount upto \u20b9 "+amt);
                    walletMerchantText.setText("\u20b9 " + PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE));
                    if(trackerUtils != null) {
                        trackerUtils.FireEvent("Wallet screen", "API wallet fetch status", "True");
                    }
                } else {
                    loadCash_progressBar.setVisibility(View.GONE);
                    walletMerchantText.setVisibility(View.VISIBLE);
                    walletMerchantText.setText("");
                    if(trackerUtils != null) {
                        trackerUtils.FireEvent("Wallet screen", "API wallet fetch status", "False");
                    }
                }
            } else if (PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("networkDown")) {
                Toast toast = Toast.makeText(LoadWalletActivity.this, "Your network connection seems to be down.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                loadCash_progressBar.setVisibility(View.GONE);
                walletMerchantText.setVisibility(View.VISIBLE);
                walletMerchantText.setText("");
                if(trackerUtils != null) {
                    trackerUtils.FireEvent("Wallet screen", "API wallet fetch status", "False");
                }
            } else {
                loadCash_progressBar.setVisibility(View.GONE);
                walletMerchantText.setVisibility(View.VISIBLE);
                walletMerchantText.setText("");
                if(trackerUtils != null) {
                    trackerUtils.FireEvent("Wallet screen", "API wallet fetch status", "False");
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        if(trackerUtils != null) {
            trackerUtils.FireEvent("Wallet screen", "Hardware Back Clicked", "");
        }
        super.onBackPressed();
    }
}
