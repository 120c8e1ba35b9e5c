/*
 * Shows one ticket's conversation in a RecyclerView. The adapter inflates one row per message, and
 * its view holder fills that row from a SessionList.Session: it aligns and colors the bubble by
 * fromUser, sets the text and rebuilds a strip of square thumbnails, one for each image URL.
 * countTrailingMeItems reads the same adapter data from its end.
 */
package com.meituan.banma.paotui.feedback.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.feedback.bean.SessionList;
import com.meituan.banma.paotui.feedback.ui.ImgViewActivity;
import com.meituan.banma.paotui.ui.BaseRecyclerViewAdapter;
import com.meituan.banma.paotui.ui.BaseRecyclerViewViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The messages of one feedback ticket, oldest first: the user's on the right, the service's on
 * the left, each with its text and pictures; a tapped picture opens full screen.
 */
public class SessionAdapter extends BaseRecyclerViewAdapter<SessionList.Session> {

    /** How many of the newest messages in a row are the user's, with no answer after them. */
    public int countTrailingMeItems() {
        // Counts by walking the data backward from the newest message, one step per message.
        List<SessionList.Session> sessions = getData();
        int count = 0;
        // The loop stops at the first message that is not the user's. For fromUser values false,
        // true, true the count is 2. A list that ends with a service answer gives 0, and so does
        // an empty list, because the loop never starts.
        for (int i = sessions.size() - 1; i >= 0 && sessions.get(i).fromUser; i--) {
            count++;
        }
        return count;
    }

    @Override
    public BaseRecyclerViewViewHolder<SessionList.Session> getViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are built for it.
        return new SessionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_session, parent, false));
    }

    static class SessionViewHolder extends BaseRecyclerViewViewHolder<SessionList.Session> {
        final LinearLayout bubble;
        final TextView content;
        final LinearLayout images;

        SessionViewHolder(View view) {
            super(view);
            bubble = (LinearLayout) view.findViewById(R.id.session_bubble);
            content = (TextView) view.findViewById(R.id.session_content);
            images = (LinearLayout) view.findViewById(R.id.session_images);
        }

        @Override
        public void bindData(SessionList.Session session) {
            ((LinearLayout) itemView).setGravity(session.fromUser ? Gravity.END : Gravity.START);
            bubble.setBackgroundResource(session.fromUser ? R.color.errand_common_theme_color : R.color.white);
            content.setText(session.content);
            // Holders are recycled, so the thumbnails of the message bound before are removed
            // first. This also happens when imageList is null, which leaves the strip empty.
            images.removeAllViews();
            if (session.imageList == null) {
                return;
            }
            // Converts 64 dp to pixels for each thumbnail's width and height; at density 2.0 that
            // is 128 px.
            int size = (int) (64 * itemView.getResources().getDisplayMetrics().density);
            for (String url : session.imageList) {
                ImageView image = new ImageView(itemView.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each lambda captures the url of its own iteration, so every thumbnail opens its
                // own picture.
                image.setOnClickListener(v -> v.getContext().startActivity(ImgViewActivity.createIntent(v.getContext(), url, null)));
                images.addView(image, new LinearLayout.LayoutParams(size, size));
                ImageLoader.getInstance().displayImage(url, image);
            }
        }
    }
}
