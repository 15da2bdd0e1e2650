package android.sports.indycar.entity;

/**
 * One event of an athlete, with the position reached there as result.
 */
public class AthleteEventElement extends EventElement {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
