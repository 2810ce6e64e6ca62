/*
 * Loads the home page once its view is created. It first turns the last known location into an
 * area id through the GID task, then requests the page with that id. When there is no location, no
 * area or a failed lookup, it requests the page with an empty id instead. The response's objects
 * become template item managers, in order, and these back a HeteroViewsAdapter on the
 * RecyclerView. The recharge manager it creates calls back into this fragment through
 * RechargeListener, and onActivityResult routes the contact pick and the login result back to that
 * manager by request code.
 */
package com.selrilio.lib.payhome.main;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.TelraLin.deals.common.RechargeData;
import com.selrilio.lib.login.manager.UserManager;
import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.gid.DefaultGidResponse;
import com.selrilio.lib.network.model.home.PageObject;
import com.selrilio.lib.network.model.home.PageResponse;
import com.selrilio.lib.network.tasks.GidApiTask;
import com.selrilio.lib.network.tasks.Requestor;
import com.selrilio.lib.payhome.R;
import com.selrilio.lib.payhome.core.templates.TemplateItemManager;
import com.selrilio.lib.payhome.core.templates.TemplateProvider;
import com.selrilio.lib.payhome.templatemanagers.GenericCards.GenericData;
import com.selrilio.lib.payhome.templatemanagers.GenericCards.GenericItemManager;
import com.selrilio.lib.payhome.templatemanagers.Transactions.TransactionItemManager;
import com.selrilio.lib.payhome.templatemanagers.banner.BannerItemManager;
import com.selrilio.lib.payhome.templatemanagers.deals.DealsItemManager;
import com.selrilio.lib.payhome.templatemanagers.recharges.RechargeItemManager;
import com.selrilio.lib.payhome.templatemanagers.recharges.interfaces.RechargeListener;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.selrilio.pay.lib.core.utils.LocationUtils;

import java.util.ArrayList;

/**
 * The home page: asks the page API for the home page (arguments "city" and "version"; the area near the
 * last known location, when there is one) and shows each of its objects through its template's manager.
 * For the recharge widget it picks a contact and signs the user in, through the dashboard, which hands
 * every result on to this fragment.
 */
public class HomeFragment extends Fragment implements RechargeListener {

    /**
     * Sent as the page API's client platform argument.
     */
    private static final String CLIENT_PLATFORM = "pay_android_home";
    /**
     * Request codes that onActivityResult tells apart; both requests are started through the host
     * activity.
     */
    private static final int PICK_CONTACT_REQUEST = 2001;
    private static final int RECHARGE_LOGIN_REQUEST = 2002;

    private HomeListener homeListener;
    private RecyclerView recyclerView;
    private RechargeItemManager rechargeItemManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement HomeListener, or the cast throws ClassCastException.
        // The listener is handed to the deals, transaction and generic card managers.
        homeListener = (HomeListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no last known location, the page is requested at once without an area id.
        Location location = LocationUtils.getBestLastKnownLocation(getActivity());
        if (location == null) {
            getPage("");
        } else {
            new GidApiTask(getActivity(), String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                    new BaseWebTask.Callbacks<DefaultGidResponse>() {
                        @Override
                        public void onBeforeTask(String taskName) {
                        }

                        @Override
                        public void onTaskSuccess(DefaultGidResponse response, String taskName, String message) {
                            // The lookup finishes asynchronously; if the fragment was detached in
                            // the meantime, it stops here and requests no page.
                            if (!isAdded()) {
                                return;
                            }
                            // Uses the first location's gid; an empty location list falls back to
                            // an empty id, as a failed lookup does.
                            getPage(response.getLocation().isEmpty() ? "" : response.getLocation().get(0).getGid());
                        }

                        @Override
                        public void onTaskFailed(Exception e, String taskName, String message) {
                            getPage("");
                        }
                    }).execute();
        }
        return recyclerView;
    }

    private void getPage(String gid) {
        // Reads "city" and "version" from the fragment's arguments, so those arguments must be set
        // before the fragment is shown.
        Requestor.pageApi(getActivity(), null, getArguments().getString("city"), getArguments().getString("version"),
                CLIENT_PLATFORM, null, "0", "10", gid, new BaseWebTask.Callbacks<PageResponse>() {
                    @Override
                    public void onBeforeTask(String taskName) {
                    }

                    @Override
                    public void onTaskSuccess(PageResponse response, String taskName, String message) {
                        // Only an attached fragment sets the adapter; on failure no adapter is set
                        // and the list stays empty.
                        if (isAdded()) {
                            recyclerView.setAdapter(new HeteroViewsAdapter(getItemManagers(response)));
                        }
                    }

                    @Override
                    public void onTaskFailed(Exception e, String taskName, String message) {
                    }
                });
    }

    private ArrayList<TemplateItemManager> getItemManagers(PageResponse response) {
        ArrayList<TemplateItemManager> managers = new ArrayList<TemplateItemManager>();
        // One manager per known template type, in the response's order; objects of any other type
        // are dropped.
        for (PageObject object : response.getObjects()) {
            switch (TemplateProvider.getTemplateTypeFromObject(object)) {
                case BANNER:
                    managers.add(new BannerItemManager(getActivity(), object));
                    break;
                case DEALS:
                case PRODUCTS:
                    managers.add(new DealsItemManager(getChildFragmentManager(), object, homeListener));
                    break;
                case RECHARGE:
                    // Kept in a field so onActivityResult can reach it; with several recharge
                    // objects, the last one wins.
                    rechargeItemManager = new RechargeItemManager(getActivity(), this);
                    managers.add(rechargeItemManager);
                    break;
                case TRANSACTION:
                    managers.add(new TransactionItemManager(getActivity(), null, homeListener));
                    break;
                case MERCHANTS:
                    // Merchant and refer cards share GenericItemManager and differ only in the
                    // data built below: the id, the button text and the logo.
                    managers.add(new GenericItemManager(getActivity(),
                            getGenericData(object, "2", "Search Merchants", R.drawable.home_merchants), homeListener));
                    break;
                case REFER:
                    managers.add(new GenericItemManager(getActivity(),
                            getGenericData(object, "4", "Refer Now", R.drawable.home_refer), homeListener));
                    break;
                default:
                    break;
            }
        }
        return managers;
    }

    /**
     * Copies the object's heading and description and adds the fixed id, button text and drawable.
     */
    private GenericData getGenericData(PageObject object, String id, String buttonText, int dashboardLogo) {
        GenericData data = new GenericData();
        data.title = object.getHeading();
        data.subTitle = object.getDescription();
        data.buttonText = buttonText;
        data.id = id;
        data.dashboardLogo = dashboardLogo;
        return data;
    }

    @Override
    public void pickContact() {
        // Started from the activity rather than the fragment, so the request code arrives
        // unchanged and matches PICK_CONTACT_REQUEST below.
        getActivity().startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                PICK_CONTACT_REQUEST);
    }

    @Override
    public void initiateLogin(RechargeData rechargeData) {
        // RECHARGE_LOGIN_REQUEST marks the result that onActivityResult answers with
        // initRechargeAfterLogin.
        new UserManager(getActivity()).initiateLogin(rechargeData, RECHARGE_LOGIN_REQUEST, "Login to recharge");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed contact picks and logins are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == PICK_CONTACT_REQUEST) {
            // Both branches need rechargeItemManager, which exists only when the page had a
            // recharge object; only that manager's widget starts these requests.
            rechargeItemManager.setContactNumber(CoreUtils.getPickedPhoneNumber(getActivity(), data));
        } else if (requestCode == RECHARGE_LOGIN_REQUEST) {
            rechargeItemManager.initRechargeAfterLogin();
        }
    }
}
