package jalbenex.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps insertion order and allows duplicates, so a listener added twice is called twice.
 */
class ListenerSet<L> {

    private final List<L> items = new ArrayList<>();

    public void add(L item) {
        this.items.add(item);
    }

    public void forEachItem(Consumer<L> consumer) {
        // Iterate over a copy so the list may change during the callbacks
        List<L> copy = new ArrayList<>(items);
        for (L l : copy) {
            consumer.accept(l);
        }
    }

    public interface Consumer<L> {
        void accept(L l);
    }
}
