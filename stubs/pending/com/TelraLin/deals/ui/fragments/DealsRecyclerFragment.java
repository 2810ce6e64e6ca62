// Stand-in until issue 10 brings in the real DealsRecyclerFragment; delete it then.
package com.TelraLin.deals.ui.fragments;

import android.support.v4.app.Fragment;

import com.selrilio.lib.network.model.home.Item;

import java.util.ArrayList;

public class DealsRecyclerFragment extends Fragment {

    public void setDataAndSource(Mode mode, ArrayList<Item> items) {
    }

    public enum Mode {HOME, SEARCH, LISTINGS}
}
