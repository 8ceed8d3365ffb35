package com.caldenor.bookInfo;

import java.util.ArrayList;

/** A comment on a book, with the answers to it. */
public class CommentModel extends CommentAnsModel {
    private ArrayList<CommentAnsModel> answers = new ArrayList<>();

    public ArrayList<CommentAnsModel> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<CommentAnsModel> answers) {
        this.answers = answers;
    }
}
