package com.vellara.app.im.ui.visit;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vellara.app.im.R;

/**
 * The visitors page (route "/user/ui/MeowControl/RecentVisitorActivity", opened by the zone page's
 * visitor button): it shows the visitor list, VisitRecordFragment.
 */
public class RecentVisitorActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_visit_record);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.visit_record_container, new VisitRecordFragment()).commit();
        }
    }
}
