package com.meituan.banma.paotui.feedback.bean;

import com.meituan.banma.paotui.bean.BaseBean;

import java.util.List;

/** One feedback ticket's conversation: its status and its sessions, oldest first. */
public class SessionList extends BaseBean {
    public int status;
    public List<Session> feedbackList;

    public int getStatus() {
        return status;
    }

    public List<Session> getFeedbackList() {
        return feedbackList;
    }

    /** One message of the conversation: its text and the URLs of its pictures. */
    public static class Session extends BaseBean {
        public String content;
        public List<String> imageList;
        /** True for a message that the user wrote, false for the service's answer. */
        public boolean fromUser;

        public String getContent() {
            return content;
        }

        public List<String> getImageList() {
            return imageList;
        }
    }
}
