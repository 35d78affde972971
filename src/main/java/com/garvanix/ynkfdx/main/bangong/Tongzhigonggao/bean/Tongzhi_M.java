/*
 * Immutable notice record whose four fields are set once in the constructor; it is Serializable so
 * a list of them can be passed as an Intent extra, as the detail screen reads it under "data".
 */
package com.garvanix.ynkfdx.main.bangong.Tongzhigonggao.bean;

import java.io.Serializable;

/**
 * 通知公告：标题、发布人、发布日期、正文
 */
public class Tongzhi_M implements Serializable {
    private String title;
    private String author;
    private String date;
    private String content;

    public Tongzhi_M(String title, String author, String date, String content) {
        this.title = title;
        this.author = author;
        this.date = date;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }
}
