/*
 * Rows are built from app.model.WordSummary objects at bind time, with icons depending on
 * MainActivity.nightMode and on folder and name checks. Each holder sends taps on title, note or
 * icon, with its adapter position, to a callback created in onCreateViewHolder. Only a tap on the
 * icon itself becomes LESSON_IMAGE_CLICK; taps on the texts become LESSON_ROW_CLICK.
 */
package jalbenex.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over WordSummary rows: title, note and an icon chosen by content and night mode.
 * Taps go to the listener as LESSON_* actions and are then logged.
 */
public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.LessonViewHolder> {
    private final int layoutId;
    private final List<app.model.WordSummary> items;
    private final app.model.WordActionListener listener;

    public LessonAdapter(List<app.model.WordSummary> wordSummaries, int layoutId, Context context, app.model.WordActionListener wordActionListener) {
        this.items = wordSummaries;
        this.layoutId = layoutId;
        this.listener = wordActionListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(LessonViewHolder holder, int position) {
        String title;
        int iconId;
        app.model.WordSummary wordSummary = this.items.get(position);
        // Folder rows show the folder as title. All others show the lesson name.
        if (wordSummary.isFolder()) {
            title = wordSummary.getFolder();
        } else {
            title = wordSummary.getName();
        }
        holder.titleView.setText(title);
        holder.noteView.setText(wordSummary.getNote());
        // nightMode 0 picks black icons and 1 picks white ones. Any other value returns before
        // setImageResource, so a recycled holder keeps the icon it showed before.
        int nightMode = MainActivity.nightMode;
        if (nightMode == 0) {
            // A folder whose name contains ".." gets the folder-up icon. An ordinary folder falls
            // through to the plain folder icon.
            if (wordSummary.getName().contains("..") && wordSummary.isFolder()) {
                iconId = R.drawable.ic_folder_up_black_24dp;
            } else if (wordSummary.getName().contains("..") || !wordSummary.isFolder()) {
                if (wordSummary.getName().equals("Favourite vocabulary") || wordSummary.getName().equals("Oblíbená slovíčka")) {
                    iconId = R.drawable.baseline_favorite_black_24;
                } else {
                    iconId = R.drawable.ic_library_books_black_24dp;
                }
            } else {
                iconId = R.drawable.ic_folder_black_24dp;
            }
        } else if (nightMode != 1) {
            return;
        } else {
            if (wordSummary.getName().contains("..") && wordSummary.isFolder()) {
                iconId = R.drawable.ic_folder_up_white_24dp;
            } else if (wordSummary.getName().contains("..") || !wordSummary.isFolder()) {
                if (wordSummary.getName().equals("Favourite vocabulary") || wordSummary.getName().equals("Oblíbená slovíčka")) {
                    iconId = R.drawable.baseline_favorite_white_24;
                } else {
                    iconId = R.drawable.ic_library_books_white_24dp;
                }
            } else {
                iconId = R.drawable.ic_folder_white_24dp;
            }
        }
        holder.imageView.setImageResource(iconId);
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LessonViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false), new LessonViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The icon is found only when the tapped view is the image itself, because
                // findViewById on a TextView with another id returns null.
                ImageView lessonIcon = view.findViewById(R.id.imgLesson);
                String action;
                if (lessonIcon != null && view.getId() == lessonIcon.getId()) {
                    action = "LESSON_IMAGE_CLICK";
                } else {
                    action = "LESSON_ROW_CLICK";
                }
                listener.onWordAction(action, position);
                // The log is written after the listener returns, so it records the action even if
                // the listener changed the list.
                AppUtils.logDebug(action + " " + position);
            }
        });
    }

    public static class LessonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemClickListener listener;
        private final TextView titleView;

        private final TextView noteView;
        private final ImageView imageView;

        /**
         * All three views must exist in the layout, or registering the click listeners throws on a
         * null view.
         */
        private LessonViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.listener = itemClickListener;
            this.titleView = view.findViewById(R.id.textLessonTitle);
            this.noteView = view.findViewById(R.id.textLessonNote);
            this.imageView = view.findViewById(R.id.imgLesson);
            this.titleView.setOnClickListener(this);
            this.noteView.setOnClickListener(this);
            this.imageView.setOnClickListener(this);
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
