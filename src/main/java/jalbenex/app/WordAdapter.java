/*
 * Shows app.model.WordDetail rows, building HTML for the word (with phonetics when present) and
 * for the meaning. It orders the two texts by MainActivity.browsingByWord and colours a knowledge
 * strip from the status, the flag and the mark for the current direction. Rows with flag 2 also
 * show lesson names, read from MainActivity.vocabularyDb on the UI thread at every bind. Taps on
 * the texts and on the audio, search and favourite images pass through the holder to a callback
 * that maps them to WORD_* actions with the adapter position.
 */
package jalbenex.app;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordViewHolder> {
    private final int layoutId;
    private final List<app.model.WordDetail> items;
    private final app.model.WordActionListener listener;

    public WordAdapter(List<app.model.WordDetail> wordDetails, int layoutId, Context context, app.model.WordActionListener wordActionListener) {
        this.items = wordDetails;
        this.layoutId = layoutId;
        this.listener = wordActionListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        int color;
        String wordText;
        app.model.WordDetail wordDetail = this.items.get(position);
        // The stress mark ˈ is replaced with an apostrophe in the word and the meaning. When both
        // phonetic fields are empty, only the bold word is shown.
        if (wordDetail.getPhonetic().equals("") && wordDetail.getPhoneticAlt().equals("")) {
            wordText = "<b>" + wordDetail.getWord().replace("ˈ", "'") + "</b>";
        } else if ((wordDetail.getWord().length() + wordDetail.getPhonetic().length()) + wordDetail.getPhoneticAlt().length() > 24) {

            StringBuilder twoLines = new StringBuilder();
            twoLines.append("<b>");
            twoLines.append(wordDetail.getWord().replace("ˈ", "'"));
            twoLines.append("</b><br/>");
            // An empty phonetic produces "[]", which the replace removes, and trim drops the
            // trailing space. Word "cat" with phonetic "kæt" and no alternative gives "<b>cat</b>
            // [kæt]".
            twoLines.append(("[" + wordDetail.getPhonetic() + "]").replace("[]", ""));
            twoLines.append(" ");
            twoLines.append(("[" + wordDetail.getPhoneticAlt() + "]").replace("[]", ""));
            wordText = twoLines.toString().trim();
        } else {
            StringBuilder oneLine = new StringBuilder();
            oneLine.append("<b>");
            oneLine.append(wordDetail.getWord().replace("ˈ", "'"));
            oneLine.append("</b> ");
            oneLine.append(("[" + wordDetail.getPhonetic() + "]").replace("[]", ""));
            oneLine.append(" ");
            oneLine.append(("[" + wordDetail.getPhoneticAlt() + "]").replace("[]", ""));
            wordText = oneLine.toString().trim();
        }
        String meaningText = "<b>" + wordDetail.getMeaning().replace("ˈ", "'") + "</b>";


        // The lesson names are always appended to whichever text ends up as the secondary line:
        // the meaning when browsing by word, otherwise the word.
        if (wordDetail.getFlag() == 2) {
            String wordInfo = MainActivity.vocabularyDb.getLessonNamesForWord(String.valueOf(wordDetail.getId()));
            if (MainActivity.browsingByWord) {
                meaningText = meaningText + wordInfo;
            } else {
                wordText = wordText + wordInfo;
            }
        }
        int status = wordDetail.getStatus();
        int flag = wordDetail.getFlag();
        int score;
        // browsingByWord picks the English mark and puts the word first. Otherwise the Czech mark
        // is used and the meaning comes first.
        if (MainActivity.browsingByWord) {
            score = wordDetail.getEnMark();
            holder.primaryText.setText(Html.fromHtml(wordText));
            holder.secondaryText.setText(Html.fromHtml(meaningText));
        } else {
            score = wordDetail.getCzMark();
            holder.primaryText.setText(Html.fromHtml(meaningText));
            holder.secondaryText.setText(Html.fromHtml(wordText));
        }

        // For status 2, marks -10 to -5 share the stat_5 colour, and each mark from -4 to 10 has
        // its own. A mark outside -10..10, such as 11, gets stat_new.
        if (status == 2) {
            switch (score) {
                case -10:
                case -9:
                case -8:
                case -7:
                case -6:
                case -5:
                    color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_5);
                    break;
                case -4:
                    color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_4);
                    break;
                case -3:
                    color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_3);
                    break;
                case -2:
                    color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_2);
                    break;
                case -1:
                    color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_1);
                    break;
                case 0:
                    color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat0);
                    break;
                case 1:
                    color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat1);
                    break;
                case 2:
                    color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat2);
                    break;
                case 3:
                    color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat3);
                    break;
                case 4:
                    color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat4);
                    break;
                case 5:
                    color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat5);
                    break;
                case 6:
                    color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat6);
                    break;
                case 7:
                    color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat7);
                    break;
                case 8:
                    color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat8);
                    break;
                case 9:
                    color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat9);
                    break;
                case 10:
                    color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat10);
                    break;
                default:
                    color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_new);
                    break;
            }
        } else if (!(flag == 2 && status == 1)) {
            if (flag == 1 && status == 1) {
                color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_null);
                holder.knowledgeLayout.setBackgroundColor(color);
            } else {
                holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_none));
            }
            if ((flag == 1 && status == 1) || status == 0) {
                holder.knowledgeLayout.setVisibility(View.INVISIBLE);
                return;
            }
            holder.knowledgeLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            color = holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_new);
        }
        // Applies the colour chosen by the status-2 switch or the flag-2 branch.
        holder.knowledgeLayout.setBackgroundColor(color);

        if ((flag == 1 && status == 1) || status == 0) {
            holder.knowledgeLayout.setVisibility(View.INVISIBLE);
            return;
        }
        // Visibility is set on every bind because holders are recycled and may still carry
        // INVISIBLE from an earlier row.
        holder.knowledgeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new WordViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false), new WordViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each lookup is non-null only when the tapped view is that image itself. The
                // order of the checks matters only for telling the images apart; text taps fall
                // through to WORD_ROW_CLICK.
                ImageView audioIcon = view.findViewById(R.id.imgWordAudio);
                ImageView searchIcon = view.findViewById(R.id.imgWordSearch);
                ImageView favouriteIcon = view.findViewById(R.id.imgWordToFavourite);
                String action;
                if (audioIcon != null && view.getId() == audioIcon.getId()) {
                    action = "WORD_AUDIO_CLICK";
                } else if (searchIcon != null && view.getId() == searchIcon.getId()) {
                    action = "WORD_SEARCH_CLICK";
                } else if (favouriteIcon != null && view.getId() == favouriteIcon.getId()) {
                    action = "WORD_FAVOURITE_CLICK";
                } else {
                    action = "WORD_ROW_CLICK";
                }
                listener.onWordAction(action, position);
            }
        });
    }

    public static class WordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemClickListener listener;
        private final TextView primaryText;

        private final TextView secondaryText;
        private final ImageView audioIcon;
        private final ImageView searchIcon;
        private final ImageView favouriteIcon;
        private final LinearLayout knowledgeLayout;

        private WordViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.listener = itemClickListener;
            // The text ids are the same ones FastViewHolder uses. The layout must also contain the
            // three images and the knowledge layout, or the listener setup below throws on a null
            // view.
            this.primaryText = view.findViewById(R.id.textFastViewPrimary);
            this.secondaryText = view.findViewById(R.id.textFastViewSecondary);
            this.audioIcon = view.findViewById(R.id.imgWordAudio);
            this.searchIcon = view.findViewById(R.id.imgWordSearch);
            this.favouriteIcon = view.findViewById(R.id.imgWordToFavourite);
            this.knowledgeLayout = view.findViewById(R.id.layoutWordKnowledge);
            this.primaryText.setOnClickListener(this);
            this.secondaryText.setOnClickListener(this);
            this.audioIcon.setOnClickListener(this);
            this.searchIcon.setOnClickListener(this);
            this.favouriteIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) for a row being removed;
            // the callback passes it on unchanged.
            this.listener.onItemClick(view, getAdapterPosition());
        }

        interface ItemClickListener {
            void onItemClick(View view, int position);
        }
    }
}
