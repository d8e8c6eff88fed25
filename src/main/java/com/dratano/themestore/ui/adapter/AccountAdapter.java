/*
 * Adapts the accounts from StoreAccountManager into list rows, with the current account moved to
 * the front so that position 0 is the primary row. The account list and the current account are
 * taken once at construction and reloaded only by refreshAccounts, which also notifies observers.
 * getView inflates or reuses a row, sets its background and icon by position, and shows the
 * display-name line only when the manager returns a name.
 */
package com.dratano.themestore.ui.adapter;

import android.accounts.Account;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratano.themestore.R;
import com.dratano.themestore.model.StoreAccountManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Rebuilt wholesale by loadAccounts; holds the current account first whenever the manager's
     * list contains it.
     */
    private List<Account> accounts;
    private Account currentAccount;
    private StoreAccountManager mStoreAccountManager;


    public AccountAdapter(Context context, StoreAccountManager storeAccountManager) {
        mContext = context;
        mStoreAccountManager = storeAccountManager;
        currentAccount = mStoreAccountManager.getCurrentAccount();
        loadAccounts();
    }

    /**
     * Call after accounts are added, removed or switched; the list changes only here, and
     * notifyDataSetChanged makes attached views rebind.
     */
    public void refreshAccounts() {
        currentAccount = mStoreAccountManager.getCurrentAccount();
        loadAccounts();
        notifyDataSetChanged();
    }


    private void loadAccounts() {
        Account [] list = mStoreAccountManager.getAccounts();
        accounts = new ArrayList<>();
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the
        // remove and add below would throw on it.
        accounts.addAll(Arrays.asList(list));

        // remove depends on Account.equals; if the current account is null or absent, nothing
        // moves. Example: accounts [a, b, c] with current account c become [c, a, b].
        if (accounts.remove(currentAccount)) {
            accounts.add(0, currentAccount);
        }
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an account's id changes when a refresh reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // =========================================================================================
        // Create view if need be
        // =========================================================================================
        AccountViewHolder accountViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_account, parent, false);

            accountViewHolder = new AccountViewHolder();
            accountViewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            accountViewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            accountViewHolder.emailView = (TextView) convertView.findViewById(R.id.email);


            convertView.setTag(accountViewHolder);
        }
        // =========================================================================================
        // End
        // =========================================================================================


        // =========================================================================================
        // bind
        // =========================================================================================
        Account account = (Account)getItem(position);
        // Read back from the tag for both new and recycled rows, because the local holder is
        // assigned only when inflating.
        accountViewHolder = (AccountViewHolder) convertView.getTag();

        String displayName;
        // Position 0 gets the primary background and a visible icon; other rows use INVISIBLE,
        // which keeps the icon's space in the layout.
        if (isPrimaryPosition(position)) {
            convertView.setBackgroundResource(R.color.drawer_account_primary);
            accountViewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundResource(R.color.drawer_account_secondary);
            accountViewHolder.icon.setVisibility(View.INVISIBLE);
        }

        // This row's account's name from the account manager. When it is null the name line is
        // hidden and only the email shows.
        displayName = mStoreAccountManager.getDisplayName(account);
        if (displayName != null) {
            accountViewHolder.nameView.setText(displayName);
            accountViewHolder.nameView.setVisibility(View.VISIBLE);
        } else {
            accountViewHolder.nameView.setVisibility(View.GONE);
        }

        // The account's name always fills the email line, with or without a display name.
        accountViewHolder.emailView.setText(account.name);
        // =========================================================================================
        // End
        // =========================================================================================

        return convertView;
    }

    /**
     * This holds only because loadAccounts moves the current account to the front; if the current
     * account is not in the list, the manager's first account is still styled as primary.
     */
    public boolean isPrimaryPosition(int position) {
        // We have always tuck the account the user is logged in under will remain in position 0
        // of the list, everything else is fair game however and simply for display
        return position == 0 ;
    }

    public static class AccountViewHolder {
        ImageView icon;
        TextView nameView;
        TextView emailView;
    }
}
