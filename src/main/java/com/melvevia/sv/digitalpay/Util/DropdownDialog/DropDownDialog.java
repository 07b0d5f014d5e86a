/*
 * Shows a modal ListPopupWindow under an anchor view, listing the symbol names of the coins passed
 * in, with single-choice rows. Tapping a row hands the position and the item to the callback, then
 * closes the popup. The checked row is marked only after the popup is shown.
 */
package com.melvevia.sv.digitalpay.Util.DropdownDialog;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.melvevia.sv.digitalpay.Api.Fintech.Object.AllowedWalletToCrypto;

import java.util.List;

/**
 * Popup list of coin symbol names anchored under a view.
 */
public class DropDownDialog {
    private final Activity mActivity;

    public DropDownDialog(Activity activity) {
        mActivity = activity;
    }

    public interface DropDownCallBack {
        void onClick(int position, AllowedWalletToCrypto item);
    }

    /**
     * selectedPosition (or -1 for none) is shown checked. type names the list kind; the only kind
     * is 1, the withdrawal coins.
     */
    public void showDropDownPopup(View anchor, int selectedPosition, int type, List<AllowedWalletToCrypto> list,
                                  DropDownCallBack callBack) {
        // Nothing is shown for a null or empty list, or while the activity is finishing.
        if (list == null || list.isEmpty() || mActivity.isFinishing()) {
            return;
        }
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getSymbolName();
        }
        ListPopupWindow popup = new ListPopupWindow(mActivity);
        popup.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_single_choice, names));
        popup.setAnchorView(anchor);
        // The width is at least 160dp. Example: at density 2.0 the minimum is 320px, so an anchor
        // 250px wide gets a 320px popup, and one 400px wide keeps 400px.
        popup.setWidth(Math.max(anchor.getWidth(), Math.round(160 * mActivity.getResources().getDisplayMetrics().density)));
        // Modal, so touches outside the popup go to it and close it instead of reaching the screen
        // beneath.
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            if (callBack != null) {
                // The position indexes both names and list, since the names were built in list
                // order.
                callBack.onClick(position, list.get(position));
            }
            popup.dismiss();
        });
        // getListView returns the list only after show(), which is why the checked row is set
        // after this call.
        popup.show();
        ListView listView = popup.getListView();
        // A selectedPosition of -1 or one past the end marks no row.
        if (listView != null && selectedPosition >= 0 && selectedPosition < names.length) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setItemChecked(selectedPosition, true);
        }
    }
}
