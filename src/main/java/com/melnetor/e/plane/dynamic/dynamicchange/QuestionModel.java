/*
 * Plain bean for one flight-status Q&A entry, holding a title and its content, with a getter and
 * setter for each.
 */
package com.melnetor.e.plane.dynamic.dynamicchange;

/**
 * 动态问答的一条：问题和回答
 */
public class QuestionModel {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
