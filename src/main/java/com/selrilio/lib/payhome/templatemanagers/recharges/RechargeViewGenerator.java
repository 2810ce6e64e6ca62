/*
 * Builds a recharge form as a vertical LinearLayout of views, one per field, and keeps each
 * field's view and detail in mComponents. getRechargeParentView must be called first: it sets the
 * category and the parent view that every other method uses, lays out the default fields and
 * starts the asynchronous load of the operator list. Choosing an operator, whether by the dialog,
 * a saved recharge or a number lookup, goes through selectOperator, which merges in the operator's
 * fields and tries fetchBill. The number field's text watcher starts the lookup or the bill fetch
 * on each edit. mOperator, which only selectOperator sets, gates both fetchBill and initRecharge.
 */
package com.selrilio.lib.payhome.templatemanagers.recharges;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.TelraLin.deals.common.PayDatabaseHelper;
import com.TelraLin.deals.common.RechargeData;
import com.TelraLin.deals.common.RechargeDetailsDO;
import com.TelraLin.deals.common.RechargeManager;
import com.TelraLin.deals.common.RechargeTransactionDetailActivity;
import com.TelraLin.deals.common.TransactionDetailConvertor;
import com.TelraLin.deals.common.ValidateDO;
import com.TelraLin.deals.common.WebViewRechargeActivity;
import com.selrilio.lib.login.manager.UserManager;
import com.selrilio.lib.network.model.recharge.CategoryDo;
import com.selrilio.lib.network.model.recharge.CreateOrderRequest;
import com.selrilio.lib.network.model.recharge.CreateOrderResponse;
import com.selrilio.lib.network.model.recharge.FetchDetailRequest;
import com.selrilio.lib.network.model.recharge.FetchDetailResponse;
import com.selrilio.lib.network.model.recharge.FetchOperatorNameResponse;
import com.selrilio.lib.network.model.recharge.OperatorDetails;
import com.selrilio.lib.network.model.recharge.Operators;
import com.selrilio.lib.network.model.recharge.RechargePayLoad;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.lib.payhome.R;
import com.selrilio.lib.payhome.templatemanagers.recharges.adapter.OperatorAdapter;
import com.selrilio.lib.payhome.templatemanagers.recharges.adapter.RechargeHistoryAutoPopulateAdapter;
import com.selrilio.lib.payhome.templatemanagers.recharges.interfaces.PreviousDataListener;
import com.selrilio.lib.payhome.templatemanagers.recharges.interfaces.RechargeListener;
import com.selrilio.pay.lib.core.utils.CoreUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One recharge category's form. Its fields come from the category's default layout, then from the chosen
 * operator's details: each field is kept under its responseField, the name of the order's payload field it
 * fills, and a detail with the responseField of a shown field takes that field over. A complete number whose
 * field asks for verification looks its operator up; where the amount is not editable (a bill), a complete
 * number with its operator fetches the bill. A button picks a contact through the host when its responseField is
 * "contact"; any other runs the recharge: it checks the form, has the host sign the user in, has the server
 * validate when the operator asks for it, creates the RECHARGE order and opens the payment page or the receipt.
 */
public class RechargeViewGenerator implements PreviousDataListener {

    /**
     * The names match the details' inputType strings through valueOf. DATE and OPERATOR_DROPDOWN
     * have no case of their own in createComponent and become EditTexts.
     */
    public enum LayoutType {
        EDIT_TEXT, AUTOCOMPLETE_TEXTVIEW, OPERATOR_DROPDOWN, TEXT_VIEW, BUTTON, DATE, SPINNER, RADIO_GROUP, CHECKBOX
    }

    /**
     * These responseField values have a role in the code: the number, the amount, the extra input
     * sent as optionalInput1 and the contact-picking button. NUMBER and AMOUNT fields are looked
     * up without null checks, so each category's layout is expected to include both.
     */
    private static final String NUMBER = "subscriberId";
    private static final String AMOUNT = "amount";
    private static final String OPTIONAL_INPUT = "optionalInput1";
    private static final String CONTACT = "contact";

    private Context mContext;
    private RechargeListener mRechargeListener;
    private CategoryDo mCategory;
    private LinearLayout mParentView;
    /**
     * Keyed by responseField in insertion order, which is not the on-screen order, because
     * addComponents places views by comparing their details.
     */
    private LinkedHashMap<String, UiComponent> mComponents = new LinkedHashMap<>();
    /**
     * Set by createComponent for the operator dropdown; selectOperator and initRecharge write its
     * label and error.
     */
    private UiComponent mOperatorComponent;
    /**
     * Empty until the operator list arrives; until then the dialog has no rows and findOperator
     * finds nothing.
     */
    private ArrayList<Operators> mOperators = new ArrayList<>();
    /**
     * Null until an operator is selected; each later selection replaces it.
     */
    private Operators mOperator;

    public RechargeViewGenerator(Context context, RechargeListener rechargeListener) {
        mContext = context;
        mRechargeListener = rechargeListener;
    }

    public View getRechargeParentView(CategoryDo categoryDo) {
        // Built once: later calls return the same view and ignore their argument.
        if (mParentView == null) {
            mCategory = categoryDo;
            mParentView = new LinearLayout(mContext);
            mParentView.setOrientation(LinearLayout.VERTICAL);
            // 16 dp converted to pixels, e.g. 32 at density 2.0; the cast drops any fraction.
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            mParentView.setPadding(padding, padding, padding, padding);
            addComponents(categoryDo.getDefaultLayout());
            RechargeManager.getInstance(mContext).getOperatorList(categoryDo.getCategory(), new RechargeManager.OperatorDataListener() {
                @Override
                public void OnOperatorFetchSuccess(ArrayList<Operators> operatorlist) {
                    // Replaces the list as a whole and re-selects nothing, so a saved recharge
                    // picked before the list arrives finds no operator.
                    mOperators = operatorlist;
                }

                @Override
                public void OnOperatorFetchFailure() {
                    CoreUtils.showToast(mContext, "Unable to load " + mCategory.getOperatorLabel() + " list. Please try again.");
                }
            });
        }
        return mParentView;
    }

    public void setContactNumber(String number) {
        // Strips everything but digits and keeps the last ten, dropping a country prefix. For
        // example, "+00 12345-67890" gives the twelve digits "001234567890" and then "1234567890".
        // Ten digits or fewer are kept whole.
        String digits = number.replaceAll("\\D", "");
        mComponents.get(NUMBER).setLabel(digits.length() > 10 ? digits.substring(digits.length() - 10) : digits);
    }

    @Override
    public void getPreviousData(RechargeData rechargeData) {
        // Called with a saved recharge picked from the number's suggestions; the cast needs the
        // number field to be an AUTOCOMPLETE_TEXTVIEW.
        UiComponent number = mComponents.get(NUMBER);
        number.setLabel(rechargeData.rechargeNumber);
        ((AutoCompleteTextView) number.getView()).dismissDropDown();
        // operatorKey is stored as String.valueOf of the operator id in initRecharge, so it parses
        // back to the same Integer; when nothing matches, the operator stays as it was.
        selectOperator(findOperator(Integer.valueOf(rechargeData.operatorKey)));
        // Set after selectOperator, whose merged details may update the amount field's detail and
        // hint.
        mComponents.get(AMOUNT).setLabel(rechargeData.rechargeAmount);
    }

    private void addComponents(ArrayList<OperatorDetails> details) {
        if (details == null) {
            return;
        }
        for (OperatorDetails detail : details) {
            // A detail whose responseField is already shown updates that field in place instead of
            // adding a second view.
            UiComponent component = mComponents.get(detail.getResponseField());
            if (component == null) {
                // The new view goes after every shown field whose detail compares lower. For
                // example, with shown details A, B and D and a new C, two compare lower, so C goes
                // in at index 2, before D. View positions stay in step with the map because only
                // this method adds views to the parent.
                int index = 0;
                for (UiComponent shown : mComponents.values()) {
                    index += shown.mViewData.compareTo(detail) < 0 ? 1 : 0;
                }
                component = createComponent(detail);
                mComponents.put(detail.getResponseField(), component);
                mParentView.addView(component.getView(), index);
            } else {
                // updateViewData swaps in the detail that the validation, editable and
                // verification checks read; the view itself stays in place.
                component.updateViewData(detail);
                component.setLabelHint(detail.getHint());
            }
        }
    }

    private UiComponent createComponent(final OperatorDetails detail) {
        // Throws IllegalArgumentException for an inputType that is not a LayoutType name.
        final LayoutType layoutType = LayoutType.valueOf(detail.getInputType());
        View view;
        switch (layoutType) {
            case AUTOCOMPLETE_TEXTVIEW:
                AutoCompleteTextView autoComplete = new AutoCompleteTextView(mContext);
                // The suggestions are this category's saved recharges; a pick comes back through
                // getPreviousData.
                autoComplete.setAdapter(new RechargeHistoryAutoPopulateAdapter(mCategory.getCategory(), mContext,
                        R.layout.recharge_suggestion_item,
                        PayDatabaseHelper.getInstance(mContext).getRechargeData(mCategory.getCategory()), this));
                view = autoComplete;
                break;
            case TEXT_VIEW:
                view = new TextView(mContext);
                break;
            case BUTTON:
                view = new Button(mContext);
                ((Button) view).setText(detail.getLabel());
                break;
            case SPINNER:
                view = new Spinner(mContext);
                ((Spinner) view).setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item,
                        detail.getInputValue()));
                break;
            case RADIO_GROUP:
                view = new RadioGroup(mContext);
                for (String value : detail.getInputValue()) {
                    RadioButton radioButton = new RadioButton(mContext);
                    radioButton.setText(value);
                    ((RadioGroup) view).addView(radioButton);
                }
                break;
            case CHECKBOX:
                view = new CheckBox(mContext);
                ((CheckBox) view).setText(detail.getLabel());
                break;
            default:
                view = new EditText(mContext);
                break;
        }
        final UiComponent component = new UiComponent(view, detail, layoutType, mCategory.getCategory());
        component.setLabelHint(detail.getHint());
        // The keyboard setting casts the view to TextView, so it applies to the text-based types.
        if ("number".equals(detail.getKeyboard())) {
            ((TextView) view).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if ("phone".equals(detail.getKeyboard())) {
            ((TextView) view).setInputType(InputType.TYPE_CLASS_PHONE);
        }
        // Only an explicit false disables the view; a null editable counts as editable. fetchBill
        // reads the same flag on the amount field to pick out bill categories.
        if (Boolean.FALSE.equals(detail.getEditable())) {
            component.disableViewClick();
        }
        if (layoutType == LayoutType.OPERATOR_DROPDOWN || layoutType == LayoutType.BUTTON) {
            // Not focusable, so a tap opens the operator dialog or runs the button's action
            // instead of focusing an editable field.
            view.setFocusable(false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (layoutType == LayoutType.OPERATOR_DROPDOWN) {
                        showOperators();
                    } else if (CONTACT.equals(detail.getResponseField())) {
                        mRechargeListener.pickContact();
                    } else {
                        initRecharge();
                    }
                }
            });
        }
        // If a layout held more than one dropdown, the last one created would be the one that
        // selectOperator writes.
        if (layoutType == LayoutType.OPERATOR_DROPDOWN) {
            mOperatorComponent = component;
        }
        if (NUMBER.equals(detail.getResponseField())) {
            ((TextView) view).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs on every edit. A valid number that needs verification looks up its
                    // operator, and selecting that operator then fetches the bill. Any other edit
                    // tries fetchBill directly, which returns early unless its own conditions
                    // hold.
                    if (isValid(component) && Boolean.TRUE.equals(component.mViewData.getVerificationRequired())) {
                        fetchOperator(component.getStringValue());
                    } else {
                        fetchBill();
                    }
                }
            });
        }
        return component;
    }

    private void showOperators() {
        // The dialog rows carry only a name and an image; the row index which equals the index in
        // mOperators because both lists keep the same order.
        ArrayList<RechargeData> operators = new ArrayList<>();
        for (Operators operator : mOperators) {
            RechargeData data = new RechargeData();
            data.operatorName = operator.getOpratorName();
            data.operatorUrl = operator.getImageUrl();
            operators.add(data);
        }
        new AlertDialog.Builder(mContext).setTitle(mCategory.getOperatorLabel())
                .setAdapter(new OperatorAdapter(mContext, operators), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectOperator(mOperators.get(which));
                    }
                }).show();
    }

    private Operators findOperator(Integer operatorId) {
        for (Operators operator : mOperators) {
            // Integer equals compares values. The method returns null when the id is absent or the
            // list has not loaded, and selectOperator ignores null.
            if (operator.getOperatorId().equals(operatorId)) {
                return operator;
            }
        }
        return null;
    }

    private void selectOperator(Operators operator) {
        if (operator == null) {
            return;
        }
        mOperator = operator;
        // Clears any "Please select" error that initRecharge set.
        mOperatorComponent.setLabel(operator.getOpratorName());
        mOperatorComponent.setErrorString(null);
        // Adds the operator's extra fields and updates the shown ones, then calls fetchBill, since
        // the product id that the bill request sends has changed.
        addComponents(operator.getOperatorDetailList());
        fetchBill();
    }

    private boolean isValid(UiComponent component) {
        String value = component.getStringValue();
        String validation = component.mViewData.getValidation();
        // String.matches must match the whole value: with the validation "\\d{10}", "98765" fails
        // and any ten-digit string passes. Without a validation, any non-empty value passes.
        return validation == null ? !value.isEmpty() : value.matches(validation);
    }

    private void fetchOperator(String number) {
        RechargeManager.getInstance(mContext).fetchOperatorName(number, new RechargeManager.OperatorByNumber() {
            @Override
            public void onOperatorReceived(FetchOperatorNameResponse response) {
                // Acts only on a SUCCESS status; other responses and failures leave the form as it
                // is.
                if (response != null && "SUCCESS".equalsIgnoreCase(response.getStatus())) {
                    selectOperator(findOperator(response.getOperatorId()));
                    UiComponent circle = mComponents.get(OPTIONAL_INPUT);
                    if (circle != null && circle.mLayoutType == LayoutType.SPINNER) {
                        ((Spinner) circle.getView()).setSelection(circle.mViewData.getInputValue().indexOf(response.getCircle()));
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    private void fetchBill() {
        final UiComponent number = mComponents.get(NUMBER);
        final UiComponent amount = mComponents.get(AMOUNT);
        // Runs only for bill categories: it needs a selected operator, an amount field explicitly
        // marked not editable and a valid number. An editable top-up amount, for example, returns
        // here whatever the number is.
        if (mOperator == null || !Boolean.FALSE.equals(amount.mViewData.getEditable()) || !isValid(number)) {
            return;
        }
        RechargeManager.getInstance(mContext).fetchDetail(
                new FetchDetailRequest(mCategory.getCategory(), number.getStringValue(), mOperator.getProductId()),
                PreferenceManager.getAppParam(mContext, PreferenceManager.UA), new RechargeManager.FetchDetailListener() {
                    @Override
                    public void OnDetailFetchSuccess(FetchDetailResponse fetchDetailResponse) {
                        // A response without a payload means nothing is due; the message goes on
                        // the number field and the amount is left unchanged.
                        if (fetchDetailResponse.getDetailsPayload() == null) {
                            number.setErrorString("No bill is due for this number");
                            return;
                        }
                        amount.setLabel(String.valueOf(fetchDetailResponse.getDetailsPayload().getAmount()));
                        // The name and the due date are shown only if the layout has fields with
                        // these responseFields.
                        setText("customerName", fetchDetailResponse.getDetailsPayload().getCustomerName());
                        setText("dueDate", fetchDetailResponse.getDetailsPayload().getDueDate());
                    }

                    @Override
                    public void OnDetailFetchFailure(String errorMsg) {
                        CoreUtils.showToast(mContext, errorMsg);
                    }
                });
    }

    private void setText(String responseField, String value) {
        UiComponent component = mComponents.get(responseField);
        if (component != null) {
            // Prefixes the field's own label: the label "Due Date" with the value "X" shows "Due
            // Date: X".
            component.setLabel(component.mViewData.getLabel() + ": " + value);
        }
    }

    public void initRecharge() {
        UiComponent number = mComponents.get(NUMBER);
        UiComponent amount = mComponents.get(AMOUNT);
        // The checks run in the order number, operator, amount, and the first failure stops the
        // method with its error on that field.
        if (!isValid(number)) {
            number.setErrorString("Please enter a valid " + number.mViewData.getLabel());
            number.requestViewFocus();
            return;
        }
        if (mOperator == null) {
            mOperatorComponent.setErrorString("Please select " + mCategory.getOperatorLabel());
            return;
        }
        String value = amount.getStringValue();
        // The amount must be digits with at most two decimals: "150" and "150.50" pass, while
        // "150.505", ".5" and "1e3" fail. It must also be at least the minimum, and it fails when
        // checkAmount returns true for the maximum.
        if (!value.matches("\\d+(\\.\\d{1,2})?") || Double.valueOf(value) < mCategory.getMinAllowedAmount()
                || RechargeManager.getInstance(mContext).checkAmount(value, mCategory.getMaxAllowedAmount())) {
            // The bounds are shown as whole rupees: a minimum of 10.0 and a maximum of 1000.0 read
            // as 10 to 1000.
            amount.setErrorString("Please enter an amount from \u20B9" + mCategory.getMinAllowedAmount().intValue()
                    + " to \u20B9" + mCategory.getMaxAllowedAmount().intValue());
            amount.requestViewFocus();
            return;
        }
        // Everything the order needs is captured here, so the login path and the validation path
        // carry the same values.
        final RechargeData rechargeData = new RechargeData();
        rechargeData.rechargeType = mCategory.getCategory();
        rechargeData.rechargeNumber = number.getStringValue();
        rechargeData.operatorName = mOperator.getOpratorName();
        rechargeData.operatorKey = String.valueOf(mOperator.getOperatorId());
        rechargeData.rechargeAmount = value;
        rechargeData.productId = mOperator.getProductId();
        // The context must be an Activity for this cast. A signed-out user is sent to login with
        // the details instead of ordering.
        if (!new UserManager((Activity) mContext).isLoggedIn()) {
            mRechargeListener.initiateLogin(rechargeData);
        } else if (Boolean.TRUE.equals(mOperator.getServerValidationRequired())) {
            RechargeManager rechargeManager = RechargeManager.getInstance(mContext);
            // getRechargeValidateData takes no recharge arguments and works on what
            // setRechargeData stored, so these two calls must stay in this order.
            rechargeManager.setRechargeData(mCategory.getMaxAllowedAmount(), rechargeData.rechargeType,
                    rechargeData.rechargeNumber, rechargeData.operatorKey, value, false, null);
            rechargeManager.getRechargeValidateData(new RechargeManager.RechargeValidationDataListener() {
                @Override
                public void OnRechargeValidateFetchSuccess(ValidateDO validateDOs, RechargeDetailsDO rechargeDetailsDO) {
                    // The order is created only after validation succeeds; a failure shows its
                    // error code and creates nothing.
                    createOrder(rechargeData);
                }

                @Override
                public void OnRechargeValidateFetchFailure(String errorCode, ValidateDO validateDOs) {
                    CoreUtils.showToast(mContext, errorCode);
                }
            });
        } else {
            createOrder(rechargeData);
        }
    }

    private void createOrder(final RechargeData rechargeData) {
        RechargePayLoad rechargePayLoad = new RechargePayLoad();
        rechargePayLoad.setType("RECHARGE");
        rechargePayLoad.setProductId(rechargeData.productId);
        rechargePayLoad.setSubscriberId(rechargeData.rechargeNumber);
        // The amount string was already matched against the digit pattern in initRecharge, so this
        // parse does not fail on that path.
        rechargePayLoad.setAmount(Double.valueOf(rechargeData.rechargeAmount));
        rechargePayLoad.setEmail(PreferenceManager.getAppParam(mContext, PreferenceManager.USER_EMAIL));
        // optionalInput1 is sent only when the form has such a field.
        if (mComponents.containsKey(OPTIONAL_INPUT)) {
            rechargePayLoad.setOptionalInput1(mComponents.get(OPTIONAL_INPUT).getStringValue());
        }
        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        createOrderRequest.setRechargePayLoad(rechargePayLoad);
        createOrderRequest.setAction("CREATEORDER");
        createOrderRequest.setDeviceIdentifier(PreferenceManager.getAppParam(mContext, PreferenceManager.DEVICEID));
        RechargeManager.getInstance(mContext).createOrder(false, createOrderRequest,
                PreferenceManager.getAppParam(mContext, PreferenceManager.UA), new RechargeManager.CreateOrderListener() {
                    @Override
                    public void OnCreateOrderFetchSuccess(CreateOrderResponse createOrderResponse, RechargeDetailsDO rechargeDetailsDO) {
                        // Any status other than SUCCESS shows the server's message; nothing is
                        // saved and no screen opens.
                        if (!"SUCCESS".equalsIgnoreCase(createOrderResponse.getStatus())) {
                            CoreUtils.showToast(mContext, createOrderResponse.getResponseMessage());
                            return;
                        }
                        // Saved before the next screen opens, so it appears among the number
                        // suggestions of forms built afterwards.
                        PayDatabaseHelper.getInstance(mContext).insertRechargeData(rechargeData);
                        Intent intent;
                        // A REDIRECT action opens the payment page at its post URL with the order
                        // response; any other action opens the receipt built from the response.
                        if (createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("REDIRECT")) {
                            intent = new Intent(mContext, WebViewRechargeActivity.class);
                            intent.putExtra("url", createOrderResponse.getNextActionResponse().getPostUrl());
                            intent.putExtra("type", "Payment");
                            intent.putExtra("CreateOrderResponse", createOrderResponse);
                        } else {
                            intent = new Intent(mContext, RechargeTransactionDetailActivity.class);
                            intent.putExtra("rechargeDetailsDo", TransactionDetailConvertor.convertFromOrderResponse(createOrderResponse));
                        }
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void OnCreateOrderFetchFailure(String errorCode) {
                        CoreUtils.showToast(mContext, errorCode);
                    }
                });
    }
}
