/*
 * Binds one status-history entry into an accordion row that holds a nested three-column photo
 * grid. The holder owns the grid's row list and adapter and reuses them across binds. Each bind
 * copies the entry's fields into the views, refills the photo list in place and notifies the
 * nested adapter, then shows or hides the content from the entry's isExpanded flag. The expanded
 * state lives on the Status object, not the holder, so a recycled holder always shows what its
 * current entry says.
 */
package com.zenraria.servicing.recycler_view.rv_holders;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Status;
import com.zenraria.servicing.recycler_view.RvAbstractHolder;
import com.zenraria.servicing.recycler_view.RvAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a job's status history. The header (status, in its colour, and date) toggles the
 * content: notes, the customer's name and note, photos and signature.
 */
public class StatusAccordionHolder extends RvAbstractHolder {
    LinearLayout titleWrapper, content;
    ImageView icon, signature;
    TextView status, date, notes, customer;
    RecyclerView recyclerViewPhotos;
    /**
     * The nested adapter is built over this list once, in the constructor, so bind refills the
     * list in place rather than replacing it.
     */
    List<Object> photoRows = new ArrayList<>();
    RvAdapter photoAdapter;
    Context context;

    public StatusAccordionHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        titleWrapper = itemView.findViewById(R.id.titleWrapper);
        content = itemView.findViewById(R.id.content);
        icon = itemView.findViewById(R.id.icon);
        signature = itemView.findViewById(R.id.signature);
        status = itemView.findViewById(R.id.status);
        date = itemView.findViewById(R.id.date);
        notes = itemView.findViewById(R.id.notes);
        customer = itemView.findViewById(R.id.customer);
        recyclerViewPhotos = itemView.findViewById(R.id.recyclerViewPhotos);
        // The grid gets three photos per row, and one adapter per holder that is kept for every
        // entry the holder shows later; every nested row uses the image row type.
        recyclerViewPhotos.setLayoutManager(new GridLayoutManager(context, 3));
        photoAdapter = new RvAdapter(context, photoRows, RvAdapter.ROW_TYPE_IMAGE);
        recyclerViewPhotos.setAdapter(photoAdapter);
    }

    @Override
    public void bind(int position, List<Object> rows, RvAdapter adapter) {
        Status history = (Status) rows.get(position);
        status.setText(history.status);
        date.setText(history.date);
        // history.color must be a string Color.parseColor accepts, such as "#RRGGBB"; anything
        // else throws and the row fails to bind.
        titleWrapper.setBackgroundColor(Color.parseColor(history.color));
        // notes wins whenever it is non-null, even if empty; note is shown only when notes is
        // null.
        notes.setText(history.notes != null ? history.notes : history.note);
        // For example, name "Ravi" and note "ok" give "Ravi : ok"; an empty or null name blanks
        // the line even when a note exists.
        customer.setText(TextUtils.isEmpty(history.customerName) ? "" : history.customerName + " : " + history.customerNote);

        // The list is cleared first because the holder is recycled; otherwise the previous entry's
        // photos would stay. A null images list leaves the grid empty.
        photoRows.clear();
        if (history.images != null) photoRows.addAll(history.images);
        photoAdapter.notifyDataChanged();

        // Visibility is set on every bind, in both directions, so a recycled holder never keeps a
        // signature from an earlier entry.
        boolean signed = !TextUtils.isEmpty(history.signatureAttachment);
        signature.setVisibility(signed ? View.VISIBLE : View.GONE);
        if (signed) {
            Glide.with(context).load(history.signatureAttachment).into(signature);
        }

        icon.setImageResource(history.isExpanded ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_right);
        content.setVisibility(history.isExpanded ? View.VISIBLE : View.GONE);
        // The listener is replaced on each bind and captures the current entry. Flipping the flag
        // and refreshing the outer adapter re-runs bind, which redraws the arrow and the content.
        titleWrapper.setOnClickListener(v -> {
            history.isExpanded = !history.isExpanded;
            adapter.notifyDataChanged();
        });
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view itself.
     */
    public static StatusAccordionHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_status_accordion, parent, false);
        return new StatusAccordionHolder(view);
    }
}
