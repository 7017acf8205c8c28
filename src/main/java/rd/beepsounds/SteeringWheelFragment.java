/*
 * A grid picker of sixteen sounds. The constructor fills wheels with one SoundFile per raw
 * resource, the adapter draws one square tile per entry labelled by its position, and tapping a
 * tile calls that entry's loadSound. Loading makes the sound current in MainActivity.selected_beep
 * for the button, saves it through Utilities so the widget plays it too, and moves the pager to
 * page 0.
 */
package rd.beepsounds;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SteeringWheelFragment extends Fragment {
    /**
     * Grid position equals list index, so onItemClick indexes this list directly and the adapter's
     * count is its size.
     */
    ArrayList<SoundFile> wheels = new ArrayList<>();

    /**
     * Pairs a raw sound resource with a title; the image argument is not stored.
     */
    public class SoundFile {
        private int selected_beep;
        private String soundTitle;
        public SoundFile(int image, int selected_beep) {
            this.selected_beep = selected_beep;
            this.soundTitle = soundTitle;
        }
        public String getWheelTitle() {
            return soundTitle;
        }

        /**
         * The static field gives the next button press the new sound at once, while the preference
         * keeps it for the widget and for later launches.
         */
        public void loadSound() {

            MainActivity. selected_beep = selected_beep;
            MainActivity.viewPager.setCurrentItem(0);
            Utilities.setSelectedSound(getActivity(),selected_beep);

        }
    }

    /**
     * Filled at construction, so a recreated fragment rebuilds the same sixteen entries in the
     * same order.
     */
    public SteeringWheelFragment(){
        wheels.add(new SoundFile(R.drawable.on, R.raw.sound1));
        wheels.add(new SoundFile(R.drawable.on, R.raw.sound2));
        wheels.add(new SoundFile(R.drawable.on, R.raw.sound3));
        wheels.add(new SoundFile(R.drawable.on, R.raw.sound4));
        wheels.add(new SoundFile(R.drawable.on, R.raw.sound5));
        wheels.add(new SoundFile(R.drawable.on, R.raw.sound6));
        wheels.add(new SoundFile(R.drawable.on, R.raw.sound7));
        wheels.add(new SoundFile(R.drawable.on, R.raw.sound8));
        wheels.add(new SoundFile(R.drawable.on, R.raw.sound9));
        wheels.add(new SoundFile(R.drawable.on, R.raw.sound10));
        wheels.add(new SoundFile(R.drawable.on, R.raw.sound11));
        wheels.add(new SoundFile(R.drawable.on, R.raw.sound12));
        wheels.add(new SoundFile(R.drawable.on, R.raw.sound13));
        wheels.add(new SoundFile(R.drawable.on, R.raw.sound14));
        wheels.add(new SoundFile(R.drawable.on, R.raw.sound15));
        wheels.add(new SoundFile(R.drawable.on, R.raw.sound16));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Read for each newly inflated tile to size it to a third of the screen width, e.g. 1080 px
     * wide gives 360 px square tiles.
     */
    public int getScreenWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.wheel_fragment, container, false);
        GridView gridview = rootView.findViewById(R.id.gridview);
        // The adapter reads wheels for its count, so adding an entry above adds a tile.
        gridview.setAdapter(new ImageAdapter(getActivity()));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                wheels.get(position).loadSound();

            }
        });
        return rootView;
    }

    /**
     * The view fields are overwritten on each getView call and only used inside it.
     */
    public class ImageAdapter extends BaseAdapter {
        private TextView wheelTitle;
        private Context mContext;
        private ImageView imageView;
        private ImageView lock;
        private LayoutInflater inflater;

        public ImageAdapter(Context c) {
            mContext = c;
            inflater = LayoutInflater.from(getActivity());
        }
        public int getCount() {
            return wheels.size();
        }

        /**
         * Clicks use the position directly, so this code never consults getItem or getItemId.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        // create a view for each item referenced by the Adapter
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views keep the layout params set when they were first inflated; only new
            // inflations are sized.
            View wheel = convertView;
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (wheel == null) {
                wheel = li.inflate(R.layout.item, null);
                // Above KitKat plain ViewGroup params are set, otherwise GridView's own params
                // class; both give a square of width / 3.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    wheel.setLayoutParams(new ViewGroup.LayoutParams(getScreenWidth() / 3, getScreenWidth() / 3));

                } else {
                    wheel.setLayoutParams(new GridView.LayoutParams(getScreenWidth() / 3, getScreenWidth() / 3));
                }
            }

            imageView = wheel.findViewById(R.id.ThumbnailId);
            lock = wheel.findViewById(R.id.playiconId);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(30, 30, 30, 30);
            wheelTitle = wheel.findViewById(R.id.wheelTitle);
            // The title comes from the position, so tile 0 reads Sound 1.
            wheelTitle.setText("Sound "+(position+1));
            // Every tile shows the same off drawable, loaded through Picasso.
            Picasso.with(getActivity()).load(R.drawable.off).into(imageView);
            return wheel;
        }
    }
}
