/*
 * Shows a bottom-sheet form that filters reports by an optional start and end date, and posts the
 * choice on the default EventBus as a ReportFilterEvent. newInstance stores the current dates as
 * arguments. onViewCreated binds the views, restores the dates and wires the click handlers. The
 * date pickers write formatted dates back into the two date views, and the filter and clear
 * handlers read that text to build the event.
 */
package ir.quavolio.postbank.modules.filter;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import org.greenrobot.eventbus.EventBus;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.helpers.DateUtils;

public class ReportFilterFragment extends BottomSheetDialogFragment {

    /**
     * Assigned in bindViews and null before onViewCreated, so every handler below assumes the
     * sheet's view exists.
     */
    TextView startDateView;

    TextView endDateView;

    TextView filterButton;

    ImageView closeImage;

    TextView deleteFilterView;

    /**
     * The picker starts at today's Persian date, whatever the view shows. The result goes to
     * startDateSetListener, which is read only when the click happens.
     */
    private View.OnClickListener startDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            PersianCalendar now = new PersianCalendar();

            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    startDateSetListener,
                    now.getPersianYear(),
                    now.getPersianMonth(),
                    now.getPersianDay());

            dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");

        }
    };

    private View.OnClickListener endDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            PersianCalendar now = new PersianCalendar();

            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    endDateSetListener,
                    now.getPersianYear(),
                    now.getPersianMonth(),
                    now.getPersianDay());

            dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
        }
    };

    /**
     * Posts the chosen range and dismisses. When neither date has been picked, it shows a toast
     * and returns, and the sheet stays open.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String startDate;
            String endDate;

            if (startDateView.getText().equals(getString(R.string.lable_select_date)) && endDateView.getText().equals(getString(R.string.lable_select_date))) {
                Toast.makeText(getContext(), getString(R.string.error_select_start_or_end_date), Toast.LENGTH_LONG).show();
                return;
            }
            // A view still showing the placeholder becomes null. With only an end date of
            // 1398-05-31 chosen, the event holds null and "1398-05-31".
            startDate = startDateView.getText().equals(getString(R.string.lable_select_date)) ? null : startDateView.getText().toString();
            endDate = endDateView.getText().equals(getString(R.string.lable_select_date)) ? null : endDateView.getText().toString();
            EventBus.getDefault().post(new ReportFilterEvent(startDate, endDate));
            dismiss();

        }
    };

    /**
     * Sets both dates to today's Persian date from DateUtils and posts that range at once. Unlike
     * an unpicked date, neither value is null.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            startDateView.setText(DateUtils.getCurrentPersianDate());
            endDateView.setText(DateUtils.getCurrentPersianDate());
            EventBus.getDefault().post(new ReportFilterEvent(startDateView.getText().toString(), endDateView.getText().toString()));
            dismiss();

        }
    };

    /**
     * Either date may be null. The keys, including "endtDate", must match the ones read in
     * onViewCreated.
     */
    public static ReportFilterFragment newInstance(String startDate, String endDate) {
        ReportFilterFragment reportFilterFragment = new ReportFilterFragment();

        Bundle args = new Bundle();
        args.putString("startDate", startDate);
        args.putString("endtDate", endDate);
        reportFilterFragment.setArguments(args);
        return reportFilterFragment;
    }

    private DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // Shifts monthOfYear up by one, so 1398, 6, 3 prints as "1398-07-03".
            startDateView.setText(String.format("%d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth));
        }
    };

    private DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            endDateView.setText(String.format("%d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth));
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_report_filtering, null);
    }

    private void bindViews(View rootView) {
        startDateView = (TextView) rootView.findViewById(R.id.txtSelectStartDate);
        endDateView = (TextView) rootView.findViewById(R.id.txtSelectEndDate);
        filterButton = (TextView) rootView.findViewById(R.id.txtFilter);
        closeImage = (ImageView) rootView.findViewById(R.id.img_close);
        deleteFilterView = (TextView) rootView.findViewById(R.id.txtDeleteFilter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindViews must come first because every later step uses the view fields.
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // Expects arguments from newInstance. A null date leaves the view's layout text.
        if (getArguments().getString("startDate") != null)
            startDateView.setText(getArguments().getString("startDate"));
        if (getArguments().getString("endtDate") != null)
            endDateView.setText(getArguments().getString("endtDate"));

        startDateView.setOnClickListener(startDateClickListener);
        endDateView.setOnClickListener(endDateClickListener);
        filterButton.setOnClickListener(filterClickListener);
        closeImage.setOnClickListener(closeClickListener);
        deleteFilterView.setOnClickListener(clearClickListener);

        // The clear action is shown only when the sheet opened with a start or end date.
        if (getArguments().getString("startDate") != null || getArguments().getString("endtDate") != null)
            deleteFilterView.setVisibility(View.VISIBLE);
        else deleteFilterView.setVisibility(View.GONE);
    }

    /**
     * Carries one date range to EventBus subscribers. A null value means that bound was not
     * picked.
     */
    public static class ReportFilterEvent {

        String startDate;
        String endDate;

        public ReportFilterEvent(String startDate, String endDate) {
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
