package com.example.lakes.externaldemonstrate.controller;

/**
 * A text to speak and whether it has been spoken. played starts false.
 */
public class SpeechItem {
    private String content;
    private boolean played;

    /**
     * content is fixed at construction. Only played can change.
     */
    public SpeechItem(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
