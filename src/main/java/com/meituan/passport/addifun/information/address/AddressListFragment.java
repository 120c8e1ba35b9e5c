/*
 * Shows the signed-in user's addresses in a list and leaves the reaction to a tap to subclasses
 * through onAddressClick. The addresses list is shared: the adapter made in onViewCreated displays
 * it directly, load refills it from AddressListService on each onResume, and the tap listener
 * reads it by position. Because of this, the adapter must be notified after every change to the
 * list.
 */
package com.meituan.passport.addifun.information.address;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.request.BaseParams;
import com.meituan.passport.service.AddressListService;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user's addresses from the passport server, one row each; a tap goes to onAddressClick. */
public abstract class AddressListFragment extends Fragment {
    /**
     * Backs the adapter itself, so it is cleared and refilled in place rather than replaced;
     * subclasses read it too.
     */
    protected final List<Address> addresses = new ArrayList<>();
    private ArrayAdapter<Address> adapter;

    protected abstract void onAddressClick(Address address);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_address_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView list = (ListView) view.findViewById(R.id.passport_address_list);
        // With no addresses the list is hidden and the empty view shown instead.
        list.setEmptyView(view.findViewById(R.id.passport_address_empty));
        adapter = new ArrayAdapter<Address>(getContext(), R.layout.passport_address_item, R.id.passport_address_item_name, addresses) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter fills the name view from the address's toString; the lines
                // below overwrite it, e.g. with name and phone joined by two spaces.
                View row = super.getView(position, convertView, parent);
                Address address = getItem(position);
                ((TextView) row.findViewById(R.id.passport_address_item_name)).setText(address.getName() + "  " + address.getPhoneNumber());
                ((TextView) row.findViewById(R.id.passport_address_item_address)).setText(address.getAddress());
                row.findViewById(R.id.passport_address_item_default).setVisibility(address.isDefault() ? View.VISIBLE : View.GONE);
                return row;
            }
        };
        list.setAdapter(adapter);
        // Position indexes addresses directly, which holds because no header views are added to
        // the list.
        list.setOnItemClickListener((AdapterView<?> parent, View row, int position, long id) -> onAddressClick(addresses.get(position)));
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    /** Asks the server for the addresses again. */
    protected void load() {
        AddressListService service = new AddressListService();
        service.setActivity(getActivity());
        service.setParams(new BaseParams());
        service.setSuccessCallBacks(result -> {
            // The list is cleared first, so a null result empties it instead of keeping the old
            // rows.
            addresses.clear();
            if (result != null) {
                addresses.addAll(result);
            }
            // adapter is still null if load runs before onViewCreated; the rows then show once the
            // adapter is made over the same list.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
        service.start();
    }
}
