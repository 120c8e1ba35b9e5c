/*
 * Adapts the search bar's onSearch callback to a shared Listener, adding the id given at
 * construction so one Listener can tell several search bars apart.
 */
package android.databinding.generated.callback;

import com.meituan.banma.paotui.modules.address.AddressSearchBar;

public final class OnSearchListener implements AddressSearchBar.OnSearchListener {
  final Listener listener;

  final int position;

  public OnSearchListener(Listener listener, int id) {
    this.listener = listener;
    this.position = id;
  }

  @Override
  public void onSearch(CharSequence searchCity) {
    listener.onSearch(position, searchCity);
  }

  public interface Listener {
    void onSearch(int id, CharSequence text0);
  }
}
