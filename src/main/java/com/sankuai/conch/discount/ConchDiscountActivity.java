/*
 * Hosts one discount fragment and hands it the highlighted_poiId, scene and bankId query
 * parameters taken from the launching intent's data URI. onCreate also registers a web-view
 * listener that passes each URL through DiscountWebParamsUtils.appendOsParams. onStart asks the
 * fragment to refresh each time the activity starts. In each method, when PatchProxy reports
 * support for the call, accessDispatch handles it and the normal body is skipped.
 */
package com.sankuai.conch.discount;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.base.ConchDiscountBaseActivity;
import com.sankuai.conch.discount.webview.DiscountWebParamsUtils;
import com.sankuai.ehwebview.EHWebViewManager;
import com.sankuai.meituan.android.knb.listener.OnAnalyzeParamsListener;

public class ConchDiscountActivity extends ConchDiscountBaseActivity {
  public static final String KEY_BANK_ID = "bankId";
  public static final String KEY_HIGHLIGHTED_POI_ID = "highlighted_poiId";
  public static final String KEY_SCENE = "scene";
  public static ChangeQuickRedirect changeQuickRedirect;
  public DiscountFragment fragment;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // If this branch is taken, none of the setup below runs, so fragment stays unassigned.
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "820ef201606b080165c87bdfb1ff7543", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "820ef201606b080165c87bdfb1ff7543");
    } else {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.conch_discount_activity_layout);
      Intent intent = this.getIntent();
      Uri uri = intent.getData();
      String highlightedPoiId = null;
      String scene = null;
      String bankId = null;
      if (uri != null) {
        // The URI is rebuilt from its string form before reading it. getQueryParameter returns
        // null for a key that is absent, so a missing parameter leaves its local value null.
        uri = Uri.parse(intent.getData().toString());
        if (uri != null) {
          highlightedPoiId = uri.getQueryParameter("highlighted_poiId");
          scene = uri.getQueryParameter("scene");
          bankId = uri.getQueryParameter("bankId");
        }
      }

      // The listener goes on the instance returned by EHWebViewManager.getInstance(), not on this
      // activity, and it is registered before the fragment is created.
      EHWebViewManager.getInstance().setAnalyzeParamsListener(new OnAnalyzeParamsListener() {
        @Override
        public String analyzeParams(String url) {
          return DiscountWebParamsUtils.appendOsParams(url);
        }
      });
      this.fragment = DiscountFragment.newInstance();
      // Arguments are attached when at least one value is non-empty. For example, a URI carrying
      // only scene=a still passes all three keys, with highlighted_poiId and bankId set to null.
      // When all three are empty, the fragment gets no arguments bundle at all.
      if (!TextUtils.isEmpty(highlightedPoiId) || !TextUtils.isEmpty(bankId) || !TextUtils.isEmpty(scene)) {
        Bundle args = new Bundle();
        args.putString("highlighted_poiId", highlightedPoiId);
        args.putString("scene", scene);
        args.putString("bankId", bankId);
        this.fragment.setArguments(args);
      }

      // replace() puts this fragment into R.id.content in place of whatever fragment is already
      // there.
      this.getSupportFragmentManager().beginTransaction().replace(R.id.content, this.fragment).commit();
    }
  }

  @Override
  public void onStart() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "605fb0e284ab5a80029561cb58f0748a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "605fb0e284ab5a80029561cb58f0748a");
    } else {
      super.onStart();
      // fragment is null when the onCreate body was skipped through PatchProxy, so the refresh is
      // skipped then.
      if (this.fragment != null) {
        this.fragment.refreshOnResume();
      }

    }
  }
}
