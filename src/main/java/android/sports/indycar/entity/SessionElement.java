/*
 * Holds one session's type id and title, filled by Parser from each entry of the "sessions" array.
 */
package android.sports.indycar.entity;

public class SessionElement {

    private int idSessionType;
    private String title;

    public int getIdSessionType() {
        return idSessionType;
    }

    public void setIdSessionType(int idSessionType) {
        this.idSessionType = idSessionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
