/*
 * Holds one music entry's name, title and icon strings, plus a flag marking whether it is
 * currently playing. The constructor sets that flag by comparing names, and the setter can change
 * it later.
 */
package com.home.abs.workout.sleep.music;

public class MusicItem {

    private String musicName;
    private String musicTitle;
    private String musicIcon;
    private boolean currentPlay;

    public MusicItem(String musicName, String musicTitle, String musicIcon, String currentMusicName) {
        this.musicName = musicName;
        this.musicTitle = musicTitle;
        this.musicIcon = musicIcon;
        // currentMusicName must not be null because equals is called on it, and the comparison is
        // exact and case-sensitive.
        currentPlay = currentMusicName.equals(musicName);
    }

    public String getMusicName() {
        return musicName;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public String getMusicIcon() {
        return musicIcon;
    }

    public boolean isCurrentPlay() {
        return currentPlay;
    }

    public void setCurrentPlay(boolean currentPlay) {
        this.currentPlay = currentPlay;
    }
}
