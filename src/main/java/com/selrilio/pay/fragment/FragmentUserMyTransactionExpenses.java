/*
 * Expenses tab of a user's transaction history. The list given to the constructor is also stored
 * in the arguments Bundle under "paidList", and onCreateView reads it back from there, so a
 * fragment recreated through the no-argument constructor still gets its list from the restored
 * arguments. An inner BaseAdapter binds rows by position from the same paidList that the click
 * listener indexes, so a row's position maps straight to its transaction id.
 */
package com.selrilio.pay.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.R;
import com.selrilio.pay.UserTransactionDetailActivity;
import com.selrilio.pay.customviews.LogoBackground;

import java.util.ArrayList;

/** The EXPENSES tab of My Transactions: the paid list it is given; a row opens the transaction's receipt. */
public class FragmentUserMyTransactionExpenses extends Fragment {

    private ArrayList<MerchantTransactionListDO> paidList = new ArrayList<>();

    public FragmentUserMyTransactionExpenses() {
    }

    @SuppressLint("ValidFragment")
    public FragmentUserMyTransactionExpenses(ArrayList<MerchantTransactionListDO> paidList) {
        // A null list leaves the empty default, which leads to the not-found message.
        if (paidList != null) {
            this.paidList = paidList;
        }
        Bundle args = new Bundle();
        args.putSerializable("paidList", this.paidList);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            paidList = (ArrayList<MerchantTransactionListDO>) getArguments().getSerializable("paidList");
        }
        View rootView = inflater.inflate(R.layout.fragment_user_view_offers, container, false);
        ListView lvOffers = (ListView) rootView.findViewById(R.id.lvOffers);
        TextView tvNotFound = (TextView) rootView.findViewById(R.id.tvNotFound);
        // The layout's progress views are hidden because the data is already in hand.
        rootView.findViewById(R.id.transaction_progress_bar).setVisibility(View.GONE);
        rootView.findViewById(R.id.progress_layout).setVisibility(View.GONE);
        // An empty list hides the ListView and shows the no-expenses text instead of setting an
        // empty adapter.
        if (paidList.isEmpty()) {
            lvOffers.setVisibility(View.GONE);
            tvNotFound.setVisibility(View.VISIBLE);
            tvNotFound.setText(R.string.my_transactions_no_expenses);
        } else {
            tvNotFound.setVisibility(View.GONE);
            lvOffers.setVisibility(View.VISIBLE);
            lvOffers.setAdapter(new ExpensesAdapter(inflater));
        }
        lvOffers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), UserTransactionDetailActivity.class);
                // Only the transaction id is passed to the detail screen.
                intent.putExtra("id", paidList.get(position).getId());
                startActivity(intent);
            }
        });
        return rootView;
    }

    private class ExpensesAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        ExpensesAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return paidList.size();
        }

        @Override
        public Object getItem(int position) {
            return paidList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; the click handling in this fragment uses the position, not
            // the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView, then fills it from the
            // transaction at this position.
            View layout = inflater.inflate(R.layout.view_offers_cell, parent, false);
            MerchantTransactionListDO transaction = paidList.get(position);
            // The server image is hidden and the merchant-initial view is shown instead, with its
            // background chosen by LogoBackground from the merchant name. The amount below is
            // prefixed with the rupee sign.
            layout.findViewById(R.id.transaction_server_image).setVisibility(View.GONE);
            TextView initial = (TextView) layout.findViewById(R.id.merchant_initial_textview);
            initial.setVisibility(View.VISIBLE);
            LogoBackground.setBackGround(initial, transaction.getMerchantName());
            ((TextView) layout.findViewById(R.id.transaction_description)).setText(transaction.getMerchantName());
            ((TextView) layout.findViewById(R.id.transaction_amount)).setText("\u20B9 " + transaction.getNetAmount());
            ((TextView) layout.findViewById(R.id.transaction_dateTime)).setText(transaction.getTime());
            ((TextView) layout.findViewById(R.id.transaction_status)).setText(transaction.getStatusDisplay());
            return layout;
        }
    }
}
