/*
 * Callback through which the word list adapter reports which control was tapped, as an action
 * name, and the row position.
 */
package app.model;

public interface WordActionListener {
    void onWordAction(String setType, int position);
}
