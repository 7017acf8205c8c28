/*
 * Shows one large button that plays the chosen beep while it is held. Touch down creates and
 * starts a MediaPlayer for MainActivity.selected_beep and shows the on drawable; lifting or
 * cancelling shows the off drawable and releases the player. The button and the player are static,
 * so the static stopPlaying and setBackground act on whichever view was inflated last. The
 * visibility hint also stops the sound when the page is hidden.
 */
package rd.beepsounds;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

public class ButtonFragment extends Fragment {
    /**
     * Static so the static helpers can reach it; it holds the view from the latest onCreateView
     * and is null until that runs.
     */
    static Button button;
    /**
     * Null while nothing plays; stopPlaying sets it back to null after release, so a repeat call
     * does nothing.
     */
    static MediaPlayer mp;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.main_button_fragment, container, false);

        button = v.findViewById(R.id.button);
        button.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move return false, so the button's own touch handling still runs. Up
                // and cancel return true, so the button's own up handling, including its click, is
                // skipped. A cancel (the pager taking the swipe) stops the sound as up does.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        // A fresh player is built on each press, from the raw resource id that
                        // SteeringWheelFragment stores in MainActivity.selected_beep.
                        mp = MediaPlayer.create(getActivity(),MainActivity.selected_beep);
                        mp.start();
                        button.setBackgroundResource(R.drawable.on);
                        break;
                    }
                    // Keeps the pressed look while the finger moves over the button.
                    case MotionEvent.ACTION_MOVE: {
                        button.setBackgroundResource(R.drawable.on);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        button.setBackgroundResource(R.drawable.off);
                        stopPlaying();
                        return true;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
        return v;
    }

    public static void setBackground(int res) {
        button.setBackgroundResource(res);
    }

    /**
     * stop and then release frees the player's resources; clearing the field lets other code, such
     * as the visibility hint, call this at any time.
     */
    public static void stopPlaying() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When hidden with a view, the sound stops and the button resets; when getView is null,
        // the code only logs, so button is not touched before this fragment has a view.
        if (!isVisibleToUser || getView()==null) {
            Log.d("MyFragment", "Fragment is not visible.");

            if (getView() != null) {
                stopPlaying();
                button.setBackgroundResource(R.drawable.off);
            }
        }

        else {
            Log.d("MyFragment", "Fragment is visible.");
        }

    }
}
