/*
 * Base fragment that links each page into a back-press chain and a layered argument store. When
 * its view is created, it looks for the nearest parent fragment, or else the activity, that
 * implements OnBackExtension and registers itself there; it does the same for ArgumentsExtension,
 * attaching its ArgumentsCompat to that parent. Child pages register into this fragment's own
 * BackClickCompat, so the chain can nest. Argument calls go to ArgumentsCompat, which saves its
 * state with the instance and is released on destroy. Each lifecycle callback also prints the
 * class name and stage to standard output.
 */
package com.meituan.passport;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.passport.base.argument.ArgumentsCompat;
import com.meituan.passport.base.argument.ArgumentsExtension;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BaseFragment extends Fragment implements OnBackExtension, ArgumentsExtension {
  private BackClickCompat backClickCompat;
  private OnBackExtension backHandler;
  /**
   * Handed to the parent's back list in place of a separate callback, so the parent's answer for
   * this page comes from isReady.
   */
  private BackClickCompat.OnBackClicked backClickedListener = this::isReady;
  private ArgumentsCompat arguments;

  public BaseFragment() {
    setArguments(new Bundle());
    // The store is keyed by the concrete subclass name, so each page type has its own entry.
    arguments = new ArgumentsCompat(getClass().getName());
  }

  public boolean isReady() {
    // True only while attached, and only when a registered child or this page itself takes the
    // back press.
    return isAdded() && canGoBack();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    System.out.println(getClass().getName() + " create " + isAdded());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    System.out.println(getClass().getName() + " createView " + isAdded());
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    System.out.println(getClass().getName() + " createActivity " + isAdded());
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    System.out.println(getClass().getName() + " saveInstance");
    arguments.saveState();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // A fresh BackClickCompat is built for each new view, dropping children registered against an
    // earlier view. It must exist before this page registers with its parent.
    backClickCompat = new BackClickCompat();
    Fragment fragment = getParentFragment();
    // A parent fragment wins over the activity; the activity is used only when no parent fragment
    // implements the interface.
    if (fragment != null && fragment instanceof OnBackExtension) {
      backHandler = (OnBackExtension) fragment;
    } else if (isAdded() && getActivity() instanceof OnBackExtension) {
      backHandler = (OnBackExtension) getActivity();
    }

    if (backHandler != null) {
      backHandler.addToBackList(this, backClickedListener);
    }

    ArgumentsExtension argumentsExtension = null;
    if (fragment != null && fragment instanceof ArgumentsExtension) {
      argumentsExtension = (ArgumentsExtension) fragment;
    } else if (isAdded() && getActivity() instanceof ArgumentsExtension) {
      argumentsExtension = (ArgumentsExtension) getActivity();
    }

    if (argumentsExtension != null) {
      arguments.attachParent(argumentsExtension);
    }

    // Super runs after the wiring, so the parent links are already set.
    super.onViewCreated(view, savedInstanceState);
    System.out.println(getClass().getName() + " viewCreated " + isAdded());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    System.out.println(getClass().getName() + " attach " + isAdded());
  }

  @Override
  public void onDetach() {
    super.onDetach();
    System.out.println(getClass().getName() + " detach");
  }

  @Override
  public void onPause() {
    super.onPause();
    System.out.println(getClass().getName() + " pause");
  }

  @Override
  public void onStart() {
    super.onStart();
    System.out.println(getClass().getName() + " start " + isAdded());
  }

  @Override
  public void onResume() {
    super.onResume();
    System.out.println(getClass().getName() + " resume" + isAdded());
    if (backHandler != null) {
      // Tells the parent's BackClickCompat that this page is now in front.
      backHandler.onResume(this);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    System.out.println(getClass().getName() + " destory");
    arguments.release();
    // Clearing the handler stops later resumes from reaching a parent.
    backHandler = null;
  }

  public final boolean canGoBack() {
    // Short-circuits, so shouldInterceptBack is asked only when no registered child handled the
    // press.
    return backClickCompat.handleBackClick() || shouldInterceptBack();
  }

  public boolean shouldInterceptBack() {
    return false;
  }

  @Override
  public void addToBackList(Object object, BackClickCompat.OnBackClicked onBackClicked) {
    // Nested fragments land here, which makes this page the back handler for its children.
    backClickCompat.addToBackList(object, onBackClicked);
  }

  @Override
  public void onResume(Object object) {
    backClickCompat.onResume(object);
  }

  @Override
  public <T> T getArgument(String key) {
    return arguments.getArgument(key);
  }

  /** The argument, or the default when the page and its parents have none. */
  public <T> T getArgumentOrDefault(String key, T defaultValue) {
    return hasArgument(key) ? getArgument(key) : defaultValue;
  }

  @Override
  public void putArgument(String key, Object object) {
    arguments.putArgument(key, object);
  }

  @Override
  public void removeArgument(String key) {
    arguments.removeArgument(key);
  }

  @Override
  public boolean hasArgument(String key) {
    return arguments.hasArgument(key);
  }
}
