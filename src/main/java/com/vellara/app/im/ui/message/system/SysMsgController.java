/*
 * Hosts the system message list in one container with the title shown. On first creation it adds a
 * new list fragment. After recreation the fragment manager restores the existing fragment, and its
 * type and title flag are set again, because they are plain fields that recreation does not keep.
 */
package com.vellara.app.im.ui.message.system;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vellara.app.im.R;

/**
 * The system messages page (route "/im/ui/SysMsgController"): the system message list with its
 * title; the intent's SystemMsgType tells the list who shows it.
 */
public class SysMsgController extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_sys_msg);
        if (savedInstanceState == null) {
            SysMsgFragment fragment = new SysMsgFragment();
            // A missing extra gives type 0.
            fragment.type = getIntent().getIntExtra("SystemMsgType", 0);
            fragment.hasTitle = true;
            getSupportFragmentManager().beginTransaction().add(R.id.sys_msg_container, fragment).commit();
        } else if (getSupportFragmentManager().findFragmentById(R.id.sys_msg_container) instanceof SysMsgFragment) {
            SysMsgFragment fragment = (SysMsgFragment) getSupportFragmentManager().findFragmentById(R.id.sys_msg_container);
            fragment.type = getIntent().getIntExtra("SystemMsgType", 0);
            fragment.hasTitle = true;
        }
    }
}
