/*
 * Mutable holder for one other app's name, store listing, web address and description, each set
 * through its own setter.
 */
package android.sports.indycar.entity;

/**
 * Another app as read by Parser.parseOtherApps.
 */
public class AppElement {

    private String name;
    private String googlePlay;
    private String url;
    private String description;

    public void setName(String name) {
        this.name = name;
    }

    public void setGooglePlay(String googlePlay) {
        this.googlePlay = googlePlay;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
