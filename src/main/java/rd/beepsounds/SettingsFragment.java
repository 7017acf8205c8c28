package rd.beepsounds;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SettingsFragment  extends Fragment {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.settings_fragment, container, false);

        TextView buildVersion = v.findViewById(R.id.buildVersion);
        buildVersion.setText("Build Version\n6.0");
        bindVolumeSeekBar(v);
        return v;
    }

    /**
     * Binds the seek bar to the music stream volume. Its range is the stream's own step count, not
     * a percentage.
     */
    public void bindVolumeSeekBar(View v) {
        //=========================
        //Aqui é hacer volume Seekbar
        //=========================

        SeekBar volume_seekbar = v.findViewById(R.id.volume);

        try{


            final TextView seekBarValue = v.findViewById(R.id.volume_percent);
            final AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

            //=========================
            volume_seekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            // This is set before the listener is attached, so showing the current volume does not
            // write it back to the stream.
            volume_seekbar.setProgress( audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            // Progress is shown as a truncated percentage of the stream's maximum, so with 15 steps
            // 15 shows 100 % and 7 shows 46 %.
            seekBarValue.setText("Volume: " + String.valueOf(volume_seekbar.getProgress()*100/volume_seekbar.getMax())+" %");

            volume_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

                // This also runs for changes not made by the user. Flag 0 sets the volume without
                // showing the system volume panel.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // Code to do when the bar moves
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    seekBarValue.setText("Volume: " + String.valueOf(progress*100/seekBar.getMax())+" %");

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                    // Code to do when you first touch the bar
                    // might not be needed but existance is required
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                    // Code to do when you let go of the bar
                    // might not be needed but existance is required
                }
            });

        }

        catch(Exception e){
            // Any failure while binding leaves the seek bar without a listener, and only the stack
            // trace is printed.
            e.printStackTrace();
        }


    }

}
