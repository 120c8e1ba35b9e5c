/*
 * Groups message classes for the feedback flows: fetching the feedback list, sessions, type list
 * and unread count, submitting and replying, clearing a session's unread count, and dialog confirm
 * or cancel. Success classes carry the fetched payload or text in a public field set by the
 * constructor. Error classes extend NetError and copy a given NetError through its constructor.
 * Receivers tell the messages apart by class, so several carry no data at all. Every constructor
 * that takes arguments first offers the call to PatchProxy.
 */
package com.meituan.banma.paotui.feedback.events;

import com.meituan.banma.paotui.feedback.bean.FeedbackList;
import com.meituan.banma.paotui.feedback.bean.SessionList;
import com.meituan.banma.paotui.feedback.bean.TypeList;
import com.meituan.banma.paotui.feedback.bean.UnreadCount;
import com.meituan.banma.paotui.net.NetError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class FeedbackEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class GetFeedbackListOk {
        public static ChangeQuickRedirect changeQuickRedirect;
        public FeedbackList feedbackList;

        /**
         * The return after dispatch skips the assignment; otherwise the FeedbackList reference is
         * stored as given, without copying.
         */
        public GetFeedbackListOk(FeedbackList feedbackList) {
            Object[] args = {feedbackList};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6673759)) {
                PatchProxy.accessDispatch(args, this, redirect, 6673759);
                return;
            }
            this.feedbackList = feedbackList;
        }
    }

    public static class GetFeedbackListError extends NetError {
        public static ChangeQuickRedirect changeQuickRedirect;

        public GetFeedbackListError(NetError netError) {
            // Java requires super(netError) to run first, so the NetError copy always happens
            // before the PatchProxy check. There is no return after dispatch, but nothing is left
            // in the body to skip.
            super(netError);
            Object[] args = {netError};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 982355)) {
                PatchProxy.accessDispatch(args, this, redirect, 982355);
            }
        }
    }

    public static class GetFeedbackSessionsOk {
        public static ChangeQuickRedirect changeQuickRedirect;
        public SessionList sessionList;

        /**
         * Same pattern as GetFeedbackListOk: the SessionList reference is stored unchanged unless
         * PatchProxy takes the call.
         */
        public GetFeedbackSessionsOk(SessionList sessionList) {
            Object[] args = {sessionList};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 15902752)) {
                PatchProxy.accessDispatch(args, this, redirect, 15902752);
                return;
            }
            this.sessionList = sessionList;
        }
    }

    public static class GetFeedbackSessionError extends NetError {
        public static ChangeQuickRedirect changeQuickRedirect;

        public GetFeedbackSessionError(NetError netError) {
            // Same pattern as GetFeedbackListError: super copies the NetError before PatchProxy is
            // consulted.
            super(netError);
            Object[] args = {netError};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 12160952)) {
                PatchProxy.accessDispatch(args, this, redirect, 12160952);
            }
        }
    }

    public static class SubmitFeedbackOk {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String message;

        /**
         * message holds whatever string the caller passes, null included.
         */
        public SubmitFeedbackOk(String message) {
            Object[] args = {message};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 1531861)) {
                PatchProxy.accessDispatch(args, this, redirect, 1531861);
                return;
            }
            this.message = message;
        }
    }

    public static class SubmitFeedbackError extends NetError {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SubmitFeedbackError(NetError netError) {
            // The NetError is copied by super before the PatchProxy check, as in the other error
            // classes.
            super(netError);
            Object[] args = {netError};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6477746)) {
                PatchProxy.accessDispatch(args, this, redirect, 6477746);
            }
        }
    }

    public static class ReplyFeedbackOk {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String replyText;

        /**
         * replyText is stored exactly as given, with no trimming or null check.
         */
        public ReplyFeedbackOk(String replyText) {
            Object[] args = {replyText};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 321158)) {
                PatchProxy.accessDispatch(args, this, redirect, 321158);
                return;
            }
            this.replyText = replyText;
        }
    }

    public static class ReplyFeedbackError extends NetError {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ReplyFeedbackError(NetError netError) {
            // Copies the given NetError through super; the later PatchProxy dispatch has no body
            // left to bypass.
            super(netError);
            Object[] args = {netError};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 8632486)) {
                PatchProxy.accessDispatch(args, this, redirect, 8632486);
            }
        }
    }

    public static class GetTypeListOk {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<TypeList.TypeListBean> typeList;

        /**
         * The list reference is kept as is, so later changes to the caller's list show through
         * this event.
         */
        public GetTypeListOk(List<TypeList.TypeListBean> typeList) {
            Object[] args = {typeList};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 11228502)) {
                PatchProxy.accessDispatch(args, this, redirect, 11228502);
                return;
            }
            this.typeList = typeList;
        }
    }

    public static class GetUnreadCountOk {
        public static ChangeQuickRedirect changeQuickRedirect;
        public UnreadCount unreadCount;

        /**
         * Stores the UnreadCount bean itself, so the number is read through
         * unreadCount.unreadCount.
         */
        public GetUnreadCountOk(UnreadCount unreadCount) {
            Object[] args = {unreadCount};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 8912646)) {
                PatchProxy.accessDispatch(args, this, redirect, 8912646);
                return;
            }
            this.unreadCount = unreadCount;
        }
    }

    public static class GetUnreadCountError extends NetError {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Protected, so only subclasses or classes in this package can create it. It passes 0 and
         * null to NetError instead of copying an existing error, and it skips PatchProxy.
         */
        protected GetUnreadCountError() {
            super(0, null);
        }
    }

    public static class ClearUnreadCount {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String sessionId;

        /**
         * Stores sessionId without checks, null included.
         */
        public ClearUnreadCount(String sessionId) {
            Object[] args = {sessionId};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 5953433)) {
                PatchProxy.accessDispatch(args, this, redirect, 5953433);
                return;
            }
            this.sessionId = sessionId;
        }
    }

    /**
     * Has no constructor, so the sender sets selectedType directly after creating it; otherwise it
     * stays 0.
     */
    public static class TypeDialogConfirmOk {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int selectedType;
    }

    /**
     * Carries no data; its class alone is the signal.
     */
    public static class SenderNameDialogCancel {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Carries no data; receiving an instance of this class is the whole message.
     */
    public static class TypeDialogCancel {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
