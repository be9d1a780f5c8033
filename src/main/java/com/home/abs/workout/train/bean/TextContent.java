/*
 * Pairs a text string with a played flag that starts false, so callers can mark each piece of text
 * once it has been played.
 */
package com.home.abs.workout.train.bean;

public class TextContent {
    private String content;
    private boolean played;

    public TextContent() {
    }

    public TextContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
