/*
 * Sets up the app's one screen as a swipeable three-page ViewPager and loads the stored sound
 * choice into a static field before any page is built. Because both fields are static, they hold
 * the state of the most recently created activity.
 */
package rd.beepsounds;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Holds the three pages: 0 the beep button, 1 the sound grid, 2 the volume page. Both fields are
 * static so the fragments can reach them.
 */
public class MainActivity extends FragmentActivity {
    static int selected_beep;
    static ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Read before the pager is set up, so every page sees the stored choice from its first
        // layout.
        selected_beep = Utilities.getSelectedSound(this);

        viewPager = findViewById(R.id.pager);
        // The one-argument constructor makes the pager call each fragment's setUserVisibleHint.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 1:
                        return new SteeringWheelFragment();
                    case 2:
                        return new SettingsFragment();
                    default:
                        // Position 0 lands here, as would any position outside 0 to 2.
                        return new ButtonFragment();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
    }
}
