// Stand-in for the IM UI kit's manager (an IM provider's SDK that no registry serves). openSession
// shows the chat screen (SessionActivity, a plain screen that holds the fragment the app's provider
// makes), and b() sends a message in the chat on the screen; user cards are answered from those
// that the server side put in (putVCard, called by a test in the IM server's place).
package com.sankuai.xm.imui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sankuai.xm.base.init.BaseInit;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.vcard.InfoQueryParams;
import com.sankuai.xm.im.vcard.entity.VCardInfo;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.SessionProvider;
import com.sankuai.xm.imui.session.entity.SessionParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMUIManager extends BaseInit {
    private static final IMUIManager INSTANCE = new IMUIManager();
    private final Map<Long, VCardInfo> cards = new ConcurrentHashMap<>();
    private String sessionTitle;
    private String sessionSubtitle;
    /** The chat on the screen, which messages are sent in. */
    public SessionFragment openChat;

    public static IMUIManager getInstance() {
        return INSTANCE;
    }

    public static IMUIManager a() {
        return INSTANCE;
    }

    /** Sends a message in the open chat, through its fragment's send hook; with no chat open nothing is sent. */
    public void b(IMMessage message, boolean resend) {
        if (openChat != null) {
            openChat.send(message);
        }
    }

    /** Opens the chat of the session; 0 when the screen was started. */
    public int openSession(Context context, SessionId sessionId, SessionProvider provider, SessionParams params) {
        if (context == null || sessionId == null || provider == null) {
            return -1;
        }
        SessionActivity.provider = provider;
        Intent intent = new Intent(context, SessionActivity.class).putExtra("peer_uid", sessionId.peerUid)
                .putExtra("channel", sessionId.channel);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return 0;
    }

    public void setSessionInfo(String title, String subtitle) {
        sessionTitle = title;
        sessionSubtitle = subtitle;
    }

    public void resetUi() {
        sessionTitle = null;
        sessionSubtitle = null;
    }

    public void putVCard(VCardInfo card) {
        cards.put(card.uid, card);
    }

    public void queryVCardInfo(InfoQueryParams params, Callback<VCardInfo> callback) {
        VCardInfo card = params == null ? null : cards.get(params.uid);
        if (card != null) {
            callback.onSuccess(card);
        } else {
            callback.onFailure(404, "no card for this user");
        }
    }
}
