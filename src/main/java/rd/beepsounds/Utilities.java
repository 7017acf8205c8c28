/*
 * Stores the chosen sound's raw resource id in the default shared preferences; the sound grid
 * writes it and the widget reads it.
 */
package rd.beepsounds;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Utilities {

    public static void setSelectedSound(Context context, int selected_sound) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sp.edit();
        editor.putInt("sp_selected_sound", selected_sound);
        editor.apply(); //saves it asynchronously
    }

    public static int getSelectedSound(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        // Falls back to sound15 when nothing has been saved yet.
        return sp.getInt("sp_selected_sound", R.raw.sound15);
    }
}
