/*
 * Turns a list of CreditCard beans into reusable row views: getView either reuses a passed-in view
 * or inflates a new one, keeps a CreditCardViewHolder in the view's tag, and binds the card at the
 * given position. Binding always follows the same order in bindCard: logo picture, then title,
 * level badge and description lines. The logo height is measured once and cached in picHeight,
 * which every holder reads. Each method first asks PatchProxy whether a redirect applies, and if
 * so hands the call to accessDispatch and skips its own body.
 */
package com.sankuai.conch.discount.controller;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.common.utils.ImageUtils;
import com.sankuai.conch.discount.search.bean.CreditCard;

import java.util.ArrayList;
import java.util.List;

public class CreditCardListAdapterController {

    /**
     * Redirect object given to PatchProxy.isSupport and accessDispatch at the top of every method
     * in the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;
    /**
     * Stored by reference from the constructor, so getView reads any later changes made to the
     * caller's list; never null after construction.
     */
    public ArrayList<CreditCard> cards;
    /**
     * Logo height in pixels, shared by all rows; 0 means not measured yet, so bindPicture waits
     * for a layout pass before loading.
     */
    public int picHeight;

    /**
     * A null list is replaced by an empty one so getView needs no null check, though indexing an
     * empty list still throws.
     */
    public CreditCardListAdapterController(Context context, ArrayList<CreditCard> cards){
        if (PatchProxy.isSupport(new Object[]{context, cards}, this, changeQuickRedirect, false, "76d0bfe720e1f08fd0286ee758e9e370", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, cards}, this, changeQuickRedirect, false, "76d0bfe720e1f08fd0286ee758e9e370");
            return;
        }
        this.context = context;
        if(cards == null){
            cards = new ArrayList<>();
        }
        this.cards = cards;
    }


    public View getView(int position, View view) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), view}, this, changeQuickRedirect, false, "e2264d158f67f8652074a76077f872b7", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), view}, this, changeQuickRedirect, false, "e2264d158f67f8652074a76077f872b7");
        }
        CreditCardViewHolder viewHolder = null;
        // A null view means nothing to recycle, so a holder is built and stored as the tag. Views
        // passed back in must come from this method, because the tag is cast to
        // CreditCardViewHolder.
        if (view == null) {
            viewHolder = new CreditCardViewHolder();
            view = viewHolder.createView(context);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CreditCardViewHolder) view.getTag();
        }

        // position must be a valid index into cards; a null entry returns early in bindCard and
        // leaves the view showing its previous card.
        viewHolder.bind(cards.get(position));

        return view;

    }

    /**
     * Caches the row's child views after one findViewById pass and records whose descriptions the
     * row shows; binding itself is done by the outer class.
     */
    private class CreditCardViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ImageView logoView;
        public TextView nameView;
        public TextView levelView;
        public LinearLayout descContainer;
        /**
         * hashCode of the card whose description rows were last built; starts at 0, so a card
         * whose hashCode is 0 would count as already bound on a new holder.
         */
        public int cardHash = 0;

        private CreditCardViewHolder() {
            if (PatchProxy.isSupport(new Object[]{CreditCardListAdapterController.this}, this, changeQuickRedirect, false, "cc6b2c0067c8e1937eca889b6c3dc1d0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{CreditCardListAdapterController.this}, this, changeQuickRedirect, false, "cc6b2c0067c8e1937eca889b6c3dc1d0");
                return;
            }
        }

        public View createView(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "33ce8673a310346b3b49a8984650160b", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "33ce8673a310346b3b49a8984650160b");
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            View stampView = inflater.inflate(R.layout.conch_credit_card_list_adapter, null);
            bindViews(stampView);
            return stampView;
        }

        private void bindViews(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "153c959feb4c12fff599551bee944bf1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "153c959feb4c12fff599551bee944bf1");
                return;
            }
            logoView = ((ImageView) view.findViewById(R.id.credit_card_logo));
            nameView = ((TextView) view.findViewById(R.id.credit_card_name));
            levelView = ((TextView) view.findViewById(R.id.credit_card_level));
            descContainer = (LinearLayout) view.findViewById(R.id.credit_card_des_container);

        }

        public void bind(CreditCard card) {
            if (PatchProxy.isSupport(new Object[]{card}, this, changeQuickRedirect, false, "b2ac5f584fac913e3868394dd3fbfdf2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{card}, this, changeQuickRedirect, false, "b2ac5f584fac913e3868394dd3fbfdf2");
                return;
            }
            bindCard(this, card);
        }
    }

    private void bindCard(final CreditCardViewHolder holder, final CreditCard card) {
        if (PatchProxy.isSupport(new Object[]{holder, card}, this, changeQuickRedirect, false, "9a316d3fe4d5ec524c588d39a8bd4cbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, card}, this, changeQuickRedirect, false, "9a316d3fe4d5ec524c588d39a8bd4cbe");
            return;
        }
        if (card == null) {
            return;
        }
        bindPicture(holder, card);
        holder.nameView.setText(card.getCardTitle());
        bindLevel(holder, card);
        bindDescription(holder, card);
    }

    /**
     * An empty or null picture URL clears the logo; otherwise the image is loaded with width
     * argument 0 and the cached height, or after the logo's next layout if no height is known.
     */
    private void bindPicture(final CreditCardViewHolder holder, final CreditCard card) {
        if (PatchProxy.isSupport(new Object[]{holder, card}, this, changeQuickRedirect, false, "68a69674fae0ff330d185419b28ba9e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, card}, this, changeQuickRedirect, false, "68a69674fae0ff330d185419b28ba9e0");
            return;
        }
        if (TextUtils.isEmpty(card.getCardPic())) {
            holder.logoView.setImageBitmap(null);
        } else {
            // While picHeight is still 0, every bind with a picture adds its own listener; the
            // first to run sets picHeight, and rows bound afterwards use the direct load below.
            if (picHeight == 0) {
                holder.logoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGlobalLayout() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1a211260b35e82c5e6c0dad1e60dee8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1a211260b35e82c5e6c0dad1e60dee8");
                            return;
                        }
                        // The listener removes itself first so it runs only once;
                        // removeOnGlobalLayoutListener exists only from API 16, so older releases
                        // use removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            holder.logoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            holder.logoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        // Height is only known after layout; if it reads 0, picHeight stays
                        // unmeasured and the next bind waits again.
                        picHeight = holder.logoView.getHeight();
                        ImageUtils.loadResizedImage(holder.logoView, card.getCardPic(), 0, holder.logoView.getHeight());
                    }
                });
            } else {
                // Example: once the first logo lays out at 120 pixels, each later row calls
                // loadResizedImage(logoView, pic, 0, 120) at once.
                ImageUtils.loadResizedImage(holder.logoView, card.getCardPic(), 0, picHeight);
            }
        }
    }

    /**
     * Shows the badge only when a level name exists, and takes its background and text colors from
     * the level id.
     */
    private void bindLevel(final CreditCardViewHolder holder, final CreditCard card) {
        if (PatchProxy.isSupport(new Object[]{holder, card}, this, changeQuickRedirect, false, "2f09bc081ce6e76f5afc00054963fb29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, card}, this, changeQuickRedirect, false, "2f09bc081ce6e76f5afc00054963fb29");
            return;
        }
        if (!TextUtils.isEmpty(card.getCardLevelName())) {
            holder.levelView.setVisibility(View.VISIBLE);
            holder.levelView.setText(card.getCardLevelName());
            // The badge background must be a GradientDrawable or this cast throws; its fill color
            // is changed in place on each bind.
            GradientDrawable gd = (GradientDrawable) holder.levelView.getBackground();
            String levelId = card.getCardLevelId();
            if (TextUtils.equals("1", levelId)) {//普通
                gd.setColor(holder.levelView.getResources().getColor(R.color.conch_credit_card_level_normal_bg));
                holder.levelView.setTextColor(holder.levelView.getResources().getColor(R.color.conch_credit_card_level_normal_text));
            } else if (TextUtils.equals("2", levelId)) {//金卡
                gd.setColor(holder.levelView.getResources().getColor(R.color.conch_credit_card_level_gold_bg));
                holder.levelView.setTextColor(holder.levelView.getResources().getColor(R.color.conch_credit_card_level_gold_text));
            } else if (TextUtils.equals("3", levelId)) {//白金卡
                gd.setColor(holder.levelView.getResources().getColor(R.color.conch_credit_card_level_white_gold_bg));
                holder.levelView.setTextColor(holder.levelView.getResources().getColor(R.color.conch_credit_card_level_white_gold_text));
            } else {
                // Any other id, including null, gets the "other" color pair.
                gd.setColor(holder.levelView.getResources().getColor(R.color.conch_credit_card_level_other_bg));
                holder.levelView.setTextColor(holder.levelView.getResources().getColor(R.color.conch_credit_card_level_other_text));
            }
        } else {
            // GONE rather than INVISIBLE, so a card without a level name leaves no empty gap.
            holder.levelView.setVisibility(View.GONE);
        }
    }

    private void bindDescription(final CreditCardViewHolder holder, final CreditCard card) {
        if (PatchProxy.isSupport(new Object[]{holder, card}, this, changeQuickRedirect, false, "fe0abb970b76c30c9f5705fe0455b82c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, card}, this, changeQuickRedirect, false, "fe0abb970b76c30c9f5705fe0455b82c");
            return;
        }
        //同一张卡已绑定过描述时跳过
        int hashCode = card.hashCode();
        // Example: binding the same card to a row again returns here and keeps its rows. The hash
        // is stored before the list is checked, so a card with no descriptions is remembered too.
        if (hashCode == holder.cardHash) {
            return;
        } else {
            holder.cardHash = hashCode;
        }
        List<String> cardDescription = card.getCardDescription();
        if (cardDescription != null && cardDescription.size() > 0) {
            holder.descContainer.setVisibility(View.VISIBLE);
            // Cleared first, or a recycled holder would add this card's lines after the previous
            // card's.
            holder.descContainer.removeAllViews();
            for (int i = 0; i < cardDescription.size(); i++) {
                // One item layout is inflated for each string, so three strings give three
                // children in list order.
                LayoutInflater inflater = LayoutInflater.from(context);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.conch_credit_card_des_item, null);
                TextView descText = (TextView) layout.findViewById(R.id.credit_card_des_item_text);
                descText.setText(cardDescription.get(i));
                holder.descContainer.addView(layout);
            }
        } else {
            // A null or empty list hides the container; its old children stay attached but are not
            // seen.
            holder.descContainer.setVisibility(View.GONE);
        }
    }

}
