/*
 * Presents a bottom-sheet dialog for choosing a report date range, and publishes the choice on the
 * default EventBus as a DateRangeEvent. newInstance stores the current range in the fragment
 * arguments, and onViewCreated restores it into the two date labels and attaches the listeners.
 * Each label opens a Persian date picker that writes a "year-mm-dd" string back into the label.
 * The filter button treats a label still showing the placeholder as an unset bound, posts the
 * range and dismisses. The delete button instead resets both bounds to today before posting.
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

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.helpers.DateUtils;

import org.greenrobot.eventbus.EventBus;

public class ReportFilterDialog extends BottomSheetDialogFragment {

    TextView startDateView;
    TextView endDateView;
    TextView filterView;
    ImageView closeView;
    TextView deleteFilterView;

    /**
     * Either date may be null. The end date uses the key "endtDate", which onViewCreated reads
     * back with the same spelling.
     */
    public static ReportFilterDialog newInstance(String startDate, String endDate) {
        ReportFilterDialog fragment = new ReportFilterDialog();
        Bundle args = new Bundle();
        args.putString("startDate", startDate);
        args.putString("endtDate", endDate);
        fragment.setArguments(args);
        return fragment;
    }
    private View.OnClickListener startDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The picker opens at today's Persian date whatever the label shows, and its result
            // arrives in startDateSetListener. It is shown through the activity's platform
            // FragmentManager, so the dialog must still be attached.
            com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar now = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    startDateSetListener, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());

                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
            }
    };

    private View.OnClickListener endDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Like the start picker, this opens at today's date, and the chosen date goes to
            // endDateSetListener.
            com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar now = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    endDateSetListener, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
            }
    };

    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The action is rejected only when both labels still show the
            // R.string.lable_select_date placeholder. The early return keeps the dialog open so
            // the user can pick a date.
            if(startDateView.getText().equals(getString(R.string.lable_select_date)) && endDateView.getText().equals(getString(R.string.lable_select_date))) {
                Toast.makeText(getContext(), getString(R.string.error_select_start_or_end_date), Toast.LENGTH_LONG).show();
                return;
            }
            // A bound left on the placeholder is sent as null. For example, a start of
            // "1398-02-10" with an unset end posts ("1398-02-10", null), a range open at the end.
            String startDate = startDateView.getText().equals(getString(R.string.lable_select_date)) ? null :startDateView.getText().toString();
            String endDate = endDateView.getText().equals(getString(R.string.lable_select_date)) ? null :endDateView.getText().toString();
            EventBus.getDefault().post(new DateRangeEvent(startDate, endDate));
            dismiss();
        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing does not post null bounds. It sets both labels to today's Persian date and
            // posts that single-day range.
            startDateView.setText(DateUtils.getCurrentPersianDate());
            endDateView.setText(DateUtils.getCurrentPersianDate());
            EventBus.getDefault().post(new DateRangeEvent(startDateView.getText().toString(), endDateView.getText().toString()));
            dismiss();
        }
    };

    private DatePickerDialog.OnDateSetListener startDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                              int dayOfMonth) {
                    // monthOfYear from the picker is zero-based, hence the +1. For example, 1398,
                    // 11, 29 becomes "1398-12-29".
                    startDateView.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                }
            };

    private DatePickerDialog.OnDateSetListener endDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                              int dayOfMonth) {
                    // The end label uses the same zero-based month correction and padded
                    // "year-mm-dd" format as the start label.
                    endDateView.setText(String.format("%d-%02d-%02d", year , monthOfYear + 1, dayOfMonth));
                }
            };
    /**
     * Closing dismisses the dialog without posting an event.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    /**
     * This must run before onViewCreated touches any of these fields.
     */
    private void bindViews(View view) {
        startDateView = (TextView) view.findViewById(R.id.txtSelectStartDate);
        endDateView = (TextView) view.findViewById(R.id.txtSelectEndDate);
        filterView = (TextView) view.findViewById(R.id.txtFilter);
        closeView = (ImageView) view.findViewById(R.id.img_close);
        deleteFilterView = (TextView) view.findViewById(R.id.txtDeleteFilter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // The layout is inflated without a parent. There are no text inputs, so no soft-keyboard
        // mode is set.
        return inflater.inflate(R.layout.dialog_report_filtering, null);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        bindViews(v);
        // Dates passed in replace the placeholder text, so the filter button treats them as set
        // bounds.
        if(getArguments().getString("startDate") != null) {
            startDateView.setText(getArguments().getString("startDate"));
        }
        if(getArguments().getString("endtDate") != null) {
            endDateView.setText(getArguments().getString("endtDate"));
        }
        startDateView.setOnClickListener(startDateClickListener);
        endDateView.setOnClickListener(endDateClickListener);
        filterView.setOnClickListener(filterClickListener);
        closeView.setOnClickListener(closeClickListener);
        deleteFilterView.setOnClickListener(deleteClickListener);
        // The delete button appears only when at least one bound was passed in.
        if(getArguments().getString("startDate") == null && getArguments().getString("endtDate") == null) {
            deleteFilterView.setVisibility(View.GONE);
        } else {
            deleteFilterView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Carries the chosen range to EventBus subscribers. Either bound may be null when it was left
     * unset in the dialog.
     */
    public static class DateRangeEvent {
        String startDate;
        String endDate;
        public DateRangeEvent(String startDate, String endDate) {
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
