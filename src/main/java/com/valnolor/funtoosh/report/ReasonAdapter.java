/*
 * Shows report reasons as a vertical list of text rows and hands a tap on a row to a
 * ReasonItemListener, along with the row's position and ReportType. The list passed to the
 * constructor is used as is, not copied, so the row count and binding follow that list.
 */
package com.valnolor.funtoosh.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Database.ReportType;

import java.util.ArrayList;
import java.util.List;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ReasonViewHolder> {

    private List<ReportType> reasons = new ArrayList<>();
    /**
     * Read by ReasonClickListener each time a row is tapped.
     */
    ReasonItemListener listener;

    public ReasonAdapter(Context context, List<ReportType> items, ReasonItemListener listener) {
        this.reasons = items;
        this.listener = listener;
    }

    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReasonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report,
                parent,
                false));
    }

    @Override
    public void onBindViewHolder(ReasonViewHolder holder, int position) {

        ReportType reason = reasons.get(position);

        // A null name leaves the row's existing text in place.
        if (reason.getReportName() != null) {
            holder.reasonText.setText(reason.getReportName());
        }

        // A new listener is set on every bind so that it carries this row's position and reason.
        holder.itemView.setOnClickListener(new ReasonClickListener(this, position, reason));

    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView never reuses
        // one position's holder for another position.
        return position;
    }

    public class ReasonViewHolder extends RecyclerView.ViewHolder {

        TextView reasonText;

        public ReasonViewHolder(View itemView) {

            super(itemView);
            reasonText = itemView.findViewById(R.id.textViewReport);

        }
    }
}
