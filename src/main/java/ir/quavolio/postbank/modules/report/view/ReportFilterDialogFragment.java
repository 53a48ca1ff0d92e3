/*
 * Presents a bottom sheet for picking start and end dates for the report list and publishes the
 * choice as a FilterResult on the default EventBus. Initial dates arrive through arguments set in
 * newInstance; a null argument leaves the layout's placeholder text in place. That placeholder,
 * compared with the lable_select_date string, marks a date as not chosen. Each picker writes its
 * date into its view, and the filter button turns placeholder views into nulls before posting and
 * dismissing.
 */
package ir.quavolio.postbank.modules.report.view;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;

import org.greenrobot.eventbus.EventBus;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.helpers.DateUtils;

public class ReportFilterDialogFragment extends BottomSheetDialogFragment {

    TextView startDateView;
    TextView endDateView;
    TextView filterButton;
    ImageView closeButton;
    TextView deleteFilterButton;

    /**
     * The keys "startDate" and "endtDate" must match the ones read in onViewCreated exactly.
     * Either date may be null, meaning that bound is not set yet.
     */
    public static ReportFilterDialogFragment newInstance(String firstDate, String lastDate) {
        ReportFilterDialogFragment fragment = new ReportFilterDialogFragment();
        Bundle args = new Bundle();
        args.putString("startDate", firstDate);
        args.putString("endtDate", lastDate);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View view) {
        startDateView = (TextView) view.findViewById(R.id.txtSelectStartDate);
        endDateView = (TextView) view.findViewById(R.id.txtSelectEndDate);
        filterButton = (TextView) view.findViewById(R.id.txtFilter);
        closeButton = (ImageView) view.findViewById(R.id.img_close);
        deleteFilterButton = (TextView) view.findViewById(R.id.txtDeleteFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null root, so nothing is attached here. The bottom sheet
        // hosts the returned view.
        return inflater.inflate(R.layout.dialog_report_filtering, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // Relies on arguments from newInstance; getArguments returns null for an instance created
        // any other way.
        if (getArguments().getString("startDate") != null)
            startDateView.setText(getArguments().getString("startDate"));
        if (getArguments().getString("endtDate") != null)
            endDateView.setText(getArguments().getString("endtDate"));

        // Listeners are attached after bindViews, because the fields are null until then.
        startDateView.setOnClickListener(startDateClickListener);
        endDateView.setOnClickListener(endDateClickListener);
        filterButton.setOnClickListener(filterClickListener);
        closeButton.setOnClickListener(closeClickListener);
        deleteFilterButton.setOnClickListener(deleteFilterClickListener);

        //hide delete filters if there is not filter
        if (getArguments().getString("startDate") == null && getArguments().getString("endtDate") == null)
            deleteFilterButton.setVisibility(View.GONE);
        else
            deleteFilterButton.setVisibility(View.VISIBLE);
    }

    /**
     * The picker always opens at today's Persian date, not at the date already shown. It is shown
     * through the activity's platform FragmentManager rather than the support one.
     */
    private OnClickListener startDateClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar now = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
            DatePickerDialog.newInstance(startDateSetListener, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay()).show(getActivity().getFragmentManager(), "Datepickerdialog");
        }
    };
    private OnClickListener endDateClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar now = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
            DatePickerDialog.newInstance(endDateSetListener, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay()).show(getActivity().getFragmentManager(), "Datepickerdialog");
        }
    };
    /**
     * The check passes when at least one date differs from the placeholder, so one-sided ranges
     * are allowed.
     */
    private OnClickListener filterClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // When neither date is chosen, a toast is shown and the dialog stays open.
            if (
                    startDateView.getText().equals(getString(R.string.lable_select_date))
                            && endDateView.getText().equals(getString(R.string.lable_select_date))) {
                Toast.makeText(getContext(), getString(R.string.error_select_start_or_end_date), Toast.LENGTH_LONG).show();
                return;
            }

            // A view still showing the placeholder becomes null, so the posted FilterResult may
            // carry one null bound.
            String startDate = startDateView.getText().equals(getString(R.string.lable_select_date)) ? null : startDateView.getText().toString();
            String endDate = endDateView.getText().equals(getString(R.string.lable_select_date)) ? null : endDateView.getText().toString();

            // The result is posted before dismiss. Subscribers receive both dates, or a null for a
            // missing one.
            EventBus.getDefault().post(new FilterResult(startDate, endDate));
            dismiss();
        }
    };
    /**
     * Clearing does not post nulls. It sets both views to today's Persian date and posts that
     * single-day range.
     */
    private OnClickListener deleteFilterClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            startDateView.setText(DateUtils.getCurrentPersianDate());
            endDateView.setText(DateUtils.getCurrentPersianDate());
            EventBus.getDefault().post(new FilterResult(startDateView.getText().toString(), endDateView.getText().toString()));
            dismiss();
        }
    };

    /**
     * The picker's month is zero-based, so 1 is added. For example, month index 2 and day 7
     * produce "-03-07" after the year, with both parts zero-padded to two digits.
     */
    private DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int month, int day) {
            startDateView.setText(
                    String.format("%d-%02d-%02d", year, month + 1, day));
        }
    };
    private DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int month, int day) {
            endDateView.setText(
                    String.format("%d-%02d-%02d", year, month + 1, day));
        }
    };
    /**
     * Closing posts nothing, so subscribers keep whatever filter they last received.
     */
    private OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    /**
     * Carries the chosen range through EventBus. A null field means that bound was left unset.
     */
    public static class FilterResult {
        String startDate;
        String endDate;

        public FilterResult(String startDate, String endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
