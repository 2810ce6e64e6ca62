/*
 * Binds the transactions card, whose three tiles call listener actions: add money, pay, and wallet
 * statement. createTemplateViewHolder inflates the TRANSACTION template, and the holder attaches
 * its click handlers once, in its constructor. Binding only hands the holder the manager's
 * listener, and no text or images are set. The handlers read that listener at click time, so a
 * holder must be bound before its tiles are clicked.
 */
package com.selrilio.lib.payhome.templatemanagers.Transactions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrilio.lib.payhome.R;
import com.selrilio.lib.payhome.core.HeteroHolder;
import com.selrilio.lib.payhome.core.templates.TemplateItemManager;
import com.selrilio.lib.payhome.core.templates.TemplateProvider;
import com.selrilio.lib.payhome.core.templates.TemplateType;
import com.selrilio.lib.payhome.main.HomeListener;
import com.selrilio.lib.payhome.templatemanagers.GenericCards.GenericData;

/***
 * Transactions Item Manager
 *
 * Wires the add money, pay and wallet statement tiles to the HomeListener.
 **/
public class TransactionItemManager implements TemplateItemManager<TransactionItemManager.TransactionViewHolder> {

   protected Context context;
    private HomeListener mHomeListener;
    /**
     * Only the context and listener are kept from the arguments.
     */
    public TransactionItemManager(Context context,
                                  GenericData data, HomeListener homeListener) {
        this.context = context;
        mHomeListener = homeListener;
    }

    /**
     * The view comes from the TRANSACTION template, the same type getItemType reports, which keeps
     * holder and manager paired.
     */
    public static HeteroHolder createTemplateViewHolder(ViewGroup parent) {
        View view = TemplateProvider.getTemplateView(parent, TemplateType.TRANSACTION);
        TransactionViewHolder vh = new TransactionViewHolder(view);
        return vh;
    }

    @Override
    public void bindTemplateViewHolder(TransactionViewHolder holder) {
        // Replacing the listener on each bind means a reused holder's tiles call the listener of
        // the manager that bound it last.
        holder.homeListener = mHomeListener;
    }

    @Override
    public void setItemChangedListener(ItemChangedListener itemChangedListener, int itemPosition) {
    }

    @Override
    public int getItemType() {
        return TemplateType.TRANSACTION.getId();
    }

    static class TransactionViewHolder extends HeteroHolder {

        RelativeLayout layoutCard;
        RelativeLayout layoutAddMoney;
        RelativeLayout layoutPayMoney;
        RelativeLayout layoutWalletStatement;
        TextView textViewTitle;
        TextView textViewSubTitle;
        HomeListener homeListener;
        /**
         * Click handlers are attached once per holder rather than per bind; this works because
         * each one looks up homeListener when clicked instead of capturing it.
         */
        protected TransactionViewHolder(View itemView) {
            super(itemView);
            layoutCard = (RelativeLayout) itemView.findViewById(R.id.layoutTransactions);
            layoutAddMoney = (RelativeLayout) itemView.findViewById(R.id.layoutAddMoney);
            // The pay tile is found under the layoutSendMoney id and calls clickPayAnyWhere.
            layoutPayMoney = (RelativeLayout) itemView.findViewById(R.id.layoutSendMoney);
            layoutWalletStatement = (RelativeLayout) itemView.findViewById(R.id.layoutWalletStatement);

            layoutAddMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeListener.addMoney();
                }
            });
            layoutPayMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeListener.clickPayAnyWhere();
                }
            });
            layoutWalletStatement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeListener.walletStatement();
                }
            });
        }

        protected void setData(final GenericData genericData) {
        }

        @Override
        public void cleanUp() {

        }
    }
}
