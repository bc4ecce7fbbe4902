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

/**
 * Adapter over WordDetail rows. It shows word, phonetics and meaning, colours a knowledge strip by
 * status, flag and score, and reports taps as WORD_* actions.
 */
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
    public void onBindViewHolder(WordViewHolder wordViewHolder, int i) {
        LinearLayout linearLayout;
        int color;
        String wordText;
        WordViewHolder wordViewHolder2 = wordViewHolder;
        int i2 = i;
        app.model.WordDetail wordDetail = this.items.get(i2);
        // The word is shown alone only when both phonetic forms are empty.
        if (wordDetail.getPhonetic().equals("") && wordDetail.getPhoneticAlt().equals("")) {
            wordText = "<b>" + wordDetail.getWord().replace("ˈ", "'") + "</b>";
        } else if ((wordDetail.getWord().length() + wordDetail.getPhonetic().length()) + wordDetail.getPhoneticAlt().length() > 24) {

            StringBuilder sb = new StringBuilder();
            sb.append("<b>");
            sb.append(wordDetail.getWord().replace("ˈ", "'"));
            sb.append("</b><br/>");
            // An empty phonetic becomes "[]", which is stripped. Only non-empty forms keep
            // brackets. trim removes the spare space left when the alt form is empty.
            sb.append(("[" + wordDetail.getPhonetic() + "]").replace("[]", ""));
            sb.append(" ");
            sb.append(("[" + wordDetail.getPhoneticAlt() + "]").replace("[]", ""));
            wordText = sb.toString().trim();
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("<b>");
            sb2.append(wordDetail.getWord().replace("ˈ", "'"));
            sb2.append("</b> ");
            sb2.append(("[" + wordDetail.getPhonetic() + "]").replace("[]", ""));
            sb2.append(" ");
            sb2.append(("[" + wordDetail.getPhoneticAlt() + "]").replace("[]", ""));
            wordText = sb2.toString().trim();
        }
        // The stress mark is swapped for an apostrophe in both word and meaning.
        String str5 = "<b>" + wordDetail.getMeaning().replace("ˈ", "'") + "</b>";


        // Entries with flag 2 get extra info appended. In both modes the text lands in
        // secondaryText, because the two texts swap places below.
        if (wordDetail.getFlag() == 2) {
            String byWordId = MainActivity.vocabularyDb.getInfoByWordId(String.valueOf(wordDetail.getId()));
            if (MainActivity.browsingFolders) {
                str5 = str5 + byWordId;
            } else {
                wordText = wordText + byWordId;
            }
        }
        int status = wordDetail.getStatus();
        int flag = wordDetail.getFlag();
        int score;
        // browsingFolders picks the target score and puts the word first. Otherwise the score is
        // used and the meaning comes first.
        if (MainActivity.browsingFolders) {
            score = wordDetail.getTargetScore();
            wordViewHolder2.primaryText.setText(Html.fromHtml(wordText));
            wordViewHolder2.secondaryText.setText(Html.fromHtml(str5));
        } else {
            score = wordDetail.getScore();
            wordViewHolder2.primaryText.setText(Html.fromHtml(str5));
            wordViewHolder2.secondaryText.setText(Html.fromHtml(wordText));
        }

        // With status 2 the score sets the colour. Every score from -10 to -5 shares stat_5.
        // Anything outside -10..10 uses stat_new.
        if (status == 2) {
            switch (score) {
                case -10:
                case -9:
                case -8:
                case -7:
                case -6:
                case -5:
                    linearLayout = wordViewHolder2.knowledgeLayout;
                    color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat_5);
                    break;
                case -4:
                    linearLayout = wordViewHolder2.knowledgeLayout;
                    color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat_4);
                    break;
                case -3:
                    linearLayout = wordViewHolder2.knowledgeLayout;
                    color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat_3);
                    break;
                case -2:
                    linearLayout = wordViewHolder2.knowledgeLayout;
                    color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat_2);
                    break;
                case -1:
                    linearLayout = wordViewHolder2.knowledgeLayout;
                    color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat_1);
                    break;
                case 0:
                    linearLayout = wordViewHolder2.knowledgeLayout;
                    color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat0);
                    break;
                case 1:
                    linearLayout = wordViewHolder2.knowledgeLayout;
                    color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat1);
                    break;
                case 2:
                    linearLayout = wordViewHolder2.knowledgeLayout;
                    color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat2);
                    break;
                case 3:
                    linearLayout = wordViewHolder2.knowledgeLayout;
                    color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat3);
                    break;
                case 4:
                    linearLayout = wordViewHolder2.knowledgeLayout;
                    color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat4);
                    break;
                case 5:
                    linearLayout = wordViewHolder2.knowledgeLayout;
                    color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat5);
                    break;
                case 6:
                    linearLayout = wordViewHolder2.knowledgeLayout;
                    color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat6);
                    break;
                case 7:
                    linearLayout = wordViewHolder2.knowledgeLayout;
                    color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat7);
                    break;
                case 8:
                    linearLayout = wordViewHolder2.knowledgeLayout;
                    color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat8);
                    break;
                case 9:
                    linearLayout = wordViewHolder2.knowledgeLayout;
                    color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat9);
                    break;
                case 10:
                    linearLayout = wordViewHolder2.knowledgeLayout;
                    color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat10);
                    break;
                default:
                    linearLayout = wordViewHolder2.knowledgeLayout;
                    color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat_new);
                    break;
            }
        } else if (!(flag == 2 && status == 1)) {
            // Flag 1 with status 1 is coloured stat_null, then hidden just below. All other
            // combinations get stat_none.
            if (flag == 1 && status == 1) {
                linearLayout = wordViewHolder2.knowledgeLayout;
                color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat_null);
                linearLayout.setBackgroundColor(color);
            } else {
                wordViewHolder2.knowledgeLayout.setBackgroundColor(wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat_none));
            }
            // Holders are recycled, so visibility is set on every path. A row hidden earlier would
            // otherwise stay hidden.
            if ((flag == 1 && status == 1) || status == 0) {
                wordViewHolder2.knowledgeLayout.setVisibility(View.INVISIBLE);
                return;
            }
            wordViewHolder2.knowledgeLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            linearLayout = wordViewHolder2.knowledgeLayout;
            color = wordViewHolder2.knowledgeLayout.getContext().getResources().getColor(R.color.stat_new);
        }
        linearLayout.setBackgroundColor(color);

        // Same visibility rule as the early-return path. Hidden for status 0, or for flag 1 with
        // status 1.
        if ((flag == 1 && status == 1) || status == 0) {
            wordViewHolder2.knowledgeLayout.setVisibility(View.INVISIBLE);
            return;
        }
        wordViewHolder2.knowledgeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new WordViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false), new WordViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                ImageView imageView = view.findViewById(R.id.imgWordAudio);
                ImageView imageView2 = view.findViewById(R.id.imgWordSearch);
                ImageView imageView3 = view.findViewById(R.id.imgWordToFavourite);
                app.model.WordActionListener wordActionListener;
                String str;
                // Icons are matched by id the same way as in FastAdapter. Any view that is not one
                // of the three icons counts as a row click.
                if (imageView != null && view.getId() == imageView.getId()) {
                    wordActionListener = listener;
                    str = "WORD_AUDIO_CLICK";
                } else if (imageView2 != null && view.getId() == imageView2.getId()) {
                    wordActionListener = listener;
                    str = "WORD_SEARCH_CLICK";
                } else if (imageView3 != null && view.getId() == imageView3.getId()) {
                    wordActionListener = listener;
                    str = "WORD_FAVOURITE_CLICK";
                } else {
                    wordActionListener = listener;
                    str = "WORD_ROW_CLICK";
                }
                wordActionListener.onWordAction(str, i);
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

        /**
         * The text ids are shared with the fast layout. The inflated layout must contain all six
         * ids, or a setOnClickListener call throws.
         */
        private WordViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.listener = itemClickListener;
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
            this.listener.onItemClick(view, getAdapterPosition());
        }

        interface ItemClickListener {
            void onItemClick(View view, int i);
        }
    }
}
