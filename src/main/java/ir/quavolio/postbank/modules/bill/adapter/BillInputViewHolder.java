/*
 * Provides an editable row for entering one bill: a bill type spinner, a bill-ID field with saved
 * suggestions, a pay-ID field, and search and delete buttons. The constructor wires the views and
 * their listeners once per holder. bind fills them for each item and stores the BillInputListener
 * that the buttons call. The search button's icon switches between search and barcode depending on
 * whether both ID fields are filled. A valid search disables the button and shows the progress
 * circle until the row is bound again.
 */
package ir.quavolio.postbank.modules.bill.adapter;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.jorgecastilloprz.FABProgressCircle;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.adapter.AutoCompleteAdapter;
import ir.quavolio.postbank.database.DataSource;
import ir.quavolio.postbank.models.AutoCompeteItem;
import ir.quavolio.postbank.modules.bill.model.BillPayment;

import java.util.List;

public class BillInputViewHolder extends RecyclerView.ViewHolder {

	protected Spinner billTypeSpinner;
	protected AutoCompleteTextView billIdInput;
	protected EditText payIdInput;
	protected FloatingActionButton searchFab;
	protected FloatingActionButton deleteFab;
	protected LinearLayout contentLayout;
	protected FABProgressCircle progressCircle;
	protected TextView errorText;

	private DataSource.DataService dataSource;
    private Context context;
    private RecyclerView recyclerView;
	/**
	 * Assigned only in bind, so the button handlers must not run before the first bind.
	 */
	private BillInputListener listener;


	public BillInputViewHolder(View itemView, Context context, RecyclerView recyclerView, DataSource.DataService dataSource) {
		super(itemView);
		bindViews(itemView);

		this.dataSource = dataSource;
	    this.context = context;
	    this.recyclerView = recyclerView;

		// margins depend on the FAB sizes, which are only known after layout
		deleteFab.post(new Runnable() {
			@Override
			public void run() {
				CoordinatorLayout.LayoutParams lp =
						(CoordinatorLayout.LayoutParams)contentLayout.getLayoutParams();

				// Left, top and right margins are a quarter of the delete button's width, and the
				// bottom margin is half of the search button's width; with both at 56px this gives
				// 14, 14, 14 and 28.
				lp.setMargins(deleteFab.getWidth() / 4, deleteFab.getWidth() / 4, deleteFab.getWidth() / 4, searchFab.getWidth()/2);
				contentLayout.setLayoutParams(lp);
			}
		});
		// The watcher field is set by its initializer before this constructor body runs, so the
		// setup methods below can attach it.
		setupSpinner();

		setupAutoComplete();

		setupPayIdWatcher();

		setupButtons();

	}

	private void setupAutoComplete() {
		billIdInput.addTextChangedListener(textWatcher);
		billIdInput.setThreshold(0);
		// Loads saved bill IDs asynchronously; the suggestion adapter is only set on success, and
		// an error leaves the field without suggestions.
		dataSource.loadByType(AutoCompeteItem.TYPE_BILL_ID, new DataSource.ResultCallback<List<? extends AutoCompeteItem>>() {
			@Override
			public void onError(Exception e) {

			}

			@Override
			public void onSuccess(List<? extends AutoCompeteItem> items) {
				// Raw List cast because the callback delivers a wildcard-typed list.
				billIdInput.setAdapter(new AutoCompleteAdapter(context, (List) items));
			}
		});
	}

	private void setupPayIdWatcher() {
		payIdInput.addTextChangedListener(textWatcher);
	}

	private void bindViews(View view) {
		billTypeSpinner = (Spinner) view.findViewById(R.id.spn_bill_type);
		billIdInput = (AutoCompleteTextView) view.findViewById(R.id.edt_bill_id);
		payIdInput = (EditText) view.findViewById(R.id.edt_pay_id);
		searchFab = (FloatingActionButton) view.findViewById(R.id.fab);
		deleteFab = (FloatingActionButton) view.findViewById(R.id.fab_delete);
		contentLayout = (LinearLayout) view.findViewById(R.id.lin_content);
		progressCircle = (FABProgressCircle) view.findViewById(R.id.fabProgressCircle);
		errorText = (TextView) view.findViewById(R.id.txt_error);
	}

	private void setupButtons() {
		deleteFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the listener at click time, so it uses whichever one the latest bind
				// stored.
				listener.onDelete(getAdapterPosition());
			}
		});

		searchFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A selected position of -1 means nothing is chosen; the IDs count as present only
				// if they are non-empty after trimming.
				if (billTypeSpinner.getSelectedItemPosition() > -1
						&& !payIdInput.getText().toString().trim().isEmpty()
						&& !billIdInput.getText().toString().trim().isEmpty()) {
					listener.onSearch(billTypeSpinner.getSelectedItemPosition(), billIdInput.getText().toString().trim(), payIdInput.getText().toString().trim(), getAdapterPosition());

					// The button stays disabled with the progress circle showing until bind hides
					// the circle and re-enables the button.
					searchFab.setEnabled(false);
					progressCircle.show();
					errorText.setVisibility(View.GONE);
					errorText.setText("");
				} else {
					// Reports the row position and the current spinner index, which may be -1.
					listener.onInvalidInput(getAdapterPosition(), billTypeSpinner.getSelectedItemPosition());
				}
			}
		});
	}

	private void setupSpinner() {
		ArrayAdapter<?> types = new ArrayAdapter<Object>(
		context,
		android.R.layout.simple_spinner_dropdown_item,
		android.R.id.text1,
		context.getResources().getStringArray(R.array.bill_type_array));
		billTypeSpinner.setAdapter(types);


		billTypeSpinner.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
						// Applies the same icon rule as the text watcher, so changing the type
						// also refreshes the icon.
						if (!payIdInput.getText().toString().trim().isEmpty()
								&& !billIdInput.getText().toString().trim().isEmpty()) {
							searchFab.setImageResource(R.drawable.ic_search);
						} else {
							searchFab.setImageResource(R.drawable.ic_barcode);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				}
		);
	}

	/**
	 * keepSelected restores the stored bill type; otherwise the spinner resets to position 4,
	 * which must exist in bill_type_array.
	 */
	public void bind(BillPayment billPayment, BillInputListener billInputListener, boolean keepSelected) {
		listener = billInputListener;
		// setText fires the shared text watcher, so the search icon updates to match the bound
		// values.
		billIdInput.setText(billPayment.getBillId());
		payIdInput.setText(billPayment.getPayId());
		if (keepSelected) {
			// A stored type of -1 or less skips setSelection, so a recycled row keeps whatever
			// type it showed before.
			if (billPayment.getBillType() > -1)
				billTypeSpinner.setSelection(billPayment.getBillType());
		} else {
			billTypeSpinner.setSelection(4);
		}

		// An error memo is shown only for an unselected item with a non-empty memo; otherwise any
		// earlier error is cleared.
		if (billPayment.isSelected() || billPayment.getMemo() == null || billPayment.getMemo().isEmpty()) {
			errorText.setVisibility(View.GONE);
			errorText.setText("");
		} else {
			errorText.setVisibility(View.VISIBLE);
			progressCircle.hide();
			errorText.setText(billPayment.getMemo());
			searchFab.setEnabled(true);
		}

		// Runs after either branch, so every bind hides the progress circle and re-enables search;
		// any exception from these calls is ignored.
		try {
			progressCircle.hide();
			searchFab.setEnabled(true);
		} catch (Exception e) {

		}
	}

	/**
	 * Callbacks through which rows hand user actions to the owner of the list; positions come from
	 * getAdapterPosition.
	 */
	public static interface BillInputListener {

		void onInvalidInput(int position, int billType);

		/**
		 * billType is the spinner index and both IDs arrive trimmed.
		 */
		void onSearch(int billType, String billId, String payId, int adapterPosition);

		void onDelete(int adapterPosition);
	}

	/**
	 * Shared by the bill-ID and pay-ID fields, so editing either one re-evaluates the icon from
	 * both fields.
	 */
	public TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			if (!payIdInput.getText().toString().trim().isEmpty()
					&& !billIdInput.getText().toString().trim().isEmpty())
				searchFab.setImageResource(R.drawable.ic_search);
			else
				searchFab.setImageResource(R.drawable.ic_barcode);
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};


}
