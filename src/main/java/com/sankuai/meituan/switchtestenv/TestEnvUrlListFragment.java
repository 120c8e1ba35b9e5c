/*
 * Shows the URLs of one test environment and lets the user choose the effective URL for each
 * module. The environment id comes from the "envId" extra of the host activity's intent.
 * openEnvUrls loads the entries into DevOnekeySwitchTestEnv.envUrlList, and onUrlOpened applies
 * the search text again. Each row shows the effective URL next to four candidates: environment and
 * prod, each in http and https. Tapping a candidate copies its text into effectUrl. Tapping the
 * effective URL opens TestEnvEditUrlActivity, and onActivityResult writes the returned "newurl"
 * into the remembered entry. refreshUrlRules runs on every pause, except while that editor is
 * open.
 */
package com.sankuai.meituan.switchtestenv;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class TestEnvUrlListFragment extends Fragment implements DevOnekeySwitchTestEnv.OpenTestEnvUrlListener {

    public ListView listView;
    public List<DevOnekeySwitchTestEnv.EnvUrlObject> urlList;
    public int envId;
    /**
     * Cleared just before the edit activity starts and set again in onActivityResult, so the pause
     * caused by the editor skips refreshUrlRules.
     */
    public boolean reloadOnPause = true;
    /**
     * Remembers the entry and the view being edited across the edit activity, so onActivityResult
     * knows which one to update.
     */
    public DevOnekeySwitchTestEnv.EnvUrlObject selectedUrl;
    public TextView selectedTextView;
    public EditText urlEditText;
    public BaseAdapter adapter;

    public TestEnvUrlListFragment() {
        // Assigns the shared list itself, not a copy. Changes to effectUrl in this screen
        // therefore change the shared entries.
        urlList = DevOnekeySwitchTestEnv.envUrlList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) getView().findViewById(R.id.list);
        urlEditText = (EditText) getView().findViewById(R.id.editurl);

        adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                if (urlList == null)
                    return 0;
                return urlList.size();
            }

            @Override
            public Object getItem(int position) {
                return getModuleName(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            public String getModuleName(int position) {
                if (urlList == null) {
                    return "";
                }

                // Reads the element at position without checking it for null, unlike getView
                // below.
                return urlList.get(position).moduleName;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_devmode_testenvurl, parent, false);
                }

                DevOnekeySwitchTestEnv.EnvUrlObject envUrlObject = null;
                if (urlList != null) {
                    envUrlObject = urlList.get(position);
                }
                if (envUrlObject != null) {
                    ((TextView) convertView.findViewById(R.id.modulename)).setText(envUrlObject.moduleName + ":");
                    final TextView editUrlView = (TextView) convertView.findViewById(R.id.editurl);

                    editUrlView.setText(envUrlObject.effectUrl);

                    // A final alias, so the click listeners below can capture the entry for this
                    // row.
                    final DevOnekeySwitchTestEnv.EnvUrlObject info = envUrlObject;
                    editUrlView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reloadOnPause = false;
                            selectedUrl = info;
                            selectedTextView = editUrlView;
                            Intent editUrlIntent = new Intent();
                            editUrlIntent.setClass(getActivity(), TestEnvEditUrlActivity.class);
                            // The editor receives the current effective URL and returns the edited
                            // one under "newurl". Request code 0 must match the check in
                            // onActivityResult.
                            editUrlIntent.putExtra("url", info.effectUrl);

                            startActivityForResult(editUrlIntent, 0);
                        }
                    });

                    // One listener serves all four candidate views. It copies the text of
                    // whichever view was clicked, so the candidate as displayed becomes effectUrl.
                    View.OnClickListener setEffectUrlListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v instanceof TextView) {
                                TextView textView = (TextView) v;
                                info.effectUrl = String.valueOf(textView.getText());
                                editUrlView.setText(info.effectUrl);
                            }
                        }
                    };

                    ((TextView)convertView.findViewById(R.id.env_http_name)).setText(info.envName + ":");
                    TextView envHttp =  ((TextView)convertView.findViewById(R.id.env_http_url));
                    envHttp.setOnClickListener(setEffectUrlListener);
                    envHttp.setText(info.envHttpUrl);

                    ((TextView)convertView.findViewById(R.id.env_https_name)).setText(info.envName + ":");
                    TextView envHttps =  ((TextView)convertView.findViewById(R.id.env_https_url));
                    envHttps.setOnClickListener(setEffectUrlListener);
                    envHttps.setText(info.envHttpsUrl);

                    ((TextView)convertView.findViewById(R.id.prod_http_name)).setText(info.prodName + ":");
                    TextView prodHttp =  ((TextView)convertView.findViewById(R.id.prod_http_url));
                    prodHttp.setOnClickListener(setEffectUrlListener);
                    prodHttp.setText(info.prodHttpUrl);

                    ((TextView)convertView.findViewById(R.id.prod_https_name)).setText(info.prodName + ":");
                    TextView prodHttps =  ((TextView)convertView.findViewById(R.id.prod_https_url));
                    prodHttps.setOnClickListener(setEffectUrlListener);
                    prodHttps.setText(info.prodHttpsUrl);

                } else {
                    ((TextView) convertView.findViewById(R.id.modulename)).setText("");
                    ((TextView) convertView.findViewById(R.id.editurl)).setText("");

                    ((TextView)convertView.findViewById(R.id.env_http_name)).setText("");
                    ((TextView)convertView.findViewById(R.id.env_http_url)).setText("");

                    ((TextView)convertView.findViewById(R.id.env_https_name)).setText("");
                    ((TextView)convertView.findViewById(R.id.env_https_url)).setText("");

                    ((TextView)convertView.findViewById(R.id.prod_http_name)).setText("");
                    ((TextView)convertView.findViewById(R.id.prod_http_url)).setText("");

                    ((TextView)convertView.findViewById(R.id.prod_https_name)).setText("");
                    ((TextView)convertView.findViewById(R.id.prod_https_url)).setText("");
                }

                return convertView;
            }
        };

        listView.setAdapter(adapter);

        urlEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every text change, always against the full shared list, so deleting
                // characters widens the results again.
                urlList = LocalUrlSearch.searchUrls(s, DevOnekeySwitchTestEnv.envUrlList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Intent intent = getActivity().getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Bundle.getInt returns 0 when the key is missing, and without extras envId keeps its
            // default of 0. Either way openEnvUrls is called with 0.
            envId = intent.getExtras().getInt("envId");
        }

        // Passes false here and true from the refresh menu item. Completion arrives through
        // onUrlOpened.
        DevOnekeySwitchTestEnv.openEnvUrls(envId, this, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.devmode_testenvurl, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (reloadOnPause) {
            // Applies the edited effective URLs, since every other kind of pause, such as leaving
            // the screen, still triggers a refresh.
            DevOnekeySwitchTestEnv.refreshUrlRules();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reset before the checks, so refresh on pause is enabled again even when the result is
        // ignored.
        reloadOnPause = true;

        // Only request code 0 with result code 0 and a non-null intent is handled. A missing
        // "newurl" leaves the entry unchanged.
        if (requestCode == 0 && resultCode == 0 && data != null) {
            String newurl = data.getStringExtra("newurl");
            if (newurl == null) {
                return;
            }
            if (selectedUrl != null) {
                selectedUrl.effectUrl = newurl;
                if (selectedTextView != null) {
                    selectedTextView.setText(selectedUrl.effectUrl);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.devmode_testenv_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            // Notifying here only redraws the current urlList. The reloaded data is picked up when
            // onUrlOpened runs.
            DevOnekeySwitchTestEnv.openEnvUrls(envId, this, true);
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUrlOpened() {
        // Applies the current search text again, so a load or refresh does not discard the filter
        // the user typed.
        String filter = urlEditText.getText().toString();
        if (TextUtils.isEmpty(filter)) {
            urlList = DevOnekeySwitchTestEnv.envUrlList;
        } else {
            urlList = LocalUrlSearch.searchUrls(filter, DevOnekeySwitchTestEnv.envUrlList);
        }
        adapter.notifyDataSetChanged();
    }
}
