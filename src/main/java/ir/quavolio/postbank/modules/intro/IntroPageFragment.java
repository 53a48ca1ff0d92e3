/*
 * Shows one intro page. newInstance packs the page's title, image and description resource ids
 * into the argument bundle, and onViewCreated reads them back to fill the inflated layout. The ids
 * travel in the arguments, which the framework keeps when it recreates the fragment. The steps run
 * in order: views are found first, then the description is fitted to the scroll view, then the
 * texts and the background are set.
 */
package ir.quavolio.postbank.modules.intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.intro.model.IntroPage;
import ir.quavolio.postbank.layout.TextViewLayoutHelper;

public class IntroPageFragment extends Fragment {

    protected ScrollView scrollView;
    LinearLayout helpImage;
    protected TextView titleView;
    protected TextView descriptionView;

    /**
     * The three keys written here must match the ones read in onViewCreated. Each value is an
     * Android resource id, not text.
     */
    public static IntroPageFragment newInstance(IntroPage page) {
        Bundle args = new Bundle();
        args.putInt("title", page.getTitle());
        args.putInt("imageId", page.getImageId());
        args.putInt("description", page.getDescription());

        IntroPageFragment fragment = new IntroPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before any field is used. The ids must exist in fragment_introduction_page, or the
     * fields stay null.
     */
    private void bindViews(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        helpImage = (LinearLayout) view.findViewById(R.id.img_help);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        descriptionView = (TextView) view.findViewById(R.id.txt_description);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_introduction_page, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        TextViewLayoutHelper layoutHelper = new TextViewLayoutHelper(getActivity());
        layoutHelper.fitTextToScroll(scrollView, descriptionView);

        // getArguments() is null unless the fragment was made through newInstance, so a fragment
        // built with the plain constructor fails here.
        titleView.setText(getArguments().getInt("title"));
        descriptionView.setText(getArguments().getInt("description"));
        helpImage.setBackgroundResource(getArguments().getInt("imageId"));
    }
}
