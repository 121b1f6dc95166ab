/*
 * Keeps the watch history list in Hawk and publishes it through a single LiveData. Every change
 * reads the stored list afresh, edits that copy by id, writes it back through store and then
 * publishes a new load. Observers therefore always receive a fresh list object, never the one
 * being edited.
 */
package history;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/** Watch history, oldest first, kept in Hawk under "watch_history". */
public class HistoryViewModel extends ViewModel {
    private static final String KEY = "watch_history";

    // Re-read when an observer becomes active, so entries saved by another screen show.
    private final MutableLiveData<List<WatchHistoryItem>> history = new MutableLiveData<List<WatchHistoryItem>>() {
        @Override
        protected void onActive() {
            setValue(load());
        }
    };

    private static List<WatchHistoryItem> load() {
        // The result is wrapped in a new ArrayList, so every caller gets a list of its own to
        // edit.
        return new ArrayList<>(Hawk.get(KEY, new ArrayList<>()));
    }

    private void store(List<WatchHistoryItem> items) {
        Hawk.put(KEY, items);
        // LiveData.setValue must run on the main thread, so every method that changes the history
        // must be called from it.
        history.setValue(load());
    }

    public LiveData<List<WatchHistoryItem>> getAllHistory() {
        return history;
    }

    public void saveItem(WatchHistoryItem item) {
        List<WatchHistoryItem> items = load();
        // Removing by id before appending moves a replayed entry to the end: [A, B, C] saved with
        // B becomes [A, C, B].
        items.removeIf(i -> i.getId().equals(item.getId()));
        items.add(item);
        store(items);
    }

    public void updateItem(WatchHistoryItem item) {
        List<WatchHistoryItem> items = load();
        // Only replaces entries that already exist. An id not in the list is not added.
        items.replaceAll(i -> i.getId().equals(item.getId()) ? item : i);
        store(items);
    }

    public void delete(WatchHistoryItem item) {
        List<WatchHistoryItem> items = load();
        items.removeIf(i -> i.getId().equals(item.getId()));
        store(items);
    }

    public void deleteAllHistory() {
        store(new ArrayList<>());
    }
}
