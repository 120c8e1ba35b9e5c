/*
 * Checks that ChooseFacePayBankcardAdapter keeps a single selection on the list last passed to
 * setBankcards, even after it has rendered a longer earlier list.
 */
package com.sankuai.facepay.open.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import com.sankuai.facepay.open.bean.FacePayBankcard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChooseFacePayBankcardAdapterTest {

    /**
     * One card per argument, each with its selected flag set to that value.
     */
    private static ArrayList<FacePayBankcard> cards(int... selected) {
        ArrayList<FacePayBankcard> list = new ArrayList<>();
        for (int s : selected) {
            FacePayBankcard card = new FacePayBankcard();
            card.setSelected(s);
            list.add(card);
        }
        return list;
    }

    @Test
    public void aTapOnAShorterNewListSelectsOnlyTheTappedCard() {
        Context context = RuntimeEnvironment.getApplication();
        ChooseFacePayBankcardAdapter adapter = new ChooseFacePayBankcardAdapter(context);
        adapter.setBankcards(cards(0, 0, 1));
        // Rendering position 2 of the three-card list gives the adapter view state from a row that
        // the next list lacks.
        adapter.getView(2, null, new FrameLayout(context));

        ArrayList<FacePayBankcard> shorter = cards(1, 0);
        adapter.setBankcards(shorter);
        // Tapping index 1 of the new two-card list must clear the first card's flag and set the
        // second's, with no trace of the old selection at index 2.
        adapter.selectItem(1);
        assertEquals(0, shorter.get(0).getSelected());
        assertEquals(1, shorter.get(1).getSelected());
    }
}
