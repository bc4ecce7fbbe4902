/*
 * Displays a list of FastEntry rows in a RecyclerView, with the primary and secondary text shown
 * in bold. The note is added to the primary text only when MainActivity.browsePrimary is set. Each
 * holder sends taps on its two texts and its audio image to a callback built in
 * onCreateViewHolder. That callback turns the tap into "FAST_IMAGE_CLICK" or "FAST_ROW_CLICK" and
 * passes it, with the adapter position, to the WordActionListener. The adapter keeps the caller's
 * list itself, so any later change to that list needs the caller to notify the adapter.
 */
package jalbenex.app;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FastAdapter extends RecyclerView.Adapter<FastAdapter.FastViewHolder> {

    private final int layoutId;
    private final List<FastEntry> items;
    private final app.model.WordActionListener listener;

    public FastAdapter(List<FastEntry> fastEntries, int layoutId, Context context, app.model.WordActionListener wordActionListener) {
        this.items = fastEntries;
        this.layoutId = layoutId;
        this.listener = wordActionListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(FastViewHolder holder, int position) {
        FastEntry fastEntry = this.items.get(position);
        // browsePrimary is a static flag read at bind time, so changing it affects only rows bound
        // afterwards unless the adapter is refreshed.
        if (MainActivity.browsePrimary) {
            // getNote() must not be null here; an empty note shows only the bold pair.
            if (fastEntry.getNote().equals("")) {
                // Entry text is put into the HTML without escaping, so any markup inside a value
                // is rendered rather than shown literally.
                holder.primaryText.setText(Html.fromHtml("<b>" + fastEntry.getPrimary() + "</b>"));
                holder.secondaryText.setText(Html.fromHtml("<b>" + fastEntry.getSecondary() + "</b>"));
                return;
            } else if (fastEntry.getPrimary().length() + fastEntry.getNote().length() > 30) {
                holder.primaryText.setText(Html.fromHtml("<b>" + fastEntry.getPrimary() + "</b><br/>" + fastEntry.getNote()));
                holder.secondaryText.setText(Html.fromHtml("<b>" + fastEntry.getSecondary() + "</b>"));
                return;
            } else {
                holder.primaryText.setText(Html.fromHtml("<b>" + fastEntry.getPrimary() + "</b> " + fastEntry.getNote()));
                holder.secondaryText.setText(Html.fromHtml("<b>" + fastEntry.getSecondary() + "</b>"));
                return;
            }
        }
        // With browsePrimary off, the note is never shown.
        holder.primaryText.setText(Html.fromHtml("<b>" + fastEntry.getPrimary() + "</b>"));
        holder.secondaryText.setText(Html.fromHtml("<b>" + fastEntry.getSecondary() + "</b>"));
    }

    @Override
    public FastViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FastViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false), new FastViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // view is the tapped child, so findViewById on it returns non-null only when the
                // tapped view is the audio image itself. The id check then confirms it.
                ImageView audioIcon = view.findViewById(R.id.imgFastAudio);
                String action;
                if (audioIcon != null && view.getId() == audioIcon.getId()) {
                    action = "FAST_IMAGE_CLICK";
                } else {
                    action = "FAST_ROW_CLICK";
                }
                // position comes from getAdapterPosition and can be RecyclerView.NO_POSITION (-1)
                // while the row is being removed or laid out; it is passed on unchanged.
                listener.onWordAction(action, position);
            }
        });
    }

    public static class FastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemClickListener listener;
        private final TextView primaryText;


        private final TextView secondaryText;
        private final ImageView audioIcon;

        /**
         * The row layout must contain all three ids, or the setOnClickListener calls below throw
         * on a null view.
         */
        private FastViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.listener = itemClickListener;
            this.primaryText = view.findViewById(R.id.textFastViewPrimary);
            this.secondaryText = view.findViewById(R.id.textFastViewSecondary);
            this.audioIcon = view.findViewById(R.id.imgFastAudio);
            this.primaryText.setOnClickListener(this);
            this.secondaryText.setOnClickListener(this);
            this.audioIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            this.listener.onItemClick(view, getAdapterPosition());
        }

        interface ItemClickListener {
            void onItemClick(View view, int position);
        }
    }
}
