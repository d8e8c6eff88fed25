/*
 * Supplies list rows for the accounts reported by StoreAccountManager, with the primary account
 * moved to the front so that position 0 can be styled as primary. The constructor and reloadData
 * both read the primary account before rebuilding the list in populateAccounts, which depends on
 * that order. reloadData then notifies attached views. getView reuses recycled rows through an
 * AccountHolder kept in each row's tag and fills the row from the account at its position.
 */
package com.dratano.themestore.ui.drawer;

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

    /**
     * Caches the child views of one inflated row in the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    public static class AccountHolder {
        TextView name;
        ImageView icon;
        TextView email;
    }

    private StoreAccountManager mStoreAccountManager;
    private List<Account> mAccounts;
    private Context mContext;
    /**
     * Must be refreshed before each rebuild, because populateAccounts uses it to decide which
     * account goes first.
     */
    private Account mPrimaryAccount;

    public AccountAdapter(Context context, StoreAccountManager storeAccountManager) {
        mContext = context;
        mStoreAccountManager = storeAccountManager;
        mPrimaryAccount = mStoreAccountManager.getPrimaryAccount();
        populateAccounts();
    }

    public void reloadData() {
        mPrimaryAccount = mStoreAccountManager.getPrimaryAccount();
        populateAccounts();
        notifyDataSetChanged();
    }

    private void populateAccounts() {
        Account[] accounts = mStoreAccountManager.getAccounts();

        mAccounts = new ArrayList<Account>();
        mAccounts.addAll(Arrays.asList(accounts));

        // remove returns true only when the primary account is in the list, so a primary account
        // the manager does not list is never added; for example, accounts [a, b, c] with primary c
        // become [c, a, b].
        if (mAccounts.remove(mPrimaryAccount)) {
            // Move the primary account to the front.
            mAccounts.add(0, mPrimaryAccount);
        }
    }

    @Override
    public int getCount() {
        return mAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an account's id changes whenever reloadData reorders
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;

        // Only a freshly inflated row gets a new holder; a recycled convertView already carries
        // one from an earlier call.
        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(R.layout.item_account, parent, false);
            AccountHolder holder = new AccountHolder();
            holder.name = (TextView)row.findViewById(R.id.name);
            holder.icon = (ImageView) row.findViewById(R.id.icon);
            holder.email = (TextView)row.findViewById(R.id.email);
            row.setTag(holder);
        }

        final Account account = (Account) getItem(position);
        AccountHolder holder = (AccountHolder) row.getTag();

        // Background and icon visibility are set in both branches because a recycled row may still
        // show the other style.
        if (isPrimaryAccount(position)) {
            row.setBackgroundResource(R.color.drawer_account_primary);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            row.setBackgroundResource(R.color.drawer_account_secondary);
            holder.icon.setVisibility(View.INVISIBLE);
        }

        // Each row shows its own account's display name. When it is null the name view is GONE, so
        // it takes no space.
        String displayName = mStoreAccountManager.getDisplayName(account);
        if (displayName != null) {
            holder.name.setText(displayName);
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        // The email view shows Account.name whether or not a display name was found.
        holder.email.setText(account.name);

        return row;
    }

    public boolean isPrimaryAccount(int position) {
        // For now, it is always the first in the list
        return position == 0;
    }
}
