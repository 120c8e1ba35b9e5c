/*
 * Shows the test environments held in the static DevOnekeySwitchTestEnv.envList as a list in which
 * a user can make an entry current, expand entries that have children, open the URL list of a leaf
 * entry, filter entries by typing, reload the list, and launch or configure a QR scanner by URL.
 * The fragment keeps its own envList, a copy or search result, which the adapter and click handler
 * read. Every change rebuilds it from the static list and then calls notifyDataSetChanged.
 * onCreate loads the list and registers the change listener, and onActivityCreated builds the
 * adapter once the view exists.
 */
package com.sankuai.meituan.switchtestenv;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.util.ArrayList;
import java.util.List;

public class TestEnvListFragment extends Fragment
        implements AdapterView.OnItemClickListener,
        DevOnekeySwitchTestEnv.OpenTestEnvListener {

    public ListView listView;
    /**
     * Null until onCreate runs, and every reader treats null as an empty list. All row positions
     * are resolved against this list, so it must be rebuilt whenever the static list or an entry's
     * expanded state changes.
     */
    public List<DevOnekeySwitchTestEnv.EnvObject> envList;
    public EditText urlEditText;
    public BaseAdapter adapter;


    public TestEnvListFragment() {
        envList = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Passing this registers onEnvOpened as the callback for the load, and it rebuilds the
        // copy.
        DevOnekeySwitchTestEnv.loadEnvList(this);
        // A new ArrayList is taken after loading so that later reassignments of envList, such as
        // search results, leave the static list untouched.
        envList = new ArrayList<DevOnekeySwitchTestEnv.EnvObject>(DevOnekeySwitchTestEnv.envList);
        // The listener field is declared below, but field initializers run before the constructor,
        // so it is already set here.
        DevOnekeySwitchTestEnv.addListener(listener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreate because getView() only returns the
        // layout after onCreateView has inflated it.
        listView = (ListView) getView().findViewById(R.id.list);
        urlEditText = (EditText) getView().findViewById(R.id.editurl);
        adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                if (envList == null) {
                    return 0;
                }
                // The row count comes from countEnvs rather than envList.size(), so rows need not
                // match list elements one to one; each position must go through getEnvAt with this
                // same list.
                return DevOnekeySwitchTestEnv.countEnvs(envList);
            }

            @Override
            public Object getItem(int position) {
                return getEnvName(position);
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0, so onItemClick relies on position and never on id.
                return 0;
            }

            public String getEnvName(int position) {
                if (envList == null) {
                    return "";
                }

                // Returns an empty string both for a null list and for a position getEnvAt cannot
                // resolve.
                DevOnekeySwitchTestEnv.EnvObject env = DevOnekeySwitchTestEnv.getEnvAt(position, envList);
                if (env == null) {
                    return "";
                }

                return env.name;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // A recycled row is reused as is, so every field set below must be reset for
                    // each position.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_devmode_testenv, parent, false);
                }

                if (envList == null) {
                    return convertView;
                }

                final DevOnekeySwitchTestEnv.EnvObject env = DevOnekeySwitchTestEnv.getEnvAt(position, envList);
                if (env != null) {
                    ((TextView) convertView.findViewById(R.id.name)).setText(env.name);
                } else {
                    ((TextView) convertView.findViewById(R.id.name)).setText("");
                }

                final Switch sw = (Switch) convertView.findViewById(R.id.envswitch);

                // Rows without an entry or with children hide the switch. INVISIBLE rather than
                // GONE keeps its space so row layouts stay aligned.
                if (env == null || env.children.size() > 0) {
                    sw.setVisibility(View.INVISIBLE);
                } else {
                    sw.setVisibility(View.VISIBLE);
                    // A recycled row still carries the listener of its previous entry, and
                    // setChecked would fire it and change or clear the wrong environment, so the
                    // listener is removed first and added back afterwards.
                    sw.setOnCheckedChangeListener(null);
                    // Compared by reference, so only the exact object held as currentEnv shows as
                    // checked.
                    if (env == DevOnekeySwitchTestEnv.currentEnv) {
                        sw.setChecked(true);
                    } else {
                        sw.setChecked(false);
                    }

                    sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // Turning a switch on makes its leaf entry current and loads that
                                // entry's URLs.
                                DevOnekeySwitchTestEnv.currentEnv = env;
                                DevOnekeySwitchTestEnv.loadCurrentEnvUrls(false);
                            } else {
                                DevOnekeySwitchTestEnv.clearCurrentEnv();
                            }
                            // Rebuilding from the full static list lets the previously checked row
                            // show as off, since only one entry can equal currentEnv. It also
                            // replaces any active search result with the full list.
                            envList = new ArrayList<DevOnekeySwitchTestEnv.EnvObject>(DevOnekeySwitchTestEnv.envList);
                            notifyDataSetChanged();
                        }
                    });
                }

                return convertView;
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        urlEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit searches the full static list rather than the previous result, so
                // deleting characters widens the matches again.
                envList = LocalUrlSearch.searchEnvs(s, DevOnekeySwitchTestEnv.envList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (envList == null) {
            return;
        }

        DevOnekeySwitchTestEnv.EnvObject env = DevOnekeySwitchTestEnv.getEnvAt(position, envList);
        if (env == null) {
            return;
        }

        // Parent rows toggle expanded and rebuild the copy so the row count and positions reflect
        // the new state. Leaf rows open TestEnvUrlListActivity, passing the entry id under
        // "envId".
        if (env.children.size() > 0) {
            env.expanded = !env.expanded;
            envList = new ArrayList<DevOnekeySwitchTestEnv.EnvObject>(DevOnekeySwitchTestEnv.envList);
            adapter.notifyDataSetChanged();
        } else {
            Intent listUrlIntent = new Intent();
            listUrlIntent.setClass(getActivity(), TestEnvUrlListActivity.class);
            listUrlIntent.putExtra("envId", env.id);
            startActivity(listUrlIntent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.devmode_testenvurl, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.devmode_testenv_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            // The fragment is passed as the callback here too, so onEnvOpened may also rebuild the
            // list.
            DevOnekeySwitchTestEnv.reloadEnvList(this);
            envList = new ArrayList<DevOnekeySwitchTestEnv.EnvObject>(DevOnekeySwitchTestEnv.envList);
            adapter.notifyDataSetChanged();
            // Returning true marks the refresh item as handled.
            return true;
        } else if (item.getItemId() == R.id.scan) {
            // 扫码
            CIPStorageCenter center = CIPStorageCenter.instance(getActivity(), "mtplatform_oneclick", 2);
            // The default scanner URL is used unless a "custom_url" value has been stored through
            // the custom item below.
            String customUrl = "exampleapp://www.app.example/scanQRCodeForResult/";
            if (center.isExist("custom_url")) {
                customUrl = center.getString("custom_url", "");
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(customUrl));
            // Limiting the intent to this app's package means only this app's activities can
            // handle the URL. If none can, resolveActivity returns null and a message is shown
            // instead of calling startActivity, which would throw ActivityNotFoundException.
            intent.setPackage(getActivity().getPackageName());
            if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                SnackbarBuilder builder = new SnackbarBuilder(getActivity(), "没找到对应的扫码器，请设置扫码器",
                        -1);
                builder.b();
            } else {
                startActivity(intent);
            }
        } else if (item.getItemId() == R.id.custom) {
            // 设置自定义扫码器
            final CIPStorageCenter center=CIPStorageCenter.instance(getActivity(),"mtplatform_oneclick", 2);

            // The input field is prefilled with the stored scanner URL when one exists.
            final EditText editText = new EditText(getActivity());

            String customUrl = "";
            if (center.isExist("custom_url")) {
                customUrl = center.getString("custom_url", "");
                editText.setText(customUrl);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("输入扫码器url").setView(editText).setNegativeButton("Cancel", null);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    String input=editText.getText().toString();
                    // Empty input leaves the stored URL unchanged and only shows a message.
                    if (!TextUtils.isEmpty(input)) {
                        center.remove("custom_url");
                        center.setString("custom_url", input);
                        SnackbarBuilder builder = new SnackbarBuilder(getActivity(),
                                "已成功保存输入内容", -1);
                        builder.b();
                    } else {
                        SnackbarBuilder builder = new SnackbarBuilder(getActivity(),
                                "输入为空", -1);
                        builder.b();
                    }
                }
            });
            builder.show();
        }
        // The scan and custom branches fall through to the base implementation, which returns
        // false for items it does not handle.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEnvOpened() {
        // This is the OpenTestEnvListener callback registered by passing this to loadEnvList and
        // reloadEnvList.
        envList = new ArrayList<DevOnekeySwitchTestEnv.EnvObject>(DevOnekeySwitchTestEnv.envList);
        adapter.notifyDataSetChanged();
    }

    public SwitchTestEnvListener listener = new SwitchTestEnvListener() {
        @Override
        public void onEnvChanged(boolean envFetched) {
            // The listener is registered in onCreate, before onActivityCreated creates the
            // adapter, so a change arriving in between is ignored rather than refreshing a missing
            // adapter.
            if (adapter != null) {
                envList = new ArrayList<>(DevOnekeySwitchTestEnv.envList);
                adapter.notifyDataSetChanged();
            }
        }
    };
}
