/*
 * Shows a list of WordDetail entries in a RecyclerView, inflating each row from a layout the
 * caller chooses. onCreateViewHolder wires the row's two texts and three icons to one click path.
 * That path turns the tapped view into an action name and forwards it, with the row position, to
 * the WordActionListener. onBindViewHolder builds HTML for the word with its phonetics and for the
 * meaning, and orders the two by the global MainActivity.wordFirst switch. It then colours the
 * knowledge strip from the entry's status, mark and flag.
 */
package app.model;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalbenex.app.MainActivity;
import jalbenex.app.R;

import java.util.List;

public class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.WordViewHolder> {
    /**
     * The caller's list itself, not a copy: getItemCount and every bind read it directly, so
     * changes the caller makes to it appear on the next bind.
     */
    private final List<WordDetail> items;
    private final WordActionListener listener;
    /**
     * Layout inflated for each row; it must contain every view id WordViewHolder looks up. The
     * five clickable views get listeners with no null check, and knowledgeLayout is used on every
     * bind.
     */
    private final int rowLayoutId;

    public WordListAdapter(List<WordDetail> data, int rowLayoutId,
                           Context context, WordActionListener listener) {
        this.items = data;
        this.rowLayoutId = rowLayoutId;
        this.listener = listener;
    }

    /**
     * Caches the row's views so binds skip the lookups, and serves as the single click listener
     * for both texts and all three icons; the knowledge strip gets no listener.
     */
    public static class WordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView audioButton;
        private final ImageView searchButton;
        private final ImageView favouriteButton;
        private final LinearLayout knowledgeLayout;

        interface ItemClickListener {
            void onItemClick(View view, int position);
        }

        private final ItemClickListener clickListener;
        private final TextView primaryText;
        private final TextView secondaryText;

        private WordViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            primaryText = itemView.findViewById(R.id.textFastViewPrimary);
            secondaryText = itemView.findViewById(R.id.textFastViewSecondary);
            audioButton = itemView.findViewById(R.id.imgWordAudio);
            searchButton = itemView.findViewById(R.id.imgWordSearch);
            favouriteButton = itemView.findViewById(R.id.imgWordToFavourite);
            knowledgeLayout = itemView.findViewById(R.id.layoutWordKnowledge);

            primaryText.setOnClickListener(this);
            secondaryText.setOnClickListener(this);
            audioButton.setOnClickListener(this);
            searchButton.setOnClickListener(this);
            favouriteButton.setOnClickListener(this);
        }

        /**
         * getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is changing;
         * it is passed on unchanged, so the WordActionListener must cope with -1.
         */
        @Override
        public void onClick(View v) {
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params of the row's root apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(rowLayoutId, parent, false);
        return new WordViewHolder(itemView, new WordViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // findViewById searches the clicked view and its descendants. On an icon it
                // returns that icon itself; on a text view it finds no icon and returns null, so
                // the null checks let text clicks fall through to WORD_ROW_CLICK. Example: tapping
                // imgWordSearch yields WORD_SEARCH_CLICK, and tapping textFastViewSecondary yields
                // WORD_ROW_CLICK.
                ImageView audioButton = view.findViewById(R.id.imgWordAudio);
                ImageView searchButton = view.findViewById(R.id.imgWordSearch);
                ImageView favouriteButton = view.findViewById(R.id.imgWordToFavourite);
                final String action;
                if (audioButton != null && view.getId() == audioButton.getId()) {
                    action = "WORD_AUDIO_CLICK";
                } else if (searchButton != null && view.getId() == searchButton.getId()) {
                    action = "WORD_SEARCH_CLICK";
                } else if (favouriteButton != null && view.getId() == favouriteButton.getId()) {
                    action = "WORD_FAVOURITE_CLICK";
                } else {
                    action = "WORD_ROW_CLICK";
                }
                // The action name travels in the setType argument.
                listener.onWordAction(action, position);
            }
        });
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        // word, meaning, phonetic and phoneticAlt must be non-null, since equals, length and
        // replace are called on them below.
        WordDetail item = items.get(position);
        holder.primaryText.setText(item.getWord());
        holder.secondaryText.setText(item.getMeaning());
        String wordTitle = "";
        String meaning = "";
        // With no phonetics the title is just the bold word. Otherwise each phonetic is wrapped in
        // brackets, an empty pair collapses to nothing through replace("[]", ""), and trim drops
        // the spare space. Example: word "cat", phonetic "kæt" and alt "" give a length of 6, not
        // over 24, so the title is "<b>cat</b> [kæt] " trimmed to "<b>cat</b> [kæt]".
        if (item.getPhonetic().equals("") && item.getPhoneticAlt().equals("")) {
            // The stress mark ˈ becomes an ASCII apostrophe in the word and, further down, in the
            // meaning; the phonetics keep it.
            wordTitle = "<b>" + item.getWord().replace("ˈ","'") + "</b>";
        } else {
            // When the word plus both phonetics exceed 24 characters, a <br/> puts the phonetics
            // on a second line instead of after a space. The length counts the raw texts before
            // brackets and tags are added.
            if (item.getWord().length() + item.getPhonetic().length() + item.getPhoneticAlt().length() > 24) {
                wordTitle = "<b>" + item.getWord().replace("ˈ","'") + "</b><br/>" + (("[" + item.getPhonetic() + "]").replace("[]", "")) + " " +
                        ("[" + item.getPhoneticAlt() + "]").replace("[]", "");
            } else {
                wordTitle = "<b>" + item.getWord().replace("ˈ","'") + "</b> " + (("[" + item.getPhonetic() + "]").replace("[]", "")) + " " +
                        ("[" + item.getPhoneticAlt() + "]").replace("[]", "");
            }
            wordTitle = wordTitle.trim();
        }
        meaning = "<b>" + item.getMeaning().replace("ˈ","'") + "</b>";

        // Every colour branch below sets a background, and visibility is set both ways, so a
        // recycled holder never keeps the previous row's strip colour or visibility.
        int status = item.getStatus();
        int mark = 0;
        int flag = item.getFlag();
        // wordFirst decides which text comes first and which score picks the colour. When
        // true, the word comes first and the English mark is used; when false, the meaning comes
        // first and the Czech mark is used.
        if (MainActivity.wordFirst) {
            mark = item.getEnMark();
            holder.primaryText.setText(Html.fromHtml(wordTitle));
            holder.secondaryText.setText(Html.fromHtml(meaning));
        } else {
            mark = item.getCzMark();
            holder.primaryText.setText(Html.fromHtml(meaning));
            holder.secondaryText.setText(Html.fromHtml(wordTitle));
        }
        // status 2 colours the row by its mark, status 1 by its flag
        if (status == 2) {
            // Example: with wordFirst true, enMark 3 gives stat3, enMark -7 gives stat_5, and
            // enMark 12 gives stat_new.
            switch (mark) {
                case 1: holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat1)); break;
                case 2: holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat2)); break;
                case 3: holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat3)); break;
                case 4: holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat4)); break;
                case 5: holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat5)); break;
                case 6: holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat6)); break;
                case 7: holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat7)); break;
                case 8: holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat8)); break;
                case 9: holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat9)); break;
                case 10: holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat10)); break;
                case 0: holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat0)); break;
                case -1: holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_1)); break;
                case -2: holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_2)); break;
                case -3: holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_3)); break;
                case -4: holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_4)); break;
                // Marks from -5 down to -10 share one colour. Anything above 10 or below -10 gets
                // stat_new.
                case -5: case -6: case -7: case  -8: case -9: case -10:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_5)); break;
                default: holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_new)); break;
            }
        } else if (flag == 2 && status == 1) {
            // Status 1 with flag 2 uses the same stat_new colour as out-of-range marks.
            holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_new));
        } else if (flag == 1 && status == 1) {
            holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_null));
        }  else {
            // Reached for status 0, for status 1 with a flag other than 1 or 2, and for any status
            // other than 0, 1 or 2.
            holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_none));
        }
        // Status 0 hides the strip but keeps its space, because INVISIBLE, unlike GONE, still
        // takes part in layout; the stat_none colour is set on it anyway.
        holder.knowledgeLayout.setVisibility(status == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
