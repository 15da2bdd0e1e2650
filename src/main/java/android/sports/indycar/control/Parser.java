/*
 * Turns JSON response strings into entity lists or single values for the screens, using the
 * org.json classes. Each method fills its result while reading and catches every exception, so a
 * malformed reply or a missing key returns whatever was built before the failure: a partial list,
 * an empty string, or "0". Flag names found in the JSON are mapped to drawable ids through
 * getResourceId, which relies on the Context given to the constructor.
 */
package android.sports.indycar.control;

import android.content.Context;
import android.sports.indycar.R;
import android.sports.indycar.entity.AppElement;
import android.sports.indycar.entity.AthleteEventElement;
import android.sports.indycar.entity.EventElement;
import android.sports.indycar.entity.ResultElement;
import android.sports.indycar.entity.SessionElement;
import android.sports.indycar.entity.YouTubeVideo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parser {

    /**
     * Used only by getResourceId to reach the resources and the package name.
     */
    private Context context;

    public Parser(Context context) {
        this.context = context;
    }



    /**
     * Reads the "results" array, one ResultElement per entry; the athlete id is read from the key
     * "idAthlet" as spelled there. If the third of ten entries lacks "team", the returned list
     * holds just the first two.
     */
    public ArrayList<ResultElement> parseResults(String response) {

        ArrayList<ResultElement> resultList = new ArrayList<ResultElement>();

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("results");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonResult = jsonArray.getJSONObject(i);
                ResultElement result = new ResultElement();
                result.setPosition(jsonResult.getInt("position"));
                result.setIdAthlete(jsonResult.getInt("idAthlet"));
                result.setFirstName(jsonResult.getString("firstName"));
                result.setLastName(jsonResult.getString("lastName"));
                result.setNationality(jsonResult.getString("country"));
                result.setTeam(jsonResult.getString("team"));
                result.setResult(jsonResult.getString("result"));
                // A flag name with no matching drawable still gives a usable image id, the app
                // icon, through getResourceId.
                result.setFlag(getResourceId(jsonResult.getString("flag")));
                resultList.add(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }



    /**
     * Same per-entry mapping as parseResults but read from the "individualStanding" array; the
     * mapping is a separate copy, so a change to one method must be repeated in the other.
     */
    public ArrayList<ResultElement> parseStanding(String response) {

        ArrayList<ResultElement> resultList = new ArrayList<ResultElement>();

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("individualStanding");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonResult = jsonArray.getJSONObject(i);
                ResultElement result = new ResultElement();
                result.setPosition(jsonResult.getInt("position"));
                result.setIdAthlete(jsonResult.getInt("idAthlet"));
                result.setFirstName(jsonResult.getString("firstName"));
                result.setLastName(jsonResult.getString("lastName"));
                result.setNationality(jsonResult.getString("country"));
                result.setTeam(jsonResult.getString("team"));
                result.setResult(jsonResult.getString("result"));
                result.setFlag(getResourceId(jsonResult.getString("flag")));
                resultList.add(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }



    /**
     * Reads the "sessions" array, keeping only each session's type id and title.
     */
    public ArrayList<SessionElement> parseSessionsInResults(String response) {

        ArrayList<SessionElement> sessionList = new ArrayList<SessionElement>();

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("sessions");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonResult = jsonArray.getJSONObject(i);
                SessionElement result = new SessionElement();
                result.setIdSessionType(jsonResult.getInt("idSessionType"));
                result.setTitle(jsonResult.getString("title"));
                sessionList.add(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sessionList;
    }



    /**
     * Unlike the other parsers, the response must itself be a top-level JSON array rather than an
     * object that wraps one.
     */
    public ArrayList<AppElement> parseOtherApps(String response) {

        ArrayList<AppElement> appList = new ArrayList<AppElement>();

        try {

            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonResult = jsonArray.getJSONObject(i);
                AppElement app = new AppElement();
                app.setName(jsonResult.getString("name"));
                app.setGooglePlay(jsonResult.getString("googlePlay"));
                app.setUrl(jsonResult.getString("url"));
                app.setDescription(jsonResult.getString("description"));
                appList.add(app);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return appList;
    }



    /**
     * Joins the city and country of the "event" object with one space, so city "A" and country "B"
     * give "A B". If either key is missing, the join throws before assignment and "" is returned.
     */
    public String parseEvent(String response) {

        String eventString = "";

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonResult = jsonObject.getJSONObject("event");

            eventString = jsonResult.getString("city") + " " + jsonResult.getString("country");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return eventString;
    }



    /**
     * Returns the "ad" value as text; "0" stays as the result when the reply cannot be parsed or
     * has no such key.
     */
    public String parseAd(String response) {

        String adString = "0";

        try {

            JSONObject jsonObject = new JSONObject(response);
            adString = jsonObject.getString("ad");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return adString;
    }



    /**
     * The caller names the array through key, so one method serves event lists stored under
     * different keys; the date is taken from "dateString".
     */
    public ArrayList<EventElement> parseEvents(String response, String key) {

        ArrayList<EventElement> resultList = new ArrayList<EventElement>();

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray(key);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonResult = jsonArray.getJSONObject(i);
                EventElement result = new EventElement();
                result.setIdEvent(jsonResult.getInt("idEvent"));
                result.setCountry(jsonResult.getString("country"));
                result.setCity(jsonResult.getString("city"));
                result.setDate(jsonResult.getString("dateString"));
                result.setFlag(getResourceId(jsonResult.getString("flag")));
                resultList.add(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }



    /**
     * Same as parseEvents, plus the "position" value, which must be numeric, or parsing stops at
     * that entry and returns the entries read so far.
     */
    public ArrayList<AthleteEventElement> parseAthleteEvents(String response, String key) {

        ArrayList<AthleteEventElement> resultList = new ArrayList<AthleteEventElement>();

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray(key);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonResult = jsonArray.getJSONObject(i);
                AthleteEventElement result = new AthleteEventElement();
                result.setIdEvent(jsonResult.getInt("idEvent"));
                result.setCountry(jsonResult.getString("country"));
                result.setCity(jsonResult.getString("city"));
                result.setDate(jsonResult.getString("dateString"));
                // Joining with an empty string turns an int such as 4 into the text "4".
                result.setResult("" + jsonResult.getInt("position"));
                result.setFlag(getResourceId(jsonResult.getString("flag")));
                resultList.add(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }



    /**
     * Reads the "videos" array, storing each entry's id unchanged.
     */
    public ArrayList<YouTubeVideo> parseVideos(String response) {

        ArrayList<YouTubeVideo> resultList = new ArrayList<YouTubeVideo>();

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("videos");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonResult = jsonArray.getJSONObject(i);
                YouTubeVideo result = new YouTubeVideo();
                result.setId(jsonResult.getString("id"));
                // Wraps the id in HTML for an embedded YouTube player that fills its container, so
                // the stored video URL is markup to load into a web view, not a plain address.
                String iframe = "<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/" + jsonResult.getString("id") + "\" frameborder=\"0\" allowfullscreen></iframe>";
                result.setVideoUrl(iframe);
                resultList.add(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }



    /**
     * Resolves a drawable by name within this package; icon256 is returned when the name is
     * unknown or when the lookup throws, so callers always get a drawable id.
     */
    private int getResourceId(String string) {
        int idImage = R.drawable.icon256;
        try {
            // getIdentifier returns 0 for an unknown name instead of throwing; icon256 stays then.
            int found = context.getResources().getIdentifier(string, "drawable", context.getPackageName());
            if (found != 0) {
                idImage = found;
            }
        } catch (Exception e) {}
        return idImage;
    }

}
