/*
 * Category filter panel shown inside a parent fragment. Each non-empty edit of the autocomplete
 * field starts a GetCategoryFromAskMe lookup with the typed text, cancelling the previous lookup.
 * The callback fills the dropdown with the cat3_desc of every returned item. The Apply button
 * stores the field text through FilterModel.setBusinessTypeChecked and then calls the parent
 * fragment's onActivityResult with request 8, result 1 and an empty Intent, so the chosen value
 * travels only through FilterModel.
 */
package com.selrilio.pay.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrilio.lib.network.legacy.CRMListener;
import com.selrilio.pay.DataObjects.FilterModel;
import com.selrilio.pay.R;
import com.selrilio.pay.webaccess.GetCategoryFromAskMe;

import java.util.ArrayList;

import org.json.JSONArray;

public class CategoryFilterFragment extends Fragment {

    private View content_View;
    private AutoCompleteTextView autocompleteCategory;
    private LinearLayout Categorylayout;
    private String businessTypeChecked = "";
    private Button filterApplyButton;
    private LinearLayout distanceLayout, ratingLayout;
    /**
     * Latest lookup task, kept so the next keystroke can cancel it.
     */
    GetCategoryFromAskMe categoryTask;
    /**
     * Replaced with a new list on each successful response, so suggestions never build up across
     * lookups.
     */
    ArrayList<String> category_result = new ArrayList<>();
    ArrayAdapter CategoryAdapter;

    public CategoryFilterFragment(){}
    /**
     * The framework recreates fragments through the public no-argument constructor above; the lint
     * suppression covers this extra constructor.
     */
    @SuppressLint("ValidFragment")
    public CategoryFilterFragment(String val) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content_View = inflater.inflate(R.layout.filter_fragment, container, false);

        distanceLayout = (LinearLayout) content_View.findViewById(R.id.distancefilterLayout);
        ratingLayout = (LinearLayout) content_View.findViewById(R.id.ratingfilterLayout);
        Categorylayout = (LinearLayout) content_View.findViewById(R.id.categoryfilterLayout);
        filterApplyButton = (Button) content_View.findViewById(R.id.FilterApplyButton);
        autocompleteCategory = (AutoCompleteTextView) content_View.findViewById(R.id.FilterautocompleteCategory);
        // The filter_fragment layout holds distance, rating and category sections; only the
        // category section is shown here.
        distanceLayout.setVisibility(View.GONE);
        ratingLayout.setVisibility(View.GONE);
        Categorylayout.setVisibility(View.VISIBLE);
        settingListeners();

        filterApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply does nothing while the field is empty. Any typed text is accepted, whether
                // or not it came from the suggestions.
                if (checkEnteredDetails()) {
                    Intent intent = new Intent();
                    businessTypeChecked = autocompleteCategory.getText().toString();
                    FilterModel.setBusinessTypeChecked(businessTypeChecked);
                    // This fragment must be a child fragment, because getParentFragment returns
                    // null otherwise.
                    getParentFragment().onActivityResult(8, 1, intent);

                }
            }


        });

        return content_View;

    }


    private boolean checkEnteredDetails() {

        boolean ok = true;

        if (autocompleteCategory.getText().toString().equals("")) {
            ok = false;
        }

        return ok;
    }

    private void settingListeners() {
        autocompleteCategory.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Clearing the field starts no lookup and leaves any running lookup alone.
                if (!s.toString().equals("")) {
                    if (categoryTask != null) {
                        Log.d("EDIT", "" + s);
                        // cancel(true) is requested on the previous lookup before one for the new
                        // text starts.
                        categoryTask.cancel(true);
                    }
                    Log.d("CATER", "1" + s);
                    categoryTask = new GetCategoryFromAskMe(getCategoryResponse(), "" + s);
                    categoryTask.execute();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        autocompleteCategory.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME_NULL covers the Enter key on a hardware keyboard. Both actions only hide the
                // keyboard and mark the event handled, without applying the filter.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_NULL) {

                    hideSoftKeyboard();

                    Log.d("NEW", "Text " + v);
                    String txt = autocompleteCategory.getText().toString();
                    handled = true;
                }
                return handled;
            }
        });

        autocompleteCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, View arg1, int pos,

                                    long id) {
                // Picking a suggestion only fills the field and hides the keyboard; Apply must
                // still be pressed.
                hideSoftKeyboard();
                String txt = autocompleteCategory.getText().toString();

            }
        });


    }

    private void hideSoftKeyboard() {

        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    private CRMListener getCategoryResponse() {
        CRMListener category_response = new CRMListener() {
            @Override
            public void getCAllback(String result) {
                try {
                    if (result
                            .equalsIgnoreCase("Error")) {

                        Toast.makeText(getActivity(), "Server Error!!!", Toast.LENGTH_LONG).show();
                    } else if (result.equalsIgnoreCase("Internet Connectivity Issue")) {

                        Toast.makeText(getActivity(), "Internet Connectivity Issue !!!", Toast.LENGTH_LONG).show();
                    } else {
                        category_result = new ArrayList<>();
                        JSONArray jArr = new JSONArray(result);
                        Log.d("CATER", "4" + jArr);
                        for (int i = 0; i < jArr.length(); i++) {
                            String category = jArr.getJSONObject(i).getString("cat3_desc");
                            category_result.add(category);
                        }

                        // The adapter is only built while attached, because it needs the activity
                        // as context.
                        if (getActivity() != null) {
                            CategoryAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, category_result);
                            autocompleteCategory.setAdapter(CategoryAdapter);
                            // showDropDown opens the list right away instead of waiting for the
                            // field's typing threshold.
                            autocompleteCategory.showDropDown();
                        }

                    }
                } catch (Exception e) {
                    // A malformed array, or an item lacking cat3_desc, lands here and is reported
                    // as a server error.
                    Log.e("CATER", "Category response could not be parsed", e);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Server Error!!!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

        return category_response;
    }


}
