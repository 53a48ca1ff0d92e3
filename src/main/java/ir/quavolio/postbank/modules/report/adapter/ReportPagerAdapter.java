package ir.quavolio.postbank.modules.report.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.reports.ReportListener;
import ir.quavolio.postbank.modules.report.view.list.FifthTabReportFragment;
import ir.quavolio.postbank.modules.report.view.list.FourthTabReportFragment;
import ir.quavolio.postbank.modules.report.list.ReportListFragment;
import ir.quavolio.postbank.modules.report.view.list.ThirdTabReportFragment;
import ir.quavolio.postbank.modules.report.list.TopupReportFragment;
import ir.quavolio.postbank.modules.report.list.TransferReportFragment;

/**
 * Tab pager for the report lists; its fields hold the current date filter, which is pushed to
 * pages whenever they are re-queried.
 */
public class ReportPagerAdapter extends FragmentPagerAdapter {
	String startDate = null;
	String endDate = null;

	public ReportPagerAdapter(Context context, FragmentManager fragmentManager) {
		super(fragmentManager);
		titles = context.getResources().getStringArray(R.array.report_type);
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page asked for its position gets the stored dates, provided it implements
		// ReportListener; a failed cast is swallowed so pages without it are skipped.
		try {
			ReportListener list = (ReportListener) object;
			if(list != null)
				list.onResult(startDate, endDate);
		} catch (Exception e) {

		}
		// The superclass result is returned unchanged, so this override only forwards the filter
		// and leaves paging behavior as before.
		return super.getItemPosition(object);
	}

	@Override
	public Fragment getItem(int position) {
		// The tab order here must match the order of the report_type titles. Any position from 5
		// upward falls back to the charity list.
		return (position == 0) ? ReportListFragment.newInstance()
				:(position == 1) ? TopupReportFragment.newInstance()
				:(position == 2) ? ThirdTabReportFragment.newInstance()
				:(position == 3) ? FourthTabReportFragment.newInstance()
				:(position == 4) ? FifthTabReportFragment.newInstance()
				: TransferReportFragment.newInstance()
				;
	}

	@Override
	public int getCount() {
		// The page count follows the titles array, so adding a title without a matching branch
		// above yields an extra charity tab.
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	String[] titles;

}
