/*
 * Supplies the intro pager with a fixed list of two pages, built once in the constructor. Each
 * position becomes a new IntroPageFragment made from the page at that index.
 */
package ir.quavolio.postbank.modules.intro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.intro.model.IntroPage;

import java.util.ArrayList;
import java.util.List;

public class IntroPagerAdapter extends FragmentPagerAdapter {

    /**
     * List order is the swipe order, and getCount reports its size, so valid positions run from 0
     * to size minus 1.
     */
    List<IntroPage> pages = new ArrayList<>();

    public IntroPagerAdapter(FragmentManager fm) {
        super(fm);

        pages.add(new IntroPage(R.string.accsess, R.drawable.intro_1, R.string.accsess_description));
        pages.add(new IntroPage(R.string.gain_rate, R.drawable.intro_2, R.string.gain_rate_description2));
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
        // a new instance per call is expected.
        return IntroPageFragment.newInstance(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
