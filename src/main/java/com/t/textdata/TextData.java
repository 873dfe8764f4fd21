/*
 * Holds a uid and text_msg pair through plain getters and setters; both fields stay null until
 * set.
 */
package com.t.textdata;

public class TextData {
    String uid,text_msg;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getText_msg() {
        return text_msg;
    }

    public void setText_msg(String text_msg) {
        this.text_msg = text_msg;
    }
}
