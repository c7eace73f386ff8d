/*
 * A dialog that lists plain text items under a title. It is built from its layout in onCreate,
 * which is where the click listener is handed to the list.
 */
package com.vellara.app.room.home.chair.userchair;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellara.app.modules.room.R;

/** A seat's admin menu: the seat's name over its operations. */
public class ChairAdminDialog extends Dialog {
    private final String[] items;
    private final String title;
    private AdapterView.OnItemClickListener itemClickListener;

    public ChairAdminDialog(Activity activity, String[] items, String title) {
        super(activity);
        this.items = items;
        this.title = title;
    }

    /**
     * Set this before the dialog is first shown. onCreate copies the listener into the list once,
     * so a later call does not reach it.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        setItemClickListener(itemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_chair_admin_dialog);
        ((TextView) findViewById(R.id.tv_chair_admin_title)).setText(title);
        ListView list = findViewById(R.id.lv_chair_admin_items);
        // Each string becomes one row in the platform's single-line item layout. The position
        // passed to the listener is the row's index into items.
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(itemClickListener);
    }
}
