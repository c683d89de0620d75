/*
 * Builds the list on the UI thread, then reverse-geocodes the last known location on a worker
 * thread. The worker collects up to five addresses, reduces them to distinct non-empty locality
 * and feature names, and hands them back to the UI thread to append. Because the list and the
 * adapter share one List, a tap can index it by position. With no location, no geocoder or a
 * failed lookup, only the first entry is offered.
 */
package com.belvaren.videopart.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 所在位置：列出"不显示位置"和设备当前位置附近的地名，选中后以 777 返回 selected_location。
 */
public class LocationSelectorActivity extends AppCompatActivity {

    @ViewInject(R.id.location_list)
    private ListView location_list;
    /**
     * Backing list shared with the adapter and changed only on the UI thread; index 0 always holds
     * the no-location entry, because later names are only appended.
     */
    private final List<String> places = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_selector);
        x.view().inject(this);
        places.add("不显示位置");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, places);
        location_list.setAdapter(adapter);
        location_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows, so the returned text is
                // exactly the tapped row.
                setResult(777, new Intent().putExtra("selected_location", places.get(position)));
                finish();
            }
        });
        // Declared final so the worker thread's Runnable can read it.
        final Location location = lastLocation();
        if (location != null && Geocoder.isPresent()) {
            // 地名查询可能走网络，放到子线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<String> names = new ArrayList<>();
                    try {
                        List<Address> addresses = new Geocoder(LocationSelectorActivity.this)
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 5);
                        for (Address a : addresses) {
                            for (String name : new String[]{a.getLocality(), a.getFeatureName()}) {
                                // Skips null or empty names and repeats. Example: two addresses in
                                // the same city add that city only once.
                                if (!TextUtils.isEmpty(name) && !names.contains(name)) {
                                    names.add(name);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // If the lookup throws partway through, the names gathered so far are
                        // still posted below.
                        e.printStackTrace();
                    }
                    // The adapter's list may only change on the UI thread, so the append and the
                    // notify are posted there together.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            places.addAll(names);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Prefers the last GPS fix and falls back to the network provider; it returns null when
     * neither has a fix.
     */
    private Location lastLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            // 未授予定位权限时只能选择不显示位置
            return null;
        }
    }

    @Event(R.id.back_iv)
    private void onBack(View v) {
        finish();
    }
}
