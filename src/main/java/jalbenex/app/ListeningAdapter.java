/*
 * Shows a list of word entries in a RecyclerView, one row per entry, and turns taps on a row's
 * parts into named actions for a WordActionListener. onCreateViewHolder inflates the caller's
 * layout and gives each holder a callback. The holder forwards each click with its adapter
 * position, and the callback picks the action name from the view that was tapped. onBindViewHolder
 * fills the two text views in an order set by the static MainActivity.engListeningLanguage flag,
 * then colours the knowledge strip from the entry's status, flag and score.
 */
package jalbenex.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.WordActionListener;
import app.model.WordDetail;

import java.util.List;

public class ListeningAdapter extends RecyclerView.Adapter<ListeningAdapter.WordViewHolder> {

    /**
     * Kept by reference and not copied, so changes the caller makes to this list are seen by
     * getItemCount and onBindViewHolder.
     */
    private final List<WordDetail> words;
    /**
     * Layout resource inflated for every row; it must contain every view id looked up in
     * WordViewHolder, because each found view is used without a null check.
     */
    private final int layoutId;
    private final WordActionListener listener;

    public ListeningAdapter(List<WordDetail> words, int layoutId, Context context, WordActionListener listener) {
        this.words = words;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutId, parent, false);
        // findViewById also matches the view it is called on, so each lookup is non-null only when
        // v is that button itself; a tap on either text view finds none of them and is reported as
        // LISTEN_WORD_ROW_CLICK.
        return new WordViewHolder(view, new WordViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ImageView listenDownButton = v.findViewById(R.id.imgListenDown);
                ImageView listenUpButton = v.findViewById(R.id.imgListenUp);
                ImageView favouriteButton = v.findViewById(R.id.imgWordToFavourite);
                if (listenDownButton != null && v.getId() == listenDownButton.getId())
                    listener.onWordAction("LISTEN_WORD_DOWN_CLICK", position);
                else if (listenUpButton != null && v.getId() == listenUpButton.getId())
                    listener.onWordAction("LISTEN_WORD_UP_CLICK", position);
                else if (favouriteButton != null && v.getId() == favouriteButton.getId())
                    listener.onWordAction("LISTEN_FAVOURITE_CLICK", position);
                else
                    listener.onWordAction("LISTEN_WORD_ROW_CLICK", position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        WordDetail detail = words.get(position);
        holder.primaryText.setText(detail.getWord());
        holder.secondaryText.setText(detail.getMeaning());

        // Only the word itself gets the stress mark replaced, not the phonetics
        String tempWord = detail.getWord().replace("ˈ", "'") + (" [" + detail.getPhonetic() + "] [" + detail.getPhoneticAlt() + "]").replace("[] []", "");
        tempWord = tempWord.trim();
        String tempMeaning = detail.getMeaning();
        tempMeaning = tempMeaning.replace("ˈ", "'");
        int status = detail.getStatus();
        int flag = detail.getFlag();

        int score;
        // The flag chooses both which mark is used and which text leads: when true the word with
        // phonetics is primary and getEnMark is the score, otherwise the meaning is primary and
        // getCzMark is the score.
        if (MainActivity.engListeningLanguage) {
            score = detail.getEnMark();
            holder.primaryText.setText(tempWord);
            holder.secondaryText.setText(tempMeaning);
        } else {
            score = detail.getCzMark();
            holder.primaryText.setText(tempMeaning);
            holder.secondaryText.setText(tempWord);
        }
        // Status 2 colours by score: every score from -10 to -5 shares stat_5, each score from -4
        // to 10 has its own colour, and anything outside -10..10 gets stat_new; for example -7
        // gives stat_5 and 12 gives stat_new.
        if (status == 2) {
            switch (score) {
                case -10:
                case -9:
                case -8:
                case -7:
                case -6:
                case -5:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_5));
                    break;
                case -4:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_4));
                    break;
                case -3:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_3));
                    break;
                case -2:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_2));
                    break;
                case -1:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_1));
                    break;
                case 0:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat0));
                    break;
                case 1:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat1));
                    break;
                case 2:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat2));
                    break;
                case 3:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat3));
                    break;
                case 4:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat4));
                    break;
                case 5:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat5));
                    break;
                case 6:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat6));
                    break;
                case 7:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat7));
                    break;
                case 8:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat8));
                    break;
                case 9:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat9));
                    break;
                case 10:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat10));
                    break;
                default:
                    holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_new));
                    break;
            }
        } else if (flag == 2 && status == 1) {
            holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_new));
        } else if (flag == 1 && status == 1) {
            holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_null));
        } else {
            holder.knowledgeLayout.setBackgroundColor(holder.knowledgeLayout.getContext().getResources().getColor(R.color.stat_none));
        }

        // Colour and visibility are both set on every bind because holders are recycled, so
        // skipping either would leave the previous row's state on the strip. INVISIBLE hides
        // status 0 strips but keeps their space in the row.
        if (status == 0) {
            holder.knowledgeLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.knowledgeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the row's views, found once when the holder is created, and sends clicks on the two
     * texts and three buttons to the callback supplied by the adapter.
     */
    public static class WordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView primaryText;
        private final TextView secondaryText;
        private final ImageView listenDownButton;
        private final ImageView listenUpButton;
        private final LinearLayout knowledgeLayout;
        private final ImageView favouriteButton;
        private final OnItemClickListener itemClickListener;

        private WordViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            primaryText = itemView.findViewById(R.id.textFastViewPrimary);
            secondaryText = itemView.findViewById(R.id.textFastViewSecondary);
            listenDownButton = itemView.findViewById(R.id.imgListenDown);
            listenUpButton = itemView.findViewById(R.id.imgListenUp);
            knowledgeLayout = itemView.findViewById(R.id.layoutWordKnowledge);
            favouriteButton = itemView.findViewById(R.id.imgWordToFavourite);
            // The holder itself listens on all five views, so onClick receives the tapped view and
            // the callback can tell the views apart by id.
            primaryText.setOnClickListener(this);
            secondaryText.setOnClickListener(this);
            listenDownButton.setOnClickListener(this);
            listenUpButton.setOnClickListener(this);
            favouriteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time and not at bind time, so it follows the adapter's
            // current order; RecyclerView returns NO_POSITION (-1) for a holder not bound to an
            // item.
            itemClickListener.onItemClick(v, getAdapterPosition());
        }

        interface OnItemClickListener {
            void onItemClick(View v, int position);
        }

    }

}
