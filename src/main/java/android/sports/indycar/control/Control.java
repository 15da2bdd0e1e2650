package android.sports.indycar.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class Control {

    // konteks aktivnosti, ki jo klicemo
    private Context myContext;

    // konstruktor
    public Control(Context context) {
        // Every method below resolves prefs, resources and services through this context.
        myContext = context;
    }

    // shranjevanje sharedPreferences, niz nastavitev s parom kljuc-vrednost
    public void shraniSharedPreferencesString(String kljuc, String vrednost) {
        // ime datoteke nastavitev
        String PREFS_NAME = "settings";
        // nastavitve pod tem imenom
        SharedPreferences settings = myContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // urejevalnik nastavitev
        SharedPreferences.Editor editor = settings.edit();
        // shranim parameter + njegovo vrednost v urejevalnik
        editor.putString(kljuc, vrednost);
        // uveljavim spremembe
        editor.apply();
    }

    // preberi vrednost tekstovnega objekta
    public String preberiSharedPreferencesString(String kljuc, String privzeto) {
        // ime datoteke nastavitev
        String PREFS_NAME = "settings";
        // nastavitve pod tem imenom
        SharedPreferences settings = myContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // vrnem vrednost
        return settings.getString(kljuc, privzeto);
    }

    // pridobivanje znakovnih nizov iz resource from strings.xml
    public String getStringValue(String name) {
        // getIdentifier gives 0 for an unknown name, and getString then throws
        // Resources.NotFoundException.
        int resourceId = myContext.getResources().getIdentifier(name, "string", myContext.getPackageName());
        return myContext.getResources().getString(resourceId);
    }

    // pridobivanje tabel nizov iz resource
    public String[] getArrayFromResources(String name) {
        int resourceId = myContext.getResources().getIdentifier(name, "array", myContext.getPackageName());
        return myContext.getResources().getStringArray(resourceId);
    }

    // preverjanje, če smo na voljo s spletjem
    public boolean checkInternetConnection() {
        // Returns false when there is no active network at all.
        ConnectivityManager cm =
                (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // imamo internet
        return (cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected());
    }

    // branje besedila s strani
    public String getStringFromURL(String stranURL) {
        // Stays "" when opening or reading the URL throws, so callers get an empty string on
        // failure.
        String celotenString = "";
        BufferedReader in = null;
        try {
            URL url = new URL(stranURL);
            in = new BufferedReader(new InputStreamReader(url.openStream()));
            StringBuffer stringBuffer = new StringBuffer();
            String inputLine;

            // readLine drops line breaks, so the lines are joined with no separator.
            while ((inputLine = in.readLine()) != null) {
                stringBuffer.append(inputLine);
            }

            celotenString = stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed also when the read fails partway, which releases the connection's stream.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return celotenString;
    }

    // Dialog
    public void showDialog() {
        // gradnik dialoga
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);

        // Not cancelable: the Ok button is the only way to close it.
        builder.setMessage(getStringValue("no_internet_connection")).setCancelable(false);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            // Empty handler; the button closes the dialog by default.
            @Override
            public void onClick(DialogInterface dialog, int id) {}
        });
        builder.show();
    }

}
