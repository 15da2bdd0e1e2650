/*
 * Keeps one process-wide stack of screen titles in a static list; createTitle or setTitle must run
 * before addTitle, popTitle or getTitleSize, since the list starts null.
 */
package android.sports.indycar.control;

import java.util.ArrayList;

public class Application extends android.app.Application {

   private static ArrayList<String> title;

    public static ArrayList<String> getTitle() {
        return title;
    }

    public static void setTitle(ArrayList<String> title) {
        Application.title = title;
    }

    public static void createTitle() {
        Application.title = new ArrayList<String>();
    }

    public static void addTitle(String title) {
        Application.title.add(title);
    }

    /**
     * Removes the top title and returns the one beneath it, so it needs at least two entries.
     */
    public static String popTitle() {
        String value = title.get(title.size() - 2);
        title.remove(title.size() - 1);
        return value;
    }

    public static int getTitleSize() {
        return title.size();
    }
}
