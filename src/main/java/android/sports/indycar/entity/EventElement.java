/*
 * Plain data holder for one event, filled through setters and read through getters;
 * AthleteEventElement adds a result to it.
 */
package android.sports.indycar.entity;

/**
 * One event as read from the "pastEvents" or "incomingEvents" array; flag is a drawable id.
 */
public class EventElement {

    private int idEvent;
    private String country;
    private String city;
    /**
     * The date stays text as received, so nothing here parses or orders it.
     */
    private String date;
    /**
     * Zero, which names no drawable, until setFlag is called.
     */
    private int flag;

    public int getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(int idEvent) {
        this.idEvent = idEvent;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
