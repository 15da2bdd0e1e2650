/*
 * Plain data holder for one row of an event's results or of the standings, filled through setters
 * and read through getters.
 */
package android.sports.indycar.entity;

/**
 * One row of results or standing; flag is a drawable id.
 */
public class ResultElement {

    /**
     * This is the place as the source numbers it; nothing here checks it against the row's order
     * in a list.
     */
    private int position;
    private int idAthlete;
    private String firstName;
    private String lastName;
    private String nationality;
    private String team;
    /**
     * Stored as text rather than a number, so one field can hold a time such as 1:47:12.350 or a
     * points total such as 131.
     */
    private String result;
    /**
     * Zero, which names no drawable, until setFlag is called.
     */
    private int flag;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIdAthlete() {
        return idAthlete;
    }

    public void setIdAthlete(int idAthlete) {
        this.idAthlete = idAthlete;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
