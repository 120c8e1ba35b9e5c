/*
 * Entries come from a serialized list in the launching intent, and the screen closes at once
 * without it. Overrides live in one map loaded from ABTestStore and seeded from the AB test
 * service when nothing is stored. The map is shared with ABTestAdapter, which saves it on each
 * spinner change, and it is saved again in onStop. The toggle writes the switch value, 1 or 0,
 * that the adapter reads when choosing which value to show.
 */
package com.meituan.android.base.abtestsupport;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.abtest.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Developer page that lists AB test entries, lets their values be overridden
 * and toggles AB test on or off.
 */

public final class ABTestDevConfigActivity extends AppCompatActivity {

    /**
     * Intent extra key for a serializable List of ABTestBean; package-private so launchers in this
     * package can put it.
     */
    static final String CLIENT_ABTEST_PREF = "client_abtest_pref";
    public static ChangeQuickRedirect changeQuickRedirect;
    private ListView listView;
    /**
     * Override map handed to the adapter; only initData assigns it.
     */
    private Map<String, String> map;
    private ABTestInterface abTestSupportService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1862)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1862);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.abtest_config_layout);

            listView = (ListView) findViewById(R.id.list);

            abTestSupportService = ABTestFactory.getService(this);
            initToggleButton();
            // initData may call finish when the intent has no entries; the content view and the
            // toggle are already set up by then.
            initData();
        }
    }

    @Override
    public void onResume() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1863)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1863);
        } else {
            super.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 1864)) {
            PatchProxy.accessDispatchVoid(new Object[]{outState}, this, changeQuickRedirect, false, 1864);
        } else {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStop() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1865)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1865);
        } else {
            super.onStop();
            // Saves whatever the adapter wrote into the map. This also runs when initData closed
            // the screen early, storing the loaded map, or an empty one if nothing was stored.
            ABTestStore.saveConfig(this, map);
        }
    }

    private void initData() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1866)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1866);
        } else {
            map = ABTestStore.loadConfig(this);
            boolean isLoadDefaultValue;
            // A null result (nothing stored) or an empty map means defaults are fetched from the
            // service for each listed key.
            if (map == null) {
                map = new HashMap<>();
                isLoadDefaultValue = true;
            } else {
                isLoadDefaultValue = map.isEmpty();
            }

            if (getIntent().hasExtra(CLIENT_ABTEST_PREF)) {
                List<ABTestBean> clientBeans = (List<ABTestBean>) getIntent().
                        getSerializableExtra(CLIENT_ABTEST_PREF);
                if (clientBeans != null && clientBeans.size() > 0) {
                    for (Iterator<ABTestBean> iterator = clientBeans.iterator(); iterator.hasNext(); ) {
                        ABTestBean bean = iterator.next();
                        // Null beans and beans without values are removed from the intent's list
                        // itself, since the adapter reads values[0] and the spinner needs choices.
                        if (bean == null || bean.getValues() == null || bean.getValues().length <= 0) {
                            iterator.remove();
                        } else {
                            // Defaults are filled in only when nothing was stored, so saved
                            // overrides are never replaced here.
                            if (isLoadDefaultValue)
                                map.put(bean.getKey(), abTestSupportService.getValue(bean.getKey()));
                        }
                    }
                }

                // The adapter gets this same map, so its edits are what onStop saves.
                BaseListAdapter<ABTestBean> adapter = new ABTestAdapter(this, clientBeans, map);
                listView.setAdapter(adapter);
            } else {
                // Without the extra there is nothing to list, so the screen closes.
                finish();
            }
        }
    }

    private void initToggleButton() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1867)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1867);
        } else {
            ToggleButton button = (ToggleButton) findViewById(R.id.toggle_button);
            // The checked state mirrors the stored switch: 1 is on, any other value is off.
            button.setChecked(ABTestStore.getSwitch(this) == 1);
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{buttonView, new Boolean(isChecked)}, this, changeQuickRedirect, false, 1878)) {
                        PatchProxy.accessDispatchVoid(new Object[]{buttonView, new Boolean(isChecked)}, this, changeQuickRedirect, false, 1878);
                    } else {
                        // Each change is saved at once; the list is not redrawn here, so rows show
                        // the new source only after they are rebound.
                        if (isChecked) {
                            ABTestStore.saveSwitch(ABTestDevConfigActivity.this, 1);
                            Toast.makeText(ABTestDevConfigActivity.this, "已经打开abtest", Toast.LENGTH_SHORT).show();
                        } else {
                            ABTestStore.saveSwitch(ABTestDevConfigActivity.this, 0);
                            Toast.makeText(ABTestDevConfigActivity.this, "已经关闭abtest", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1868)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1868);
        } else {
            // The action bar home button acts like back; true is returned, consuming the item,
            // even when the activity is already finishing.
            if (item.getItemId() == android.R.id.home) {
                if (!isFinishing()) {
                    onBackPressed();
                }
                return true;
            }

            return super.onOptionsItemSelected(item);
        }
    }

}
