/*
 * One chapter section: a title, a position, and a current time kept as a long beside a total time
 * kept as text, so the two need converting before they can be compared.
 */
package com.caldenor.network.beans;

public class ZiZiChapterSections {
    private String title;
    /**
     * A primitive int, so a position that was never set reads as 0.
     */
    private int position;
    private long currentTime;
    private String totalTime;

    public String getTitle() {
        return this.title;
    }

    public int getPosition() {
        return this.position;
    }

    public long getCurrentTime() {
        return this.currentTime;
    }

    public String getTotalTime() {
        return this.totalTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }
}
