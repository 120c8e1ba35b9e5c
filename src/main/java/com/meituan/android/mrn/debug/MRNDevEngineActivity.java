/*
 * Lists the engine instances held by MRNInstancePool and lets a developer set the instance recycle
 * time. onCreate binds a ListView to EngineAdapter, which copies the pool into an array once. Each
 * row shows the bundle name and version, the status, the reference count and the JS bundle loaders
 * that getJsBundleLoaders reads by reflection from the instance's Catalyst instance. The button
 * under the list parses the text field and passes the number to MRNInstance.setRecycleTime.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstancePool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.List;

public class MRNDevEngineActivity extends AppCompatActivity {
    /**
     * Checked by the PatchProxy guard at the top of each method of this class; the nested listener
     * and adapter each declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ListView mEngineListView;
    private View mEngineEmptyView;
    private EditText mEngineRecycleTime;
    private Button mRecycleBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dbfc3eb943c83b3e97584e9c8d817c9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dbfc3eb943c83b3e97584e9c8d817c9d");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrn_common_dev_engine_list);
        mEngineListView = (ListView) findViewById(R.id.mrn_engine_list);
        mEngineEmptyView = findViewById(R.id.mrn_engine_empty);
        mEngineListView.setAdapter(new EngineAdapter(this));
        // The empty view takes the list's place whenever the adapter count is 0, for example when
        // the pool held no instances at construction time.
        mEngineListView.setEmptyView(mEngineEmptyView);
        mEngineRecycleTime = (EditText) findViewById(R.id.mrn_bundle_recycle_time);
        mRecycleBtn = (Button) findViewById(R.id.mrn_bundle_recycle_btn);
        mRecycleBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d8b6a039e1825766539a867576239f40", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d8b6a039e1825766539a867576239f40");
                    return;
                }
                // Input is checked in two steps. Empty text gets a prompt toast. Anything
                // Integer.parseInt rejects, such as "abc", "1.5", " " or a value beyond int range,
                // lands in the catch with a format-error toast. "30" is passed on as 30.
                String recycleTime = mEngineRecycleTime.getText().toString();
                if (TextUtils.isEmpty(recycleTime)) {
                    Toast.makeText(MRNDevEngineActivity.this, "请输入数字", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    int time = Integer.parseInt(recycleTime);
                    // Zero and negative numbers parse fine and are passed through as they are.
                    MRNInstance.setRecycleTime(time);
                    Toast.makeText(MRNDevEngineActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(MRNDevEngineActivity.this, "格式错误，请输入数字", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Adapter over a snapshot of the pool. The array is built once, in the constructor, and
     * nothing here refreshes it, so instances added or removed later show only when the activity
     * creates a new adapter.
     */
    private static final class EngineAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private Object[] instances;

        public EngineAdapter(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "af30419880ffa132b80d7de6c9e0b383", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "af30419880ffa132b80d7de6c9e0b383");
                return;
            }
            this.context = context;
            // toArray copies the collection, so the rows keep showing the instances captured here
            // even if the pool changes.
            instances = MRNInstancePool.getInstance().getAllInstances().toArray();
        }

        @Override
        public int getCount() {
            // With no array the count falls back to 0, which brings up the empty view.
            return instances != null ? instances.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return instances != null ? instances[position] : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, since the items carry no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "f820f9a7d283daafd34e2ec404a5357e", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "f820f9a7d283daafd34e2ec404a5357e");
            }
            View convertMRNView = convertView;
            if (convertMRNView == null) {
                // A new row is inflated only when the ListView has none to reuse; otherwise
                // convertView is refilled.
                convertMRNView = LayoutInflater.from(context).inflate(R.layout.mrn_common_engine_item, null);
            }
            TextView name = (TextView) convertMRNView.findViewById(R.id.mrn_engine_name);
            TextView status = (TextView) convertMRNView.findViewById(R.id.mrn_engine_status);
            TextView reference = (TextView) convertMRNView.findViewById(R.id.mrn_engine_reference);
            TextView version = (TextView) convertMRNView.findViewById(R.id.mrn_engine_version);
            LinearLayout bundles = (LinearLayout) convertMRNView.findViewById(R.id.mrn_engine_bundle_list);
            // A reused row still holds the bundle labels of the instance it showed before, so they
            // are cleared before refilling.
            bundles.removeAllViews();
            MRNInstance instance = (MRNInstance) instances[position];
            if (instance != null) {
                if (instance.bundle != null) {
                    name.setText(instance.bundle.name);
                    version.setText(instance.bundle.version);
                } else {
                    // Cleared explicitly for the same reason: a reused row would otherwise keep
                    // the previous instance's name and version.
                    name.setText("");
                    version.setText("");
                }
                status.setText(instance.status.name());
                reference.setText(String.valueOf(instance.getReferenceCount()));
                // Without a manager or a live React context there is nothing to inspect, so the
                // row returns with the basic fields filled and an empty bundle list.
                if (instance.getReactInstanceManager() == null || instance.getReactInstanceManager().getCurrentReactContext() == null) {
                    return convertMRNView;
                }
                List<JSBundleLoader> mJSBundleHasLoadeds = getJsBundleLoaders((CatalystInstanceImpl) instance.getReactInstanceManager().getCurrentReactContext().getCatalystInstance());
                // A null list from a failed reflective read and an empty list both leave the
                // bundle area blank.
                if (mJSBundleHasLoadeds != null && mJSBundleHasLoadeds.size() > 0) {
                    for (JSBundleLoader loader : mJSBundleHasLoadeds) {
                        TextView textView = new TextView(context);
                        // One TextView is added per loader, in the order the list holds them.
                        textView.setText(loader.a());
                        bundles.addView(textView);
                    }
                }
            }
            return convertMRNView;
        }
    }

    /**
     * Reads the field mJSBundleHasLoaded straight from the runtime class of the given Catalyst
     * instance. getDeclaredField searches only that exact class, not its superclasses. Any
     * failure, such as a missing field, refused access or a value that is not a List, is printed
     * and yields null. List elements are not type-checked by the cast.
     */
    private static List<JSBundleLoader> getJsBundleLoaders(CatalystInstanceImpl catalystInstance) {
        if (PatchProxy.isSupport(new Object[]{catalystInstance}, null, changeQuickRedirect, true, "ab638caf9634d29d7e99645449b11ab4", 4611686018427387904L)) {
            return (List<JSBundleLoader>) PatchProxy.accessDispatch(new Object[]{catalystInstance}, null, changeQuickRedirect, true, "ab638caf9634d29d7e99645449b11ab4");
        }
        List<JSBundleLoader> mJSBundleHasLoadeds = null;
        try {
            Field fieldjs = catalystInstance.getClass().getDeclaredField("mJSBundleHasLoaded");
            // Needed to read the field when it is not public; without it, get would throw and the
            // method would return null.
            fieldjs.setAccessible(true);
            mJSBundleHasLoadeds = (List<JSBundleLoader>) fieldjs.get(catalystInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mJSBundleHasLoadeds;
    }
}
