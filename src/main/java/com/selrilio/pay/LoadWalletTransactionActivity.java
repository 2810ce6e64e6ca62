/*
 * Shows one wallet load on a detail screen with an up arrow that closes it. The load is read from
 * the Serializable extra "pendingList", so the caller must put a MerchantTransactionListDO under
 * that key.
 */
package com.selrilio.pay;

import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.lib.core.activity.BaseActivity;

/** A wallet load's result (extra pendingList, the load as a transaction): its amount, status, id and time. */
public class LoadWalletTransactionActivity extends BaseActivity {

    @Override
    public View initialize() {
        View contentView = getLayoutInflater().inflate(R.layout.load_wallet_transaction, null);
        // Throws if the Intent has no extras, or if "pendingList" is missing or of another type,
        // because the cast and the later getters are not guarded.
        MerchantTransactionListDO transaction = (MerchantTransactionListDO) getIntent().getExtras().getSerializable("pendingList");

        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.back_white);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Transaction Detail");

        ((TextView) contentView.findViewById(R.id.loadWalletAmount)).setText("\u20B9 " + transaction.getNetAmount());
        ((TextView) contentView.findViewById(R.id.loadWalletStatus)).setText(transaction.getStatusDisplay() != null
                && !transaction.getStatusDisplay().equals("") ? transaction.getStatusDisplay() : transaction.getStatus());
        ((TextView) contentView.findViewById(R.id.loadWalletTransactionId)).setText("Txn ID " + transaction.getId());
        ((TextView) contentView.findViewById(R.id.loadWalletTime)).setText(transaction.getTime());
        return contentView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow simply finishes, which returns to whichever screen started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
