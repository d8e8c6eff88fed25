/*
 * Click handler for a standard drawer row; it forwards the row's DrawerItem to the adapter's
 * DrawerItemListener, and DrawerAdapter creates a new one on each bind.
 */
package com.dratano.themestore.ui.adapter;

import android.view.View;

class DrawerItemClickListener implements View.OnClickListener {
    final DrawerAdapter drawerAdapter;
    final DrawerAdapter.DrawerItem drawerItem;

    DrawerItemClickListener(DrawerAdapter drawerAdapter, DrawerAdapter.DrawerItem item) {
        this.drawerAdapter = drawerAdapter;
        drawerItem = item;
    }

    @Override
    public void onClick(View v) {

        drawerAdapter.listener.onItemSelected(drawerItem);
    }
}
